/*
 * Receives result callbacks from the band's SDK and turns each status code into queue progress,
 * connection state and app events. Most handled codes call CommandQueue.sendCmdComplete, which
 * frees the single command slot so the next queued command can be sent. Some codes also post sync
 * or connection events. The connection codes set BleServiceManager's static flags and, on
 * disconnect, start a reconnect. Two flags track the step and sleep syncs; BleStatus reads them.
 */
package com.caltenex.band.my.ble.yc.callback;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.yc.manager.BleServiceManager;
import com.caltenex.band.my.ble.yc.manager.BleStatus;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.ble.yc.presenter.YcAlarmPresenter;
import com.caltenex.band.my.ble.yc.presenter.impl.YcAlarmPresenterImpl;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.SleepDataSyncEvent;
import com.caltenex.band.my.event.SportDataSyncEvent;
import com.caltenex.band.my.event.SyncDoneEvent;
import com.caltenex.band.my.event.SyncRequestEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.presenter.BleConnectLogPresenter;
import com.caltenex.band.my.presenter.impl.BleConnectLogPresenterImpl;
import com.caltenex.band.my.utils.ByteUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.yc.peddemo.sdk.ICallback;

import org.greenrobot.eventbus.EventBus;

// YC 手环蓝牙数据的回调
public class YcCallbackDispatcher implements ICallback {

    /**
     * Both sync flags go false on their start status and true on their finish status, so false
     * means a sync began and its finish has not arrived yet.
     */
    private boolean stepSyncOk = false;
    private boolean sleepSyncOk = true;
    private BleServiceManager bleServiceManager;
    private CommandQueue commandQueue;
    private YcAlarmPresenter alarmPresenter;
    private BleConnectLogPresenter connectLogPresenter;

    private static YcCallbackDispatcher instance;

    private YcCallbackDispatcher() {
        if (null == bleServiceManager) {
            bleServiceManager = BleServiceManager.getInstance();
        }

        if (null == commandQueue) {
            commandQueue = CommandQueue.getInstance();
        }

        alarmPresenter = new YcAlarmPresenterImpl();
        connectLogPresenter = new BleConnectLogPresenterImpl(CrpApplication.getContext());

    }

    /**
     * The first call builds the instance, which fetches the BleServiceManager and CommandQueue
     * singletons and creates both presenters; later calls return the same object.
     */
    public static YcCallbackDispatcher getInstance() {
        if (null == instance) {
            instance = new YcCallbackDispatcher();
        }

        return instance;
    }

    @Override
    public void OnResult(boolean success, int serviceStatus) {
        LogUtils.d("" + success + "--" + serviceStatus);

        // Status values not listed are only logged. A step or sleep sync command keeps the queue
        // slot busy until status 2 or 5 calls sendCmdComplete or the queue's 100 s fallback fires.
        // Statuses 1 and 4 only clear the flags.
        switch (serviceStatus) {
            case 0:
                EventPoster.postEvent(new SportDataSyncEvent(0, null));
                break;
            case 1:
                // 运动同步开始
                stepSyncOk = false;
                break;
            case 2:
                // 运动同步完成
                stepSyncOk = true;
                commandQueue.sendCmdComplete();
                EventPoster.postEvent(new SportDataSyncEvent(0, null));
                postBleStateEvent(1005);
                break;
            case 3:
                EventPoster.postEvent(new SportDataSyncEvent(0, null));
                break;
            case 4:
                // 睡眠同步开始
                sleepSyncOk = false;
                break;
            case 5:
                // 睡眠同步完成
                sleepSyncOk = true;
                commandQueue.sendCmdComplete();
                EventPoster.postEvent(new SleepDataSyncEvent(0, null));
                postBleStateEvent(1006);
                break;
            case 6:
                // 设置身高、体重
                queueCommand(CommandQueue.CMD_STEP_LENGTH_WEIGHT);
                break;
            case 8:
                // Frees the slot before uploadConnectLog appends a step-sync packet, so that
                // packet can be sent about 100 ms later if nothing is ahead of it.
                commandQueue.sendCmdComplete();
                alarmPresenter.sendAllAlarm2Band();
                uploadConnectLog();
                break;
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 36:
                // 指令执行完成，继续写下一条指令
                commandQueue.sendCmdComplete();
                break;
            case 18:
                LogUtils.e("yc ble operation faile");
                commandQueue.sendCmdComplete();
                break;
            case 19:
                // Marks the link down and posts state 1003. A reconnect starts only while
                // serviceBound is true; after release clears it, no reconnect starts and no new
                // manager is created here.
                BleServiceManager.setBleServiceConnecting(false);
                BleServiceManager.setBleServiceDisconnected(true);
                BleServiceManager.setBleServiceConnected(false);
                postBleStateEvent(1003);
                if (BleStatus.isBleServiceInstance()) {
                    BleServiceManager.getInstance().startConnectBoundDevice();
                }
                break;
            case 20:
                BleServiceManager.setBleServiceConnecting(false);
                BleServiceManager.setBleServiceDisconnected(false);
                BleServiceManager.setBleServiceConnected(true);
                postBleStateEvent(1004);
                break;
            case 21:
                commandQueue.sendCmdComplete();
                // Frees the slot, then posts a SyncRequestEvent on the default EventBus.
                postSyncRequest();
                break;
            case 29:
            case 30:
            case 31:
                commandQueue.sendCmdComplete();
                EventBus.getDefault().post(new SyncDoneEvent());
                break;
        }
    }

    private void postSyncRequest() {
        EventBus.getDefault().post(new SyncRequestEvent());
    }

    private void queueCommand(int cmd) {
        CommandPacket command = new CommandPacket(null, cmd);
        commandQueue.insertCmdQueue(command);
    }

    /**
     * Appends a step-sync packet to the command queue first, then asks the presenter to upload the
     * connection log.
     */
    private void uploadConnectLog() {
        CommandPacket command = new CommandPacket(null, CommandQueue.CMD_SYNC_STEP);
        CommandQueue.getInstance().insertCmdQueue(command);
        connectLogPresenter.uploadBleConnectLog();
    }

    private void postBleStateEvent(int state) {
        EventPoster.postEvent(new BleConnectStateEvent(state));
    }

    @Override
    public void OnDataResult(boolean success, int serviceStatus, byte[] datas) {
        // Raw data results are only logged as hex; nothing else is done with them.
        LogUtils.d("" + success + "--" + serviceStatus + "--" + ByteUtils.byte2hex(datas));
    }

    public boolean isStepSyncOk() {
        return stepSyncOk;
    }

    public boolean isSleepSyncOk() {
        return sleepSyncOk;
    }

    /**
     * CommandQueue's 100 s fallback calls this, so a sync whose finish status never arrived stops
     * reading as unfinished.
     */
    public void resetStepAndSleepSyncStatus() {
        stepSyncOk = true;
        sleepSyncOk = true;
    }
}
