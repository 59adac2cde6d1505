/*
 * Shows the wearer's last heart rate and runs a new measurement on the band. A tap on the rate
 * area, a RateMeasureEvent or a SyncDataEvent switches the screen to a looping measuring animation
 * and sends the start command that suits the band model. The result arrives either as eight
 * real-time readings through mOnRateChangeListener or as one RateSyncEvent. Both paths end in
 * rateMeasureComplete, which restores the data view, redraws the rate bar, saves a valid rate and
 * posts state 1007. onCreateView must run before the lazy init, since it binds the views and
 * creates the DAO.
 */
package com.caltenex.band.my.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.utils.BleConstant;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.db.dao.RateRecordDao;
import com.caltenex.band.my.db.dao.impl.RateRecordDaoImpl;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.event.RateMeasureEvent;
import com.caltenex.band.my.event.RateSyncEvent;
import com.caltenex.band.my.event.SyncDataEvent;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.HeartRateUtils;
import com.caltenex.band.my.utils.ToastUtils;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.yc.peddemo.sdk.RateChangeListener;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设备心率界面。
 */
public class DeviceRateFragment extends CrpBaseFragment {
    /**
     * newInstance always hands out this one instance, so fields such as mLastRate carry over to
     * every later use of it.
     */
    private static DeviceRateFragment mDeviceRateFragment = null;
    /**
     * These views are filled by ButterKnife.bind in onCreateView, so they can be used only after
     * that call.
     */
    @BindView(R.id.iv_rate_measure)
    ImageView ivRateMeasure;
    @BindView(R.id.tv_rate_real)
    TextView tvRateReal;
    @BindView(R.id.ll_rate_data)
    LinearLayout llRateData;
    @BindView(R.id.iv_rate_degree)
    ImageView ivRateDegree;
    @BindView(R.id.rate_degree_area)
    RelativeLayout rateDegreeArea;
    @BindView(R.id.tv_rate_fat_buring)
    TextView tvRateFatBuring;
    @BindView(R.id.tv_rate_cardiopulmonary)
    TextView tvRateCardiopulmonary;
    @BindView(R.id.tv_rate_fstamina)
    TextView tvRateFstamina;
    @BindView(R.id.tv_rate_anaerobic)
    TextView tvRateAnaerobic;
    @BindView(R.id.iv_rate_result)
    ImageView ivRateResult;

    /**
     * Created in onCreateView; getLastRateInfo and insertNewRateRecord depend on it being set.
     */
    private RateRecordDao mRateRecordDao;

    /**
     * Width of the rate distribution area in pixels; it stays -1 until it has been read from the
     * laid-out view.
     */
    private int mRateDegreeWidth = -1;
    /**
     * The rate shown on screen. Any value of 0 or below is shown as "-.-" and hides the rate bar.
     */
    private int mLastRate = -1;
    /**
     * Counts real-time readings. Because it starts at -1, the eighth reading with a status below 1
     * raises it to 7 and completes the measurement; rateMeasureComplete sets it back to -1.
     */
    private int mRateMeasureStage = -1;

    /**
     * 实例化设备心率界面。
     * @return 设备心率界面
     */
    public static DeviceRateFragment newInstance() {
        // Only the first call builds the fragment, with an empty arguments bundle; later calls
        // return the same object.
        if (mDeviceRateFragment == null) {
            Bundle args = new Bundle();
            mDeviceRateFragment = new DeviceRateFragment();
            mDeviceRateFragment.setArguments(args);
        }
        return mDeviceRateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate, container, false);
        ButterKnife.bind(this, view);
        // Registration is paired with the unregister in onDestroyView, so a view that is destroyed
        // and recreated registers again without being registered twice.
        EventBus.getDefault().register(this);
        mRateRecordDao = new RateRecordDaoImpl();
        return view;
    }

    @Override
    public void onStop() {
        // After the usual stop handling, a stop command of type 3 is queued on every stop, whether
        // or not a measurement is running.
        super.onStop();
        //停止心率测量
        sendRateMeasure(3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The order matters: getLastRateInfo sets mLastRate before getRateDegreeWidth calls
        // setRateDistribute, which needs both the rate and the width.
        super.onLazyInitView(savedInstanceState);

        //获取存储的上次心率。
        getLastRateInfo();

        //设置心率分布
        setRateDegree();

        //获取心率分布范围
        getRateDegreeWidth();
    }


    /**
     * 设备连接状态事件。
     * <p>
     * 用于恢复心率测量操作界面
     *
     * @param event 设备连接状态事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectStateEvent(BleConnectStateEvent event) {
        // States 1003 and 1008 end any measurement without saving it. Every other state is
        // ignored, including the 1007 that rateMeasureComplete itself posts, so posting it does
        // not loop back here.
        switch (event.state) {
            case 1003:
            case 1008:
                //中断心率测量
                rateMeasureComplete(false);
                break;
            default:
        }
    }

    /**
     * 设备心率测量事件。
     *
     * @param event 设备心率测量事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceRateMeasureEvent(RateMeasureEvent event) {
        startRateMeasure();
    }

    /**
     * 设备心率发送事件。
     *
     * @param event 心率发送事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceRateSendEvent(SyncDataEvent event) {
        // Handled exactly like a RateMeasureEvent; the start still depends on the connection and
        // idle checks in startRateMeasure.
        startRateMeasure();
    }


    /**
     * 设备心率同步事件。
     *
     * @param event 心率同步事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceRateSyncEvent(RateSyncEvent event) {
        // A first byte of 0 passes the check below but still ends with "-.-" and no save, only
        // without the toast, because saving needs a rate above 0.
        byte[] data = event.data;
        // Masking turns the signed byte into 0..254; for example, (byte) 0x9A becomes 154 instead
        // of -102. A null or empty payload, or a first byte of 0xff, counts as a failure. In that
        // case the rate becomes 0, the screen shows "-.-", and no record is saved.
        if (data != null && data.length >= 1 && data[0] != (byte) 0xff) {
            mLastRate = data[0] & 0xff;
        } else {
            //测量失败
            mLastRate = 0;
            ToastUtils.showShort(getContext(), getString(R.string.no_measure_data));
        }
        //心率测量完成
        rateMeasureComplete(mLastRate > 0);
    }

    /**
     * 心率测量完成
     */
    private void rateMeasureComplete(final boolean isSave) {
        // Resetting the counter here means the next run of real-time readings again needs eight
        // readings, whichever path ended this one.
        mRateMeasureStage = -1;
        //更改UI状态
        setRateDateVisibility(true);
        //设置真实心率数据
        setRealRateData();
        //设置心率分布数据
        setRateDistribute();
        // Only the real-time path and a RateSyncEvent with a rate above 0 pass true; the
        // connection-state path passes false, so nothing is stored. Whether or not it saves, state
        // 1007 is posted afterwards.
        if (isSave) {
            //将用户测量的心率保存到数据库
            insertNewRateRecord(mLastRate);
        }
        //发布连接状态事件
        EventPoster.postEvent(new BleConnectStateEvent(1007));
    }

    /**
     * 开始心率测量。
     */
    @OnClick(R.id.ll_rate_data)
    public void startRateMeasure() {
        // With no connection nothing happens at all. A connected but busy band gets a toast, and
        // the screen stays as it was.
        if (BleServiceHelper.isConnected()) {
            if (BleServiceHelper.isLeisure()) {
                //更改UI状态
                setRateDateVisibility(false);
                //开始动画
                startRateMeasureAnimation();
                //打开心率测量
                openRateMeasure();
            } else {
                ToastUtils.showShort(getContext(), getString(R.string.sync_other_data));
            }
        }
    }

    /**
     * 开始心率测量动画
     */
    private void startRateMeasureAnimation() {
        // The cast needs ivRateMeasure's background to be an AnimationDrawable. setOneShot(false)
        // makes it loop, and the view is hidden again when the measurement completes.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivRateMeasure.getBackground();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * 获取数据库中最后一次测量的心率数据
     */
    private void getLastRateInfo() {
        // With no stored record, mLastRate keeps its current value: -1 on a fresh instance, or
        // whatever an earlier use of the shared instance left.
        RateRecord rateRecord = mRateRecordDao.getLastRateRecord();
        if (rateRecord != null) {
            mLastRate = rateRecord.getRealRate();
        }
        //设置上次心率数据
        setRealRateData();
    }


    /**
     * 设置心率分布数据
     */
    private void setRateDegree() {
        // The array needs at least four entries, one per zone text. intValue truncates, so 114.7
        // is shown as 114.
        Float[] rateDegreeByAge = HeartRateUtils.getRateDegreeByAge();
        tvRateFatBuring.setText(String.valueOf(rateDegreeByAge[0].intValue()));
        tvRateCardiopulmonary.setText(String.valueOf(rateDegreeByAge[1].intValue()));
        tvRateFstamina.setText(String.valueOf(rateDegreeByAge[2].intValue()));
        tvRateAnaerobic.setText(String.valueOf(rateDegreeByAge[3].intValue()));
    }

    /**
     * 设置真实心率数据
     */
    private void setRealRateData() {
        // Both 0, the failure value, and -1, the start value, are shown as "-.-".
        if (mLastRate <= 0) {
            tvRateReal.setText("-.-");
        } else {
            tvRateReal.setText(String.valueOf(mLastRate));
        }
    }

    /**
     * 获取心率分布区域的宽度
     */
    private void getRateDegreeWidth() {
        // A width found earlier is reused at once. Otherwise the read is posted to the view's
        // queue, since getWidth gives 0 until the view has been laid out. A width that still reads
        // 0 is stored, so the next call posts again.
        if (mRateDegreeWidth > 0) {
            setRateDistribute();
        } else {
            rateDegreeArea.post(new Runnable() {
                @Override
                public void run() {
                    mRateDegreeWidth = rateDegreeArea.getWidth();
                    setRateDistribute();
                }
            });
        }
    }

    /**
     * 设置心率分布
     */
    private void setRateDistribute() {
        // Before the width is first read it is -1, so a measurement that completes earlier leaves
        // the bar hidden. A width of 0 passes this check.
        if (mRateDegreeWidth >= 0 && mLastRate > 0) {
            ivRateDegree.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams rateDegreeLayoutParams = ivRateDegree.getLayoutParams();
            rateDegreeLayoutParams.width = HeartRateUtils.getRateDegreeWidth(mRateDegreeWidth, mLastRate);
            ivRateDegree.setLayoutParams(rateDegreeLayoutParams);
            // 展开动画
            setDegreeScaleAnimation(ivRateDegree);
        } else {
            ivRateDegree.setVisibility(View.GONE);
        }
    }

    @NonNull
    private void setDegreeScaleAnimation(ImageView imageView) {
        // Scales x from 0 to full and keeps y at 1. With the default pivot at the left edge, the
        // bar grows rightward over 1.5 s, and fillAfter keeps it at full width.
        ScaleAnimation animation = new ScaleAnimation(0f, 1.0f, 1f, 1f);
        animation.setDuration(1500);
        animation.setFillAfter(true);
        // setAnimation stores the animation on the view, which lets setRateDateVisibility find it
        // through getAnimation and cancel it before hiding the bar.
        imageView.setAnimation(animation);
        animation.startNow();
    }

    /**
     * 设置心率UI显示状态
     *
     * @param dateDisplay 是否显示心率数据以及心率结果
     */
    private void setRateDateVisibility(boolean dateDisplay) {
        if (dateDisplay) {
            llRateData.setVisibility(View.VISIBLE);
            ivRateMeasure.setVisibility(View.GONE);
            ivRateResult.setVisibility(View.VISIBLE);
        } else {
            llRateData.setVisibility(View.GONE);
            ivRateMeasure.setVisibility(View.VISIBLE);
            ivRateResult.setVisibility(View.GONE);
            Animation rateDegreeAnimation = ivRateDegree.getAnimation();
            if (rateDegreeAnimation != null) {
                rateDegreeAnimation.cancel();
            }
            ivRateDegree.setVisibility(View.GONE);
        }
    }

    /**
     * 蓝牙命令-打开心率测量。
     */
    private void openRateMeasure() {
        // TT bands get a queued command of type 2, and bands for which isXypRateBand is true get a
        // BLE command event. For any other model nothing is sent, although the screen has already
        // switched to its measuring state.
        if (DeviceModelUtils.isTTBand()) {
            sendRateMeasure(2);
        } else if (DeviceModelUtils.isXypRateBand()) {
            EventPoster.postBleCmd(new BleCmdEvent(BleConstant.RATE_MEASURE, null));
        }
    }

    /**
     * 测量心率
     *
     * @param type 2：开启测试；3：停止测试
     */
    private void sendRateMeasure(int type) {
        // The packet carries no data, only the type; insertCmdQueue puts it on the shared command
        // queue rather than sending it here.
        CommandPacket commandPacket = new CommandPacket(null, CommandQueue.CMD_RATE_TEST);
        commandPacket.setType(type);
        CommandQueue.getInstance().insertCmdQueue(commandPacket);
    }


    /**
     * 增加新的心率纪录
     **/
    private void insertNewRateRecord(int rate) {
        RateRecord rateRecord = new RateRecord();
        // The saved date is the time of saving, taken when the measurement completes.
        rateRecord.setDate(new Date());
        rateRecord.setRealRate(rate);
        mRateRecordDao.insertRateRecord(rateRecord);
    }

    /**
     * 心率测量实时回调
     */
    public RateChangeListener mOnRateChangeListener = new RateChangeListener() {
        @Override
        public void onRateChange(int rate, int status) {
            // Readings with a status of 1 or more are ignored entirely. Each other reading
            // replaces mLastRate, so the rate saved at completion is the eighth reading's.
            if (status < 1) {
                mLastRate = rate;
                // A new Observable is built for each reading and emits true only on the reading
                // that takes the counter to 7. subscribeOn and observeOn keep both the increment
                // and onNext on the main thread, where the counter is also reset. bindUntilEvent
                // ends the subscription when the fragment is destroyed, so a late result no longer
                // touches its views.
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // The counter is shared across readings, and only rateMeasureComplete sets
                        // it back.
                        mRateMeasureStage++;
                        if (mRateMeasureStage >= 7) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .compose(DeviceRateFragment.this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean isComplete) {
                                if (isComplete) {
                                    // The stop command goes out before the result is shown and
                                    // saved.
                                    sendRateMeasure(3);
                                    rateMeasureComplete(true);
                                }

                            }
                        });
            }
        }
    };
}
