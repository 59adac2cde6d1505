// Stand-in for the TT band maker's SDK (not served by any registry): the command writer. Each
// command is only noted, in the order the band would receive it (BandPlayer.written()).
package com.yc.peddemo.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class e {
    private static e instance;

    final List<String> written = new ArrayList<>();

    public static e getInstance(Context context) {
        if (null == instance) {
            instance = new e();
        }
        return instance;
    }

    private void write(String command) {
        written.add(command);
    }

    public void sendStepLenAndWeightToBLE(int height, int weight, int offScreenTime) {
        write("stepLenAndWeight " + height + " " + weight + " " + offScreenTime);
    }

    public void syncAllStepData() {
        write("syncAllStepData");
    }

    public void syncAllSleepData() {
        write("syncAllSleepData");
    }

    public void sendToSetAlarmCommand(int clock, byte weekPeriod, int hour, int minute, boolean isOpen) {
        write("alarm " + clock + " " + weekPeriod + " " + hour + " " + minute + " " + isOpen);
    }

    public void sendToReadBLEBattery() {
        write("readBattery");
    }

    public void sendNumberToBLE(String number, int type) {
        write("number " + number + " " + type);
    }

    public void sendOffHookCommand() {
        write("offHook");
    }

    public void sendTextToBle(String text, int msgType) {
        write("text " + msgType + " " + text);
    }

    public void sendIncallCommand(int vibration) {
        write("incall " + vibration);
    }

    public void sendSmsCommand(int vibration) {
        write("sms " + vibration);
    }

    public void sendQQWeChatVibrationCommand(int vibration) {
        write("qqWechat " + vibration);
    }

    public void sendStopVibrationCommand() {
        write("stopVibration");
    }

    public void openShakeMode() {
        write("openShake");
    }

    public void closeShakeMode() {
        write("closeShake");
    }

    public void findBand(int vibration) {
        write("findBand " + vibration);
    }

    public void sendRateTestCommand(int type) {
        write("rateTest " + type);
    }

    public void sendToReadBLEVersion() {
        write("readVersion");
    }
}
