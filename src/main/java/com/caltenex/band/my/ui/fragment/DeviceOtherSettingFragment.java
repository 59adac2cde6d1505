/*
 * Shows and changes settings for the connected band, with one of two layout areas chosen by the
 * device model. For the non-TT model, each row is first drawn from values kept by UserInfoUtils or
 * LanguageSettings, and read commands are posted so the band can report its current values through
 * the Sync events. When the user changes a setting, the pending value is kept in a field, a
 * BleCmdEvent is posted and a progress dialog is shown. The matching Send event arriving on
 * EventBus then saves that pending value, redraws the row and hides the dialog. The EventBus
 * registration runs from onCreateView to onDestroyView, so handlers only fire while the view
 * exists.
 */
package com.caltenex.band.my.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.connect.BlePushManager;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.ble.utils.BleConstant;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.CityChooseEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.DominantHandSendEvent;
import com.caltenex.band.my.event.DominantHandSyncEvent;
import com.caltenex.band.my.event.LanguageSendEvent;
import com.caltenex.band.my.event.LanguageSyncEvent;
import com.caltenex.band.my.event.QuickViewSendEvent;
import com.caltenex.band.my.event.SedentaryReminderSendEvent;
import com.caltenex.band.my.event.SedentaryReminderSyncEvent;
import com.caltenex.band.my.event.TimeStyleSendEvent;
import com.caltenex.band.my.event.FindDeviceEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.location.LocationHelper;
import com.caltenex.band.my.ui.activity.GsensorCalibrationActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.ui.widgets.LanguageChooceDialog;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.CityNameUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.DialogUtils;
import com.caltenex.band.my.utils.LanguageSettings;
import com.kyleduo.switchbutton.SwitchButton;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DeviceOtherSettingFragment extends CrpBaseFragment {


    @BindView(R.id.time_system)
    RelativeLayout timeSystem;
    @BindView(R.id.dominant_hand)
    RelativeLayout dominantHand;
    @BindView(R.id.sbtn_quick_view)
    SwitchButton sbtnQuickView;
    @BindView(R.id.gsensor_calibration)
    LinearLayout gsensorCalibration;
    @BindView(R.id.tv_dominant_hand)
    TextView tvDominantHand;
    @BindView(R.id.tv_time_system)
    TextView tvTimeSystem;
    @BindView(R.id.sbtn_weather)
    SwitchButton sbtnWeather;
    @BindView(R.id.weather_info)
    RelativeLayout weatherInfo;
    @BindView(R.id.sbtn_sedentary_reminder)
    SwitchButton sbtnSedentaryReminder;
    @BindView(R.id.sedentary_reminder)
    RelativeLayout sedentaryReminder;

    @BindView(R.id.device_language)
    RelativeLayout deviceLanguage;
    @BindView(R.id.tv_device_language)
    TextView tvDeviceLanguage;
    @BindView(R.id.tv_weather_des)
    TextView tvWeatherDes;
    @BindView(R.id.location)
    RelativeLayout location;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tt_setting_area)
    RelativeLayout ttSettingArea;
    @BindView(R.id.mo_setting_area)
    RelativeLayout moSettingArea;
    /**
     * Index 0 is the twelve-hour label and 1 the twenty-four-hour label. The same index is stored
     * through UserInfoUtils.setTimeSystem and sent as the second payload byte.
     */
    private String[] mTimeSystems = null;
    /**
     * Index 0 is left and 1 is right. Both setDominantHand and the dominant-hand dialog index into
     * this array with stored or chosen values.
     */
    private String[] mDominantHands = null;
    /**
     * Pending choice from setChooceDialog, shared by the time-system and dominant-hand dialogs.
     * Whichever Send event comes back reads it, so only one such change should be in flight at a
     * time.
     */
    private int mSwicthPosition;
    /**
     * Pending switch state shared by the quick-view and sedentary-reminder switches. It is saved
     * by whichever of their Send events arrives.
     */
    private boolean mSwicthState = true;
    private BlePushManager blePushManager;
    private static final int TIME_SYSTEM_TYPE = 1;
    private static final int DOMINANT_HAND_TYPE = 2;
    /**
     * Language index picked in LanguageChooceDialog, kept until LanguageSendEvent confirms it and
     * it is saved.
     */
    private int mDeviceLanguageType;


    /**
     * The Bundle is empty, so the fragment needs no arguments and builds its state from stored
     * settings.
     */
    public static DeviceOtherSettingFragment newInstance() {
        Bundle args = new Bundle();
        DeviceOtherSettingFragment fragment = new DeviceOtherSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_setting, container, false);
        ButterKnife.bind(this, v);
        // Registration comes before the label arrays are filled, but both happen in this one
        // main-thread call, so MAIN-mode handlers that index mTimeSystems or mDominantHands run
        // only after the arrays exist.
        EventBus.getDefault().register(this);

        mTimeSystems = new String[]{getString(R.string.twelve_hour),
                getString(R.string.twenty_four_hour)};
        mDominantHands = new String[]{getString(R.string.left_hand),
                getString(R.string.right_hand)};

        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any progress dialog left open by a command that got no reply before the view
        // went away.
        hideProgress();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView();
    }


    /**
     * On the TT model, only the TT area is shown and blePushManager stays null. Handlers that use
     * it, such as onChooceCityEvent, therefore rely on the other branch having run.
     */
    protected void initLazyView() {

        if (DeviceModelUtils.isTTBand()) {
            ttSettingArea.setVisibility(View.VISIBLE);
            moSettingArea.setVisibility(View.GONE);
        } else {
            ttSettingArea.setVisibility(View.GONE);
            moSettingArea.setVisibility(View.VISIBLE);
            blePushManager = BlePushManager.getInstance(getContext());
            // Outside the Chinese locale, the weather switch, the location row and their
            // description are hidden, and setWeatherLocationCity does nothing.
            if(!LocaleUtils.isZh()){
                weatherInfo.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                tvWeatherDes.setVisibility(View.GONE);
            }
            initTimeSystem();
            initDominantHand();
            initQuickView();
            initSedentaryReminder();
            initDeviceLanguage();
            setGsensorCalibrationVisibility();
            initPushWeatherState();
            setWeatherLocationCity();

        }

    }

    /**
     * Any state other than 1002 clears the progress dialog and redraws the time system, quick view
     * and weather switch from storage. The device is not asked again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectStateEvent(BleConnectStateEvent event) {
        if (event.state != 1002) {
            hideProgress();
            setTimeSystem(mTimeSystems[getTimeSystemCode()]);
            setQuickViewState();
            initPushWeatherState();
        }
    }

    /**
     * Keeps the find-device progress dialog up for 1500 ms after the event. The sleep runs on a
     * new thread and hideProgress runs on the main thread. bindUntilEvent drops the result if the
     * fragment is destroyed first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindDeviceEvent(FindDeviceEvent event) {
        Observable.just(1500).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer delayMillis) {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean waited) {
                        hideProgress();
                    }
                });
    }

    /**
     * Confirms a time-system change: the position chosen in setChooceDialog is shown and stored
     * only now, after the device replied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceTimeStyleSendEvent(TimeStyleSendEvent event) {
        setTimeSystem(mTimeSystems[mSwicthPosition]);
        UserInfoUtils.setTimeSystem(mSwicthPosition);
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceQuickViewSendEvent(QuickViewSendEvent event) {
        UserInfoUtils.setDeviceQuickView(mSwicthState);
        hideProgress();
    }

    /**
     * The value reported by the band replaces the stored one. It must be 0 or 1 to index
     * mDominantHands in setDominantHand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceDominantHandSyncEvent(DominantHandSyncEvent event) {
        setDominantHand(event.dominantHand);
        UserInfoUtils.setDominantHand(event.dominantHand);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceDominantHandSendEvent(DominantHandSendEvent event) {
        hideProgress();
        setDominantHand(mSwicthPosition);
        UserInfoUtils.setDominantHand(mSwicthPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceSedentaryReminderSyncEvent(SedentaryReminderSyncEvent event) {
        // A state of exactly 1 means on; any other value is stored as off, and the switch is
        // redrawn without firing its listener.
        boolean isSedentaryReminder = event.state == 1;
        UserInfoUtils.setSedentaryReminder(isSedentaryReminder);
        setSedentaryReminder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceSedentaryReminderSendEvent(SedentaryReminderSendEvent event) {
        hideProgress();
        UserInfoUtils.setSedentaryReminder(mSwicthState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceLanguageSyncEvent(LanguageSyncEvent event) {
        byte[] data = event.data;
        if (data != null && data.length > 0) {
            // The first byte is sign-extended, so only values 0–127 arrive as non-negative. A
            // negative type makes setDeviceLanguage show the stored language name instead.
            int languageType = data[0];
            setDeviceLanguage(languageType);
            LanguageSettings.saveDeviceLanguageType(languageType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceLanguageSendEvent(LanguageSendEvent event) {
        hideProgress();
        setDeviceLanguage(mDeviceLanguageType);
        LanguageSettings.saveDeviceLanguageType(mDeviceLanguageType);
    }


    /**
     * Only events with chosen set are acted on. The event this fragment posts when opening the
     * chooser has chosen false, so it is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooceCityEvent(CityChooseEvent event) {
        if (event.chosen) {
            UserInfoUtils.setWeatherLocationCity(event.city);
            setWeatherLocationCity();
            blePushManager.pushWeatherInfo(false);
        }
    }


    @OnClick({R.id.find_device, R.id.time_system, R.id.dominant_hand, R.id.tv_gseneor_calibration, R.id.device_language,
            R.id.location,R.id.tt_find_device})
    public void onClick(View view) {
        // While BleServiceHelper.isLeisure() is false, every click in this handler is ignored, so
        // no new command is posted while the service is busy.
        if (BleServiceHelper.isLeisure()) {
            switch (view.getId()) {

                case R.id.find_device:
                    // Command 8198 carries no payload; the progress dialog is cleared later by
                    // onFindDeviceEvent after its delay.
                    sendBleCmd(new BleCmdEvent(8198, null), getString(R.string.finding_device));
                    break;
                case R.id.time_system:
                    int timeSystemCode = getTimeSystemCode();
                    setChooceDialog(getString(R.string.chooce_time_style), mTimeSystems,
                            timeSystemCode, TIME_SYSTEM_TYPE);
                    break;
                case R.id.dominant_hand:
                    int dominantHansCode = UserInfoUtils.getDominantHand();
                    setChooceDialog(getString(R.string.dominant_hand), mDominantHands, dominantHansCode,
                            DOMINANT_HAND_TYPE);
                    break;
                case R.id.device_language:
                    int deviceLanguageType = LanguageSettings.getDeviceLanguageType();
                    LanguageChooceDialog languageChooceDialog = new LanguageChooceDialog(getContext(), deviceLanguageType);
                    languageChooceDialog.setConfirmClickListener(new LanguageChooceDialog.OnClickListener() {
                        @Override
                        public void onClick(LanguageChooceDialog dialog) {
                            // The wheel's current item index is used directly as the language
                            // type, both in the one-byte SET_LANG payload and as the value saved
                            // on confirmation.
                            int currentItem = dialog.getWvLanguage().getCurrentItem();
                            LogUtils.d("currentItem: " + currentItem);
                            mDeviceLanguageType = currentItem;
                            BleCmdEvent event = new BleCmdEvent(BleConstant.SET_LANG, new byte[]{(byte) currentItem});
                            sendBleCmd(event, getString(R.string.switch_device_language));
                            dialog.dismiss();
                        }
                    });
                    languageChooceDialog.show();
                    break;
                case R.id.tv_gseneor_calibration:
                    startActivity(new Intent(getContext(), GsensorCalibrationActivity.class));
                    break;
                case R.id.location:
                    // The chooser is pushed first, then the current label text is posted with
                    // chosen false so the chooser can see the present city.
                    start(CityChooceFragment.newInstance());
                    EventPoster.postEvent(new CityChooseEvent(tvLocation.getText().toString(), false));
                    break;
                case R.id.tt_find_device:
                    // The TT model's find command goes through CommandQueue instead of EventPoster
                    // and shows no progress dialog.
                    CommandPacket commandPacket = new CommandPacket(null, CommandQueue.CMD_FIND_BAND);
                    CommandQueue.getInstance().insertCmdQueue(commandPacket);
                    break;
                default:
                    break;
            }
        }
    }


    private void initTimeSystem() {
        if (!LocaleUtils.isZh()) {
            timeSystem.setVisibility(View.GONE);
        } else {
            // Clamped by getTimeSystemCode, so a bad stored value still picks a valid label.
            setTimeSystem(mTimeSystems[getTimeSystemCode()]);
        }
    }

    /**
     * The switch is set from storage without firing the listener. Later toggles send command 8194,
     * and the change is only stored when QuickViewSendEvent arrives.
     */
    private void initQuickView() {
        setQuickViewState();
        sbtnQuickView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                boolean isDisconnected = setCheckableforBleConnectState(isChecked, sbtnQuickView);
                if (!isDisconnected) {
                    /**
                     * 0:表示关闭,1:表示打开
                     */
                    mSwicthState = isChecked;
                    // Quick view shares command 8194 with the time-system write in
                    // setChooceDialog; only the leading payload byte differs (0x08 here, 0x07
                    // there).
                    byte[] data = {0x08, (byte) (isChecked ? 0x01 : 0x00)};
                    String open = getStatusOfCheched(isChecked);
                    String content = String.format(DeviceOtherSettingFragment.this.getString(R.string.switch_quick_view), open);
                    sendBleCmd(new BleCmdEvent(8194, data), content);
                }

            }
        });
    }

    /**
     * Returning early on unsupported models means the listener is never attached. Supported models
     * show the stored state at once and then ask the band for its value, which arrives as
     * SedentaryReminderSyncEvent.
     */
    private void initSedentaryReminder() {
        if (!DeviceModelUtils.isSedentaryReminder()) {
            sedentaryReminder.setVisibility(View.GONE);
            return;
        } else {
            setSedentaryReminder();
            EventPoster.postBleCmd(new BleCmdEvent(BleConstant.GET_SEDENTARY_REMINDER, null));
        }
        sbtnSedentaryReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                boolean isDisconnected = setCheckableforBleConnectState(isChecked, sbtnSedentaryReminder);
                if (!isDisconnected) {
                    /**
                     * 0:表示关闭,1:表示打开
                     */
                    mSwicthState = isChecked;
                    BleCmdEvent event = new BleCmdEvent(BleConstant.SET_SEDENTARY_REMINDER, new byte[]{(byte) (isChecked ? 0x01 : 0x00)});
                    String open = getStatusOfCheched(isChecked);
                    String content = String.format(getString(R.string.switch_sedentary_reminder), open);
                    sendBleCmd(event, content);
                }

            }
        });
    }

    /**
     * Builds the localized on/off word that is inserted into the progress messages of the switch
     * commands.
     */
    private String getStatusOfCheched(boolean isChecked) {
        String open;
        if (isChecked) {
            open = getString(R.string.open);
        } else {
            open = getString(R.string.close);
        }
        return open;
    }

    /**
     * Only the Xyp model shows this row. The -1 draws the stored hand until DominantHandSyncEvent
     * reports the band's own value.
     */
    private void initDominantHand() {
        if (!DeviceModelUtils.isXypBand()) {
            dominantHand.setVisibility(View.GONE);
        } else {
            setDominantHand(-1);
            EventPoster.postBleCmd(new BleCmdEvent(BleConstant.GET_HAND_MODE, null));
        }
    }

    private void initDeviceLanguage() {
        // The language row is shown only outside the Chinese locale and on models where
        // isSyncPastData is true; otherwise no GET_LANG request is sent.
        if (LocaleUtils.isZh() || !DeviceModelUtils.isSyncPastData()) {
            deviceLanguage.setVisibility(View.GONE);
            return;
        } else {
            setDeviceLanguage(-1);
            EventPoster.postBleCmd(new BleCmdEvent(BleConstant.GET_LANG, null));
        }
    }


    /**
     * The dialog opens with checkedItem selected. Tapping that same item only dismisses it, so no
     * command is sent and no progress is shown. For example, with a twelve-hour setting (0),
     * picking 1 stores 1 in mSwicthPosition and sends 8194 with payload {0x07, 0x01}.
     */
    public void setChooceDialog(String title, String[] items, final int checkedItem, final int dialogType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which != checkedItem) {
                    mSwicthPosition = which;
                    byte[] data = null;
                    int command = -1;
                    String content = null;
                    if (dialogType == TIME_SYSTEM_TYPE) {
                        command = 8194;
                        data = new byte[]{0x07, (byte) mSwicthPosition};
                        content = getString(R.string.switch_time_style);
                    } else if (dialogType == DOMINANT_HAND_TYPE) {
                        command = BleConstant.SET_HAND_MODE;
                        // The dominant-hand payload is the bare index, 0 for left or 1 for right,
                        // matching mDominantHands.
                        data = new byte[]{(byte) which};
                        content = getString(R.string.switch_dominant_hand);
                    }
                    sendBleCmd(new BleCmdEvent(command, data), content);
                }
            }
        });
        builder.show();
    }


    /**
     * Every command sent this way opens a progress dialog that stays up until a matching Send
     * event or a connect-state change calls hideProgress.
     */
    private void sendBleCmd(BleCmdEvent event, String content) {
        EventPoster.postBleCmd(event);
        showProgress(content);
    }

    /**
     * Clamps the stored code into the bounds of mTimeSystems: a stored -1 becomes 0, and a stored
     * 5 becomes 1.
     */
    public int getTimeSystemCode() {
        int code = UserInfoUtils.getTimeSystem();
        if (code < 0) {
            code = 0;
        }
        if (code >= this.mTimeSystems.length) {
            code = this.mTimeSystems.length - 1;
        }
        return code;
    }

    /**
     * Returns true when disconnected, after silently flipping the switch back to its previous
     * state. Because setCheckedNoEvent does not fire the listener, the revert cannot loop.
     */
    private boolean setCheckableforBleConnectState(boolean isChecked, SwitchButton btn) {
        boolean isBleConnected = BleServiceHelper.isConnected();
        if (!isBleConnected) {
            btn.setCheckedNoEvent(!isChecked);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Runs only in the Chinese locale. A saved city is used as is; otherwise a one-shot location
     * request runs and is stopped on its first callback. The name is formatted by CityNameUtils
     * and shown on the main thread, and bindUntilEvent drops it after destroy.
     */
    private void setWeatherLocationCity() {
        if (LocaleUtils.isZh()) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    String city = UserInfoUtils.getWeatherLocationCity();
                    if (TextUtils.isEmpty(city)) {
                        LocationHelper.getInstance().startLocation(getContext(), new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation aMapLocation) {
                                LocationHelper.getInstance().stopLocation();
                                String city = aMapLocation.getCity();
                                subscriber.onNext(city);
                                subscriber.onCompleted();
                            }
                        }, true);
                    } else {
                        subscriber.onNext(city);
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String cityName) {
                            setLocationCity(CityNameUtils.formatLocationCity(cityName));
                        }
                    });
        }
    }

    private void setLocationCity(String city) {
        LogUtils.d("location: " + city);
        // An empty name, for example from a failed location lookup, leaves the previous label
        // unchanged.
        if (!TextUtils.isEmpty(city)) {
            tvLocation.setText(city);
        }
    }

    private void setTimeSystem(String timeSystem) {
        tvTimeSystem.setText(timeSystem);
    }

    /**
     * 初始化天气推送配置
     */
    private void initPushWeatherState() {
        // Called both at start and on each connect-state change. Setting the listener again
        // replaces the earlier one, and the initial setCheckedNoEvent does not trigger it.
        boolean isPushWeather = UserInfoUtils.isPushWeatherInfo();
        sbtnWeather.setCheckedNoEvent(isPushWeather);
        sbtnWeather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The weather switch only updates the stored preference and posts no BLE command,
                // so there is no progress dialog or Send event for it.
                boolean isDisconnected = setCheckableforBleConnectState(isChecked, sbtnWeather);
                if (!isDisconnected) {
                    UserInfoUtils.setPushWeatherInfo(isChecked);
                }

            }
        });
    }

    private void setQuickViewState() {
        boolean isQuickView = UserInfoUtils.isDeviceQuickView();
        sbtnQuickView.setCheckedNoEvent(isQuickView);
    }

    private void setSedentaryReminder() {
        boolean isSedentaryReminder = UserInfoUtils.isSedentaryReminder();
        sbtnSedentaryReminder.setCheckedNoEvent(isSedentaryReminder);
    }

    /**
     * A negative argument means "use the stored value". Either way the result must be 0 or 1,
     * because it indexes mDominantHands without a bounds check.
     */
    private void setDominantHand(int dominantHand) {
        if (dominantHand < 0) {
            dominantHand = UserInfoUtils.getDominantHand();
        }
        String content = mDominantHands[dominantHand];
        tvDominantHand.setText(content);
    }


    /**
     * A negative type shows the stored language name; otherwise the name is looked up for that
     * type.
     */
    private void setDeviceLanguage(int languageType) {
        String language;
        if (languageType < 0) {
            language = LanguageSettings.getDeviceLanguage();
        } else {
            language = LanguageSettings.getLanguageOfType(getContext(), languageType);
        }
        tvDeviceLanguage.setText(language);
    }

    /**
     * The calibration entry is visible only in the Chinese locale, with a connected band that is
     * not the TT model. INVISIBLE rather than GONE keeps its space in the layout.
     */
    private void setGsensorCalibrationVisibility() {
        boolean isCN = LocaleUtils.isZh();
        if (isCN) {
            if (BleServiceHelper.isConnected() && !DeviceModelUtils.isTTBand()) {
                gsensorCalibration.setVisibility(View.VISIBLE);
            } else {
                gsensorCalibration.setVisibility(View.INVISIBLE);
            }
        } else {
            gsensorCalibration.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The dialog helper is called with style 3 and the given message; hideProgress dismisses it
     * through DialogUtils.dismissCrpDialog.
     */
    public void showProgress(String content) {
        DialogUtils.showCrpAlertDialog(getContext(), 3, content);
    }

    public void hideProgress() {
        DialogUtils.dismissCrpDialog();
    }

}
