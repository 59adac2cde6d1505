/*
 * Turns stored alarm records into five-byte set-alarm packets and queues them for the band.
 * sendAllAlarm2Band works only while the saved "all alarms sent" flag is off: it sets that flag,
 * loads every record (seeding defaults when none exist) and passes each one to sendAlarm2Band.
 * sendAlarm2Band maps the record's id with getTTAlarmId, converts the repeat string with
 * AlarmFormatUtils, packs the fields with buildAlarmData and inserts the packet into the shared
 * CommandQueue singleton.
 */
package com.caltenex.band.my.ble.yc.presenter.impl;

import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.ble.yc.presenter.YcAlarmPresenter;
import com.caltenex.band.my.db.dao.AlarmRecordDao;
import com.caltenex.band.my.db.dao.impl.AlarmRecordDaoImpl;
import com.caltenex.band.my.utils.AlarmFormatUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.util.List;

public class YcAlarmPresenterImpl implements YcAlarmPresenter {

    private AlarmRecordDao alarmRecordDao;
    private CommandQueue commandQueue;

    public YcAlarmPresenterImpl() {
        alarmRecordDao = new AlarmRecordDaoImpl();
        commandQueue = CommandQueue.getInstance();
    }

    @Override
    public void sendAllAlarm2Band() {
        // The flag is set before any packet is queued, so once it is on, later calls skip the
        // whole block.
        if (!UserInfoUtils.isSendAllAlarmOfTT()) {
            UserInfoUtils.setSendAllAlarmOfTTStatus(true);
            List<AlarmRecord> alarmRecords = alarmRecordDao.getAllAlarmRecord();
            // A null or empty result falls back to the records returned by initAlarmRecord, so the
            // band always gets a full set.
            if (alarmRecords == null || alarmRecords.size() <= 0) {
                alarmRecords = alarmRecordDao.initAlarmRecord();
            }

            for (AlarmRecord alarmRecord : alarmRecords) {
                sendAlarm2Band(alarmRecord);
            }
        }
    }

    @Override
    public void sendAlarm2Band(AlarmRecord alarmRecord) {
        CommandPacket commandPacket = new CommandPacket();
        commandPacket.setCmd(CommandQueue.CMD_SET_ALARM);

        int alarm_id = alarmRecord.getAlarm_id();
        String repeat = alarmRecord.getRepeat();
        int hour = alarmRecord.getHour();
        int minute = alarmRecord.getMinute();
        boolean isOn = alarmRecord.getSwitchOn();

        // Payload order is id, repeat mode, hour, minute, then the switch as 1 for on and 0 for
        // off.
        commandPacket.setData(buildAlarmData(getTTAlarmId(alarm_id), AlarmFormatUtils.formatAlarmRepeatMode(repeat),
                hour, minute, isOn ? 1 : 0));

        sendCommand(commandPacket);
    }


    /**
     * Each int is cast to its low byte, so hour 23 becomes 0x17 and any value above 255 wraps
     * around.
     */
    private byte[] buildAlarmData(int alarmId, int mode, int hour, int minute, int open) {
        return new byte[]{
                (byte) (alarmId),
                (byte) (mode),
                (byte) (hour),
                (byte) (minute),
                (byte) (open)
        };
    }

    /**
     * 将 crp 闹钟编号 (0 : 闹钟1, 1 : 闹钟2, 2 : 闹钟3) 转换为 TT 手环的闹钟编号，其他编号均按 1 处理。
     *
     * @param alarmId crp 闹钟编号
     * @return TT 手环闹钟编号
     */
    public int getTTAlarmId(int alarmId) {
        // Example: 0 gives 1, 1 gives 2, 2 gives 3, and any other id such as -1 or 7 also gives 1,
        // so records 0 and 7 would both target band alarm 1.
        switch (alarmId) {
            case 1:
                alarmId = 2;
                break;
            case 2:
                alarmId = 3;
                break;
            default:
                alarmId = 1;
                break;
        }

        return alarmId;
    }

    private void sendCommand(CommandPacket commandPacket) {
        // The packet is only queued here; the queue decides when it actually goes to the band.
        commandQueue.insertCmdQueue(commandPacket);
    }
}
