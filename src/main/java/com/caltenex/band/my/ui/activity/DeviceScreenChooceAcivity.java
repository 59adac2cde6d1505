/*
 * Lets the user pick one of three watch-face layouts for the bound band and keeps the screen in
 * step with the band over the event bus. On creation it fills per-model thumbnails, labels and
 * preview images, draws the locally stored style, and then posts a query for the band's current
 * style. The band's reply arrives as a sync event. A tap posts a set command, and the style is
 * persisted only when the acknowledgement event arrives. The field mBnadStyle is the shared state:
 * 0 means nothing has been drawn yet, otherwise it holds the highlighted style. Connection-state
 * events show or hide a cover view and roll the highlight back to the stored style when the link
 * drops.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.utils.BleCmdPacker;
import com.caltenex.band.my.ble.utils.BleConstant;
import com.caltenex.band.my.ble.utils.BleDataSaver;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.DeviceScreenUiSendEvent;
import com.caltenex.band.my.event.DeviceScreenUiSyncEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.DialogUtils;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.ToastUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手环表盘选择
 */
public class DeviceScreenChooceAcivity extends CrpBaseActivity {
    private static final int CLASSIC_PORTAIT = 0;
    private static final int MODEN_PORTAIT = 1;
    private static final int CLASSIC_LANDSCAPE = 2;

    @BindView(R.id.tb_screen_chooce_title)
    TitleBar tbScreenChooceTitle;
    @BindView(R.id.screen_ble_state_bar)
    BleStateBar bleStateBar;
    @BindView(R.id.iv_classic_portrait)
    ImageView ivClassicPortrait;
    @BindView(R.id.iv_classic_portrait_shadow)
    ImageView ivClassicPortraitShadow;
    @BindView(R.id.iv_modern_portrait)
    ImageView ivModernPortrait;
    @BindView(R.id.iv_modern_portrait_shadow)
    ImageView ivModernPortraitShadow;
    @BindView(R.id.iv_classic_landscape)
    ImageView ivClassicLandscape;
    @BindView(R.id.iv_classic_landscape_shadow)
    ImageView ivClassicLandscapeShadow;
    @BindView(R.id.iv_device_show)
    ImageView ivDeviceShow;
    @BindView(R.id.screen_cover)
    View screenCover;
    @BindView(R.id.tv_ui_style1)
    TextView tvUiStyle1;
    @BindView(R.id.tv_ui_style2)
    TextView tvUiStyle2;
    @BindView(R.id.tv_ui_style3)
    TextView tvUiStyle3;

    private DeviceModelUtils.DeviceModel deviceModel;

    private Context context;
    /**
     * Style currently highlighted, normally 1 to 3, and 0 until the first draw. setScreenStyle
     * uses the 0 to tell the first draw from a user choice, and the acknowledgement handler
     * persists this value.
     */
    private int mBnadStyle = 0;
    /**
     * Preview drawable ids, indexed by style minus one, in thumbnail order. They are filled by
     * setupDeviceScreenDes and read by setDeviceViewState.
     */
    private int[] deviceScreenShowRes = new int[3];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_chooce);
        // Views are bound and the subscriber is registered before initView, because initView reads
        // the bound views and posts the band query whose reply comes back as a subscribed event.
        // The context is also set before initView, since getDeviceScreenUi uses it for the toast
        // and the dialog.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering band events to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        setupTitle();
        // Must run before setScreenStyle, because the preview that setScreenStyle draws is read
        // from deviceScreenShowRes. On this first call mBnadStyle is still 0, so the stored style
        // (or 1 if it is 0 or less) is only drawn and no set command is sent.
        setupDeviceScreenDes();
        setScreenStyle(UserInfoUtils.getBandUiStyle());
        // The connection bar is set before the band query, so the firmware check in
        // getDeviceScreenUi can show the cover again even while connected.
        setBleStateBarState(BleServiceHelper.getBleConnectionStatus());
        getDeviceScreenUi();
    }

    private void setupTitle() {
        tbScreenChooceTitle.setTitleContent(getString(R.string.device_dial_chooce));
        tbScreenChooceTitle.setLeftAreaContext(R.drawable.btn_back_selector, "");
        tbScreenChooceTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int leftResId) {
                finish();
            }
        });
    }

    /**
     * Chooses preview images and thumbnails for the bound model. For XY models, the
     * firmware-derived model picks one of two image sets and also relabels the three style texts.
     * For any other model, or an XY firmware model matching neither branch, the images and labels
     * keep their defaults.
     */
    private void setupDeviceScreenDes() {
        deviceModel = DeviceModelUtils.getBoundDeviceModel();
        switch (deviceModel) {
            case MY_BAND:
            case MY_BAND_INTERNATIONAL:
                if (LocaleUtils.isZh()) {
                    deviceScreenShowRes[0] = R.drawable.img_my2_homepage_2;
                    deviceScreenShowRes[1] = R.drawable.img_my2_homepage_1;
                    deviceScreenShowRes[2] = R.drawable.img_my2_homepage_3;
                    ivClassicPortrait.setImageResource(R.drawable.img_screen_2);
                    ivModernPortrait.setImageResource(R.drawable.img_screen_1);
                    ivClassicLandscape.setImageResource(R.drawable.img_screen_3);
                } else {
                    deviceScreenShowRes[0] = R.drawable.img_my2_homepage_2;
                    deviceScreenShowRes[1] = R.drawable.img_my2_homepage_1;
                    deviceScreenShowRes[2] = R.drawable.img_my2_homepage_3;
                    ivClassicPortrait.setImageResource(R.drawable.img_screen_2);
                    ivModernPortrait.setImageResource(R.drawable.img_screen_1);
                    ivClassicLandscape.setImageResource(R.drawable.img_screen_3);
                }
                break;
            case XY_BAND:
            case XY_BAND_INTERNATIONAL:
                DeviceModelUtils.DeviceModel xyModelForFirmwareVersion = DeviceModelUtils.getXyModelForFirmwareVersion();

                if (xyModelForFirmwareVersion == DeviceModelUtils.DeviceModel.XY_BAND) {
                    if (LocaleUtils.isZh()) {
                        deviceScreenShowRes[0] = R.drawable.img_xy1_homepage_1;
                        ivClassicPortrait.setImageResource(R.drawable.img_screen_xy1_1);
                    } else {
                        deviceScreenShowRes[0] = R.drawable.img_xy1_homepage_1_en;
                        ivClassicPortrait.setImageResource(R.drawable.img_screen_xy1_1_en);
                    }
                    deviceScreenShowRes[1] = R.drawable.img_xy1_homepage_2;
                    deviceScreenShowRes[2] = R.drawable.img_xy1_homepage_3;
                    ivModernPortrait.setImageResource(R.drawable.img_screen_xy1_2);
                    ivClassicLandscape.setImageResource(R.drawable.img_screen_xy1_3);

                    tvUiStyle1.setText(getText(R.string.classic_landscape));
                    tvUiStyle2.setText(getText(R.string.modern_landscape));
                    tvUiStyle3.setText(getText(R.string.classic_portrait));
                } else if (xyModelForFirmwareVersion == DeviceModelUtils.DeviceModel.XYP_BAND) {
                    if (LocaleUtils.isZh()) {
                        deviceScreenShowRes[0] = R.drawable.img_xyp_homepage_1;
                        ivClassicPortrait.setImageResource(R.drawable.img_screen_xyp_1);
                        deviceScreenShowRes[1] = R.drawable.img_xyp_homepage_2;
                        ivModernPortrait.setImageResource(R.drawable.img_screen_xyp_2);
                    } else {
                        deviceScreenShowRes[0] = R.drawable.img_xyp1_homepage_1_en;
                        ivClassicPortrait.setImageResource(R.drawable.img_screen_xyp1_en);
                        deviceScreenShowRes[1] = R.drawable.img_xyp_homepage_2;
                        ivModernPortrait.setImageResource(R.drawable.img_screen_xyp_2);
                    }
                    deviceScreenShowRes[2] = R.drawable.img_xyp_homepage_3;
                    ivClassicLandscape.setImageResource(R.drawable.img_screen_xyp_3);
                    tvUiStyle1.setText(getText(R.string.classic_portrait));
                    tvUiStyle2.setText(getText(R.string.simple_portrait));
                    tvUiStyle3.setText(getText(R.string.classic_landscape));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the band for its current style. When the service reports a firmware version other than
     * the second command version while connected, the cover and a toast are shown and no query is
     * sent. Otherwise the query is posted even when disconnected, but the progress dialog appears
     * only while connected.
     */
    private void getDeviceScreenUi() {
        BluetoothConnectService connectService = BluetoothConnectService.getInstance();
        if (connectService != null && connectService.runFirmwareVersion != BleCmdPacker.TYPE_SECOND_VERSION_COMMAND && BleServiceHelper.isConnected()) {
            screenCover.setVisibility(View.VISIBLE);
            ToastUtils.showShort(context, getString(R.string.firmware_version_non_support));
            return;
        }

        if (BleServiceHelper.isConnected()) {
            showProgress(getString(R.string.get_device_ui));
        }
        EventPoster.postBleCmd(new BleCmdEvent(BleConstant.GET_BAND_UI, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectStateEvent(BleConnectStateEvent event) {
        int bleConnectionStatus;
        // Maps the raw state code: 1001 means connecting, 1003 disconnected and 1008 init, and
        // every other code is treated as connected.
        switch (event.state) {
            case 1001:
                bleConnectionStatus = BleServiceHelper.STATUS_CONNECTING;
                break;
            case 1003:
                bleConnectionStatus = BleServiceHelper.STATUS_DISCONNECTED;
                break;
            case 1008:
                bleConnectionStatus = BleServiceHelper.STATUS_INIT;
                break;
            default:
                bleConnectionStatus = BleServiceHelper.STATUS_CONNECTED;
                break;
        }

        // On any non-connected state, the pending dialog is dropped and the highlight returns to
        // the last persisted style, which is written only on a set acknowledgement. For example,
        // if the stored style is 1 and the user taps style 2, losing the link before the
        // acknowledgement redraws style 1 and sets mBnadStyle back to 1.
        if (bleConnectionStatus != BleServiceHelper.STATUS_CONNECTED) {
            hideProgress();
            setDeviceViewState(UserInfoUtils.getBandUiStyle());
        }

        setBleStateBarState(bleConnectionStatus);
    }

    /**
     * The first byte of the reply is the style. It is drawn through setDeviceViewState rather than
     * setScreenStyle, so no set command is echoed back to the band, and the whole array is saved.
     * A null or empty reply only hides the dialog. For example, a reply starting with 2 highlights
     * the modern thumbnail and sets mBnadStyle to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceScreenUiSyncEvent(DeviceScreenUiSyncEvent event) {
        hideProgress();

        byte[] dialbytes = event.deviceScreenUi;
        if (dialbytes != null && dialbytes.length > 0) {
            setDeviceViewState(dialbytes[0]);
            BleDataSaver.saveBandUiStyle(dialbytes);
        }
    }

    /**
     * Handles the set acknowledgement event. Only here is the chosen style persisted, so the
     * stored value lags mBnadStyle until this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceScreenUiSendEvent(DeviceScreenUiSendEvent event) {
        hideProgress();
        UserInfoUtils.setBandUiStyle(mBnadStyle);
    }

    @OnClick({R.id.classic_portrait_area, R.id.modern_portrait_area, R.id.classic_landscape_area})
    public void onClick(View view) {
        if (!BleServiceHelper.isConnected()) {
            return;
        }
        int style;
        switch (view.getId()) {
            case R.id.classic_landscape_area:
                style = 3;
                break;
            case R.id.modern_portrait_area:
                style = 2;
                break;
            default:
                style = 1;

        }
        setScreenStyle(style);
    }

    /**
     * Acts only when nothing has been drawn yet or the style changes, so tapping the already
     * highlighted thumbnail sends nothing. For example, with mBnadStyle at 1, tapping the modern
     * area passes 2, which differs, so byte 2 is sent, style 2 is drawn and mBnadStyle becomes 2.
     */
    private void setScreenStyle(int style) {
        if (mBnadStyle <= 0 || style != mBnadStyle) {
            if (style <= 0) {
                style = 1;
            }

            //初次显示时只更新界面，不向手环发送命令
            if (this.mBnadStyle > 0) {
                sendSetDeviceUiCmd((byte) style);
            }
            setDeviceViewState(style);
        }
    }

    /**
     * Records the style, highlights the matching thumbnail and shows its preview. Values outside 1
     * to 3 leave the highlights unchanged and show deviceScreenShowRes[0], and values of 0 or less
     * are not recorded. For example, style 3 uses index 2.
     */
    private void setDeviceViewState(int bandUiStyle) {
        if (bandUiStyle > 0) {
            this.mBnadStyle = bandUiStyle;
        }
        switch (bandUiStyle) {
            case 1:
                ivClassicPortraitShadow.setVisibility(View.VISIBLE);
                ivModernPortraitShadow.setVisibility(View.INVISIBLE);
                ivClassicLandscapeShadow.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ivClassicPortraitShadow.setVisibility(View.INVISIBLE);
                ivModernPortraitShadow.setVisibility(View.VISIBLE);
                ivClassicLandscapeShadow.setVisibility(View.INVISIBLE);
                break;
            case 3:
                ivClassicPortraitShadow.setVisibility(View.INVISIBLE);
                ivModernPortraitShadow.setVisibility(View.INVISIBLE);
                ivClassicLandscapeShadow.setVisibility(View.VISIBLE);
                break;
        }

        int picId;
        switch (bandUiStyle) {
            case 1:
            case 2:
            case 3:
                picId = bandUiStyle - 1;
                break;
            default:
                picId = 0;
                break;
        }

        ivDeviceShow.setImageResource(deviceScreenShowRes[picId]);
    }

    /**
     * The cover is hidden only for the connected status and shown for every other status. The bar
     * text reuses the screen title.
     */
    private void setBleStateBarState(int bleState) {
        bleStateBar.setStateBarState(bleState, getString(R.string.device_dial_chooce));
        if (bleState == BleServiceHelper.STATUS_CONNECTED) {
            screenCover.setVisibility(View.GONE);
        } else {
            screenCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips negative values. Otherwise it posts SET_BAND_UI with the style as a one-byte payload
     * and shows a dialog, which is hidden by the acknowledgement event or a disconnect.
     */
    private void sendSetDeviceUiCmd(byte bandUi) {
        if (bandUi < 0) {
            return;
        }
        EventPoster.postBleCmd(new BleCmdEvent(BleConstant.SET_BAND_UI, new byte[]{bandUi}));
        showProgress(getString(R.string.set_device_ui_hint));
    }

    /**
     * Progress dialog shown while a band query or a set command is pending. hideProgress dismisses
     * it.
     */
    public void showProgress(String message) {
        DialogUtils.showCrpAlertDialog(context, 3, message);
    }

    public void hideProgress() {
        DialogUtils.dismissCrpDialog();
    }

}
