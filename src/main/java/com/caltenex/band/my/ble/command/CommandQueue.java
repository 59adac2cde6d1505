/*
 * Queues outgoing command packets in two places: a FIFO list that merges repeated command numbers,
 * and four fixed push slots that each hold at most one packet. insertCmdQueue routes a packet by
 * its slot. remove drains the FIFO list before it looks at the slots, and hasCmd reports whether
 * either place holds anything.
 */
package com.caltenex.band.my.ble.command;

import com.caltenex.band.my.ble.utils.BleConstant;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 命令队列.
 */
public class CommandQueue {
    /**
     * FIFO list. Once it holds maxCommonSize (20) or more packets, a new one is inserted at index
     * 19, ahead of the entries at 19 and beyond, so the list can grow past 20.
     */
    private LinkedList<CommandPacket> commonQueue;
    /**
     * Always exactly four entries, one per SLOT constant; null marks an empty slot.
     */
    private LinkedList<CommandPacket> pushQueue;
    private int maxCommonSize = 20;

    /**
     * 小于0的位置，命令加入commonQueue.
     */
    public static final int NO_SLOT = -1;
    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;

    public static final int ALT_TYPE_2 = 2;
    public static final int ALT_TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_7_ALT = 7;
    public static final int TYPE_8 = 8;

    public CommandQueue() {
        commonQueue = new LinkedList<>();
        pushQueue = new LinkedList<>();
        initPushQueue();
    }

    private void initPushQueue() {
        // The placeholders are needed because insertPushQueue uses set, which throws on an index
        // the list does not yet have.
        pushQueue.add(SLOT_0, null);
        pushQueue.add(SLOT_1, null);
        pushQueue.add(SLOT_2, null);
        pushQueue.add(SLOT_3, null);
    }

    /**
     * 从头部读取命令包.
     */
    public CommandPacket remove() {
        CommandPacket commandPacket = null;
        if (commonQueue.size() > 0) {
            commandPacket = commonQueue.remove(0);
        } else {
            // Slots are served in index order, so slot 0 wins; the taken slot is cleared, and if
            // all four are null the method returns null.
            for (int i = 0; i < pushQueue.size(); i++) {
                commandPacket = pushQueue.get(i);
                if (commandPacket != null) {
                    pushQueue.set(i, null);
                    break;
                }
            }
        }
        return commandPacket;
    }

    /**
     * 判断队列是否为空.
     */
    public boolean isEmpty() {
        // Counts only commonQueue; use hasCmd to include the push slots.
        return commonQueue.isEmpty();
    }

    public int commonQueueSize() {
        return commonQueue.size();
    }

    /**
     * 插入命令包队列.
     */
    public void insertCmdQueue(CommandPacket cmdPkt, int slot) {
        // Any negative slot goes to the FIFO list; a non-negative slot must be 0 to 3.
        if (slot < 0) {
            insertCommonQueue(cmdPkt);
        } else {
            insertPushQueue(cmdPkt, slot);
        }
    }

    /**
     * 提交命令到commonQueue（注意，重复命令会被覆盖）.
     *
     */
    public void insertCommonQueue(CommandPacket command) {
        int cmdType = command.getCmd();
        switch (cmdType) {
            // 以下命令不做去重，直接加入队列
            case 8195:
            case 8194:
            case 4:
            case BleConstant.SYNC_OUT_DATA:
                if (commonQueue.size() >= maxCommonSize) {
                    commonQueue.add(maxCommonSize - 1, command);
                } else {
                    commonQueue.add(command);
                }
                break;

            default:
                for (CommandPacket packet : commonQueue) {
                    if (packet.getCmd() == command.getCmd()) {
                        // CommandPacket does not override equals, so indexOf finds this exact
                        // packet; the new command takes its place and keeps its position in the
                        // queue.
                        int pos = commonQueue.indexOf(packet);
                        commonQueue.set(pos, command);
                        return;
                    }
                }
                if (commonQueue.size() >= maxCommonSize) {
                    commonQueue.add(maxCommonSize - 1, command);
                } else {
                    commonQueue.add(command);
                }
                break;
        }
    }

    /**
     * 插入推送队列.
     */
    public void insertPushQueue(CommandPacket cmdPkt, int slot) {
        // Overwrites whatever packet was waiting in that slot.
        pushQueue.set(slot, cmdPkt);
    }

    public boolean hasCmd() {
        boolean hasCmd = false;
        for (CommandPacket cmd : pushQueue) {
            if (cmd != null) {
                hasCmd = true;
                break;
            }
        }
        if (!hasCmd) {
            hasCmd = commonQueueSize() > 0;
        }
        return hasCmd;
    }
}
