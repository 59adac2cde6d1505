/*
 * Holds one outgoing command: its number, the Bluetooth-format payload bytes, an optional string
 * and a type, with plain getters and setters and a hash built from the number and the payload.
 */
package com.caltenex.band.my.ble.command;

/**
 * 命令包,除了携带蓝牙格式的byte[]型payload数据外，还封装了命令所需的一些相关信息.
 */
public class CommandPacket {

    /**
     * 命令编号.
     */
    private int cmd;

    /**
     * 蓝牙格式的byte[]型payload数据.
     */
    private byte[] data;

    /**
     * 字符串数据.
     */
    private String content;

    /**
     * 命令类型.
     */
    private int type;

    public CommandPacket() {
    }

    public CommandPacket(byte[] data, int cmd) {
        this.data = data;
        this.cmd = cmd;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 由命令编号和payload数据计算hash值.
     *
     * @return 命令hash值
     */
    @Override
    public int hashCode() {
        // Multiplies the command number by 37, then adds each payload byte as a signed value, so
        // cmd 2 with data {1, -1, 5} gives 74 + 1 - 1 + 5 = 79; data must be set before this is
        // called.
        int sum = cmd * 37;
        for (int index = 0; index < data.length; index++) {
            sum += data[index];
        }
        return sum;
    }
}
