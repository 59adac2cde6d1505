/*
 * Sends band commands one at a time. insertCmdQueue appends a CommandPacket and schedules
 * processNextCmd 100 ms later. processNextCmd takes the next packet only while cmdIdle is true,
 * marks the slot busy and calls the matching method on bandCommandSender. sendCmdComplete frees
 * the slot and schedules the next pass. It runs when YcCallbackDispatcher gets a band result, from
 * a 1000 ms timer that many senders arm, or from the 100 s fallback. All of these timers and
 * passes go through one handler, so they run in order on its looper.
 */
package com.caltenex.band.my.ble.yc.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.yc.callback.YcCallbackDispatcher;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.a.c;
import com.yc.peddemo.sdk.e;

public class CommandQueue {
    private static final int MSG_SEND_COMPLETE = 0x65;
    private static final int MSG_SET_HEIGHT_WEIGHT = 0x66;
    private static final int MSG_PROCESS_QUEUE = 0x67;
    private static final int MSG_RESET_SYNC = 0x68;


    public static final int CMD_TYPE_LIMIT = 4;
    // 设置身高、体重
    public static final byte CMD_STEP_LENGTH_WEIGHT = 1;
    // 同步步数
    public static final byte CMD_SYNC_STEP = 2;
    // 同步睡眠
    public static final byte CMD_SYNC_SLEEP = 3;
    // 闹钟设置
    public static final byte CMD_SET_ALARM = 4;
    // 读取电量
    public static final byte CMD_READ_BATTERY = 5;
    // 电话
    public static final byte CMD_SEND_NUMBER = 6;
    // 短信内容
    public static final byte CMD_SEND_SMS_TEXT = 7;
    public static final byte CMD_SEND_OTHER_TEXT = 8;
    // 接听电话
    public static final byte CMD_OFF_HOOK = 9;

    // 设置通知类型
    public static final byte CMD_NOTIFY_TYPE = 10;
    // 停止振动
    public static final byte CMD_STOP_VIBRATION = 11;

    // 打开摇一摇模式
    public static final byte CMD_OPEN_SHAKE = 12;

    // 关闭摇一摇模式
    public static final byte CMD_CLOSE_SHAKE = 13;

    // 发送通知类型 + 内容
    public static final byte CMD_SEND_TYPE_CONTENT = 14;

    // send text with type
    public static final byte CMD_SEND_TEXT = 15;

    // find band
    public static final byte CMD_FIND_BAND = 16;

    // rate test
    public static final byte CMD_RATE_TEST = 17;

    // read band version
    public static final byte CMD_READ_VERSION = 18;

    /**
     * It is always used as DEFAULT_TIMEOUT_S * 100, so every timer it sets is 10 * 100 = 1000 ms.
     */
    private static final int DEFAULT_TIMEOUT_S = 10;

    private static final int VIBRATE_SHORT = 3;
    private static final int VIBRATE_MEDIUM = 2;
    private static final int VIBRATE_LONG = 6;

    /**
     * True while no command is in flight. Only one command is sent between processNextCmd setting
     * this false and sendCmdComplete setting it true.
     */
    private boolean cmdIdle = true;
    private static CommandQueue instance;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * first calls getInstance.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_COMPLETE:
                    sendCmdComplete();
                    break;
                case MSG_SET_HEIGHT_WEIGHT:
                    syncHeightWeight();
                    break;
                case MSG_PROCESS_QUEUE:
                    processNextCmd();
                    break;
                case MSG_RESET_SYNC:
                    YcCallbackDispatcher.getInstance().resetStepAndSleepSyncStatus();
                    sendCmdComplete();
                    break;
            }
        }
    };
    private e bandCommandSender;
    private com.caltenex.band.my.ble.command.CommandQueue cmdList;

    private CommandQueue() {
        bandCommandSender = e.getInstance(CrpApplication.getContext());
        cmdList = new com.caltenex.band.my.ble.command.CommandQueue();
    }

    public static CommandQueue getInstance() {
        if (null == instance) {
            instance = new CommandQueue();
        }

        return instance;
    }

    /**
     * Returns false only for a null packet. Any other packet is appended and a pass is scheduled;
     * that pass does nothing while a command is in flight.
     */
    public boolean insertCmdQueue(CommandPacket cmd) {
        if (null == cmd) {
            return false;
        }

        cmdList.insertCmdQueue(cmd, -1);

        // Each insert posts its own pass. Extra passes do nothing, because processNextCmd returns
        // while busy or when the list is empty.
        handler.sendEmptyMessageDelayed(MSG_PROCESS_QUEUE, 100);
        return true;
    }

    private void processNextCmd() {
        if (!cmdIdle) {
            return;
        }

        if (cmdList.hasCmd()) {
            CommandPacket command = cmdList.remove();

            // A null packet leaves cmdIdle true and schedules no further pass, so the remaining
            // packets wait for the next insert or completion.
            if (null == command) {
                return;
            }

            LogUtils.d("cmd: " + command.getCmd());

            // The slot is marked busy before dispatch, so a sender whose input is rejected can
            // call sendCmdComplete and free it again at once. A cmd value with no case below sends
            // nothing and keeps the slot busy until the 100 s fallback.
            cmdIdle = false;

            // Height/weight, step sync, sleep sync, alarm, battery, off-hook and version arm no
            // 1000 ms timer. They hold the slot until a band result or the 100 s fallback.
            switch (command.getCmd()) {
                case CMD_STEP_LENGTH_WEIGHT:
                    // 延时 1 秒设置身高、体重
                    handler.sendEmptyMessageDelayed(MSG_SET_HEIGHT_WEIGHT, 1000);
                    break;
                case CMD_SYNC_STEP:
                    syncStep();
                    break;
                case CMD_SYNC_SLEEP:
                    syncSleep();
                    break;
                case CMD_SET_ALARM:
                    sendAlarm(command.getData());
                    break;
                case CMD_READ_BATTERY:
                    readBattery();
                    break;
                case CMD_SEND_NUMBER:
                    sendNumber(command.getContent());
                    break;
                case CMD_SEND_SMS_TEXT:
                    sendContentByType(c.ah, command.getContent());
                    break;
                case CMD_SEND_OTHER_TEXT:
                    sendContentByType(c.ag, command.getContent());
                    break;
                case CMD_OFF_HOOK:
                    sendOffHook();
                    break;
                case CMD_STOP_VIBRATION:
                    stopVibration();
                    break;
                case CMD_NOTIFY_TYPE:
                    sendNotifyType(command.getType());
                    break;
                case CMD_OPEN_SHAKE:
                    openShakeMode();
                    break;
                case CMD_CLOSE_SHAKE:
                    closeShakeMode();
                    break;
                case CMD_SEND_TYPE_CONTENT:
                    sendTypeContent(command.getType(), command.getContent());
                    break;
                case CMD_SEND_TEXT:
                    sendText(command.getType(), command.getContent());
                    break;
                case CMD_FIND_BAND:
                    findBand();
                    break;
                case CMD_RATE_TEST:
                    sendRateTest(command.getType());
                    break;
                case CMD_READ_VERSION:
                    readVersion();
                    break;
            }

            // Every command still in flight after dispatch arms a 100 * 1000 ms = 100 s fallback
            // that resets the sync flags and releases the queue. sendCmdComplete cancels it.
            if (!cmdIdle) {
                scheduleReset();
            }
        }
    }

    private void syncHeightWeight() {
        int height = UserInfoUtils.getUserHeight();
        int weight = UserInfoUtils.getUserWeight();

        bandCommandSender.sendStepLenAndWeightToBLE(height, weight, 5);
    }

    private void syncStep() {
        bandCommandSender.syncAllStepData();
    }

    private void syncSleep() {
        bandCommandSender.syncAllSleepData();
    }

    private void sendAlarm(byte[] alarmData) {
        // Expected layout is [id, weekCycle, hour, minute, enable]. Null or fewer than 5 bytes
        // sends nothing and releases the queue at once.
        if (null == alarmData || alarmData.length < 5) {
            sendCmdComplete();
            return;
        }

        byte id = alarmData[0];
        byte weekCycle = alarmData[1];
        byte hour = alarmData[2];
        byte minute = alarmData[3];

        // 1 为开启，其他为关闭
        boolean enable = alarmData[4] == 1;

        bandCommandSender.sendToSetAlarmCommand(id, weekCycle, hour, minute, enable);
    }

    private void readBattery() {
        bandCommandSender.sendToReadBLEBattery();
    }

    private void sendNumber(String number) {
        // An empty or null number frees the slot without sending. Otherwise the number goes out
        // with type c.ah, and a 1000 ms timer frees the slot unless a band result frees it first.
        if (TextUtils.isEmpty(number)) {
            sendCmdComplete();
            return;
        }

        LogUtils.d("number: " + number);

        bandCommandSender.sendNumberToBLE(number, c.ah);
        scheduleMessage(DEFAULT_TIMEOUT_S * 100);
    }

    /**
     * 发送对应类型的内容
     */
    private void sendContentByType(int contentType, String content) {
        if (TextUtils.isEmpty(content)) {
            sendCmdComplete();// 置空
            return;
        }

        LogUtils.d("content: " + content + ";type: " + contentType);

        // sendText sends now and arms the 1000 ms timer, or frees the slot for an unmatched type.
        // Either way, a CMD_NOTIFY_TYPE packet with the same type is appended to run after it.
        sendText(contentType, content);
        queueCommandType(contentType);
    }

    private void sendOffHook() {
        bandCommandSender.sendOffHookCommand();
        // The off-hook call arms no timer; the appended stop-vibration packet runs once the slot
        // is freed.
        CommandPacket vibrateCmd = new CommandPacket(null, CommandQueue.CMD_STOP_VIBRATION);
        insertCmdQueue(vibrateCmd);
    }

    private void sendTypeContent(int type, String content) {
        if (TextUtils.isEmpty(content)) {
            sendCmdComplete();// 置空
            return;
        }

        // Only type c.ae or 4 is accepted. The text packet and then the notify-type packet are
        // appended behind any queued packets. The 1000 ms timer frees the current slot so they can
        // run.
        if (type == c.ae || type == 4) {
            queueSendText(type, content);
            queueCommandType(type);
            scheduleMessage(DEFAULT_TIMEOUT_S * 100);
        } else {
            sendCmdComplete();// 置空
            return;
        }
    }

    private void queueCommandType(int contentType) {
        CommandPacket notifyCmd = new CommandPacket(null, CMD_NOTIFY_TYPE);
        notifyCmd.setType(contentType);
        insertCmdQueue(notifyCmd);
    }

    private void queueSendText(int type, String content) {
        CommandPacket textCmd = new CommandPacket(null, CMD_SEND_TEXT);
        textCmd.setType(type);
        textCmd.setContent(content);
        insertCmdQueue(textCmd);
    }

    private void sendText(int type, String content) {
        if (TextUtils.isEmpty(content)) {
            sendCmdComplete();
            return;
        }

        // Mapping: c.ag gives msgType 0, c.ah gives 3, c.ae gives 1, and 4 gives 2. Any other type
        // keeps -1 and frees the slot without sending.
        int msgType = -1;

        if (type == c.ag) {
            msgType = 0;
        } else if (type == c.ah) {
            msgType = 3;
        } else if (type == c.ae) {
            msgType = 1;
        } else if (type == 4) {
            msgType = 2;
        }

        if (msgType < 0) {
            sendCmdComplete();
            return;
        }

        LogUtils.d("msgType: " + msgType + " content: " + content);

        bandCommandSender.sendTextToBle(content, msgType);
        scheduleMessage(DEFAULT_TIMEOUT_S * 100);
    }

    private void sendNotifyType(int type) {
        if (type == c.ag) {
            bandCommandSender.sendIncallCommand(10);
        } else if (type == c.ah) {
            bandCommandSender.sendSmsCommand(VIBRATE_SHORT);
        } else if (type == c.ae || type == 4) {
            bandCommandSender.sendQQWeChatVibrationCommand(VIBRATE_MEDIUM);
        }

        // A type outside the matched values sends nothing but still waits out the 1000 ms timer.
        scheduleMessage(DEFAULT_TIMEOUT_S * 100);
    }

    private void stopVibration() {
        bandCommandSender.sendStopVibrationCommand();
        scheduleMessage(DEFAULT_TIMEOUT_S * 100);
    }

    private void openShakeMode() {
        bandCommandSender.openShakeMode();
        scheduleMessage(DEFAULT_TIMEOUT_S * 100);
    }

    private void closeShakeMode() {
        bandCommandSender.closeShakeMode();
        scheduleMessage(DEFAULT_TIMEOUT_S * 100);
    }

    private void findBand() {
        bandCommandSender.findBand(VIBRATE_LONG);
        scheduleMessage(DEFAULT_TIMEOUT_S * 100);
    }

    private void sendRateTest(int type) {
        bandCommandSender.sendRateTestCommand(type);
        scheduleMessage(DEFAULT_TIMEOUT_S * 100);
    }

    private void readVersion() {
        bandCommandSender.sendToReadBLEVersion();
    }

    private void scheduleMessage(int timeDiff) {
        handler.sendEmptyMessageDelayed(MSG_SEND_COMPLETE, timeDiff);
    }

    /**
     * Removes every pending timeout before marking idle, so a late timer from this command cannot
     * free the slot of the next one. The next pass runs 100 ms later.
     */
    public void sendCmdComplete() {
        handler.removeMessages(MSG_SEND_COMPLETE);

        cmdIdle = true;

        removeResetCmd();

        handler.sendEmptyMessageDelayed(MSG_PROCESS_QUEUE, 100);
    }

    private void scheduleReset() {
        handler.sendEmptyMessageDelayed(MSG_RESET_SYNC, 100 * 1000);
    }

    public void removeResetCmd() {
        handler.removeMessages(MSG_RESET_SYNC);
    }
}
