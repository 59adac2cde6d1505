/*
 * Builds outgoing BLE command packets in two layouts. The first-version path stacks three layers.
 * packHeaderData puts the command and payload behind a 12-byte header. getFirstVersionWriteData
 * then places that block inside a protobuf message from Wechat and adds an 8-byte outer header
 * that carries the message type and a sequence id. The second-version path writes a 5-byte header
 * and the payload directly. cmdFormat turns a two-byte command and sub-function into the one-byte
 * code used by the second layout, and no state is kept between calls.
 */
package com.caltenex.band.my.ble.utils;

import MmBp.Wechat;

import com.caltenex.band.my.utils.AppPaths;
import com.caltenex.band.my.utils.ByteUtils;
import com.google.protobuf.ByteString;

public class BleCmdPacker {

    /**
     * Size of the first-version outer header: two marker bytes, then two-byte fields for total
     * length, type and sequence id, so 2+2+2+2 = 8.
     */
    private static final int HEADER_LENGTH = 8;

    /**
     * Type values checked by cmdFormat. 2001 passes cmd through unchanged, and every other value
     * goes to the second-version table.
     */
    public static final int TYPE_FIRST_VERSION_COMMAND = 2001;
    public static final int TYPE_SECOND_VERSION_COMMAND = 2002;

    /**
     * The result nests three layers: the 12-byte header from packHeaderData with its data, that
     * block as the data field of a protobuf message chosen by type, and the 8-byte outer header.
     * type must be 20002 or 30001, the only cases that fill content, and it is also written into
     * bytes 4-5. sequenceId is written into bytes 6-7.
     */
    public static byte[] getFirstVersionWriteData(int type, int cmd, byte[] data, int sequenceId) {
        byte[] content = null;
        byte[] headerData = packHeaderData(cmd, data);
        if (headerData != null) {

            ByteString byteString = ByteString.copyFrom(headerData);
            Wechat.BasePush basePush;
            switch (type) {
                // 20002 wraps the block as a SendDataResponse whose BaseResponse has error code 0.
                case 20002:
                    Wechat.BaseResponse baseResponse = Wechat.BaseResponse.newBuilder()
                            .setErrCode(0).build();

                    Wechat.SendDataResponse.Builder sendDataResponse = null;

                    sendDataResponse = Wechat.SendDataResponse.newBuilder()
                            .setBaseResponse(baseResponse);
                    if (headerData != null) {
                        sendDataResponse.setData(byteString);
                    }
                    content = sendDataResponse.build().toByteArray();

                    break;
                // 30001 wraps the block as a RecvDataPush with an empty BasePush and the
                // manufacturer data type.
                case 30001:
                    basePush = Wechat.BasePush.newBuilder().build();

                    Wechat.RecvDataPush recvDataPush = Wechat.RecvDataPush.newBuilder()
                            .setBasePush(basePush)
                            .setType(Wechat.EmDeviceDataType.EDDT_manufatureSvr)
                            .setData(byteString).build();

                    content = recvDataPush.toByteArray();
                    break;
            }
            int contentLength = content.length;
            //构建包头
            byte[] bytes = new byte[HEADER_LENGTH + contentLength];
            bytes[0] = (byte) 0xFE;
            bytes[1] = (byte) 0x01;
            // The length field includes the outer header, so a 20-byte protobuf body gives 28.
            byte[] packetLengthByte = ByteUtils.int2twoBytes(HEADER_LENGTH + contentLength);
            bytes[2] = packetLengthByte[0];
            bytes[3] = packetLengthByte[1];
            byte[] cMDByte = ByteUtils.int2twoBytes(type);
            bytes[4] = cMDByte[0];
            bytes[5] = cMDByte[1];
            byte[] sequenceByte = ByteUtils.int2twoBytes(sequenceId);
            bytes[6] = sequenceByte[0];
            bytes[7] = sequenceByte[1];

            //content
            System.arraycopy(content, 0, bytes, 8, content.length);
            // The returned array replaces the inner block, so the caller gets only the finished
            // outer packet.
            headerData = bytes;
        }
        return headerData;
    }

    /**
     * Lays out magic, protocol version, total length, cmd and two zero fields, two bytes each,
     * then value. A null or empty value gives just the 12 header bytes. A 3-byte value gives a
     * 15-byte array whose length field holds 15.
     */
    private static byte[] packHeaderData(int cmd, byte[] value) {
        int packetLength;
        int length = value != null ? value.length : 0;
        //构建包头
        packetLength = 2 + 2 + 2 + 2
                + 2 + // 0 pos
                2; // 0 pos
        byte[] dataValue = new byte[packetLength + length];

        //magic
        System.arraycopy(AppPaths.MAGIC_NUMBER, 0, dataValue, 0, 2);
        //version
        System.arraycopy(ByteUtils.int2twoBytes(BleConstant.FIRST_PROTOCOL_VERSION), 0, dataValue, 2, 2);
        //total length
        byte[] headerLengthByte = ByteUtils.int2twoBytes(dataValue.length);
        // The length written is that of the whole array, header included.
        System.arraycopy(headerLengthByte, 0, dataValue, 4, 2);
        //cmd
        byte[] cmdByte = ByteUtils.int2twoBytes(cmd);
        System.arraycopy(cmdByte, 0, dataValue, 6, 2);
        //byte offset
        System.arraycopy(ByteUtils.int2twoBytes(0), 0, dataValue, 8, 2);
        //page index
        System.arraycopy(ByteUtils.int2twoBytes(0), 0, dataValue, 10, 2);
        //content
        if (length > 0) {
            System.arraycopy(value, 0, dataValue, 12, value.length);
        }
        return dataValue;
    }

    /**
     * Second-version packet: five one-byte header fields, then value, with no protobuf wrapping.
     * Only the low 8 bits of cmd survive the cast, so the codes from cmdFormat, all below 0x100,
     * pass unchanged.
     */
    public static byte[] getSecondVersionWriteData(int cmd, byte[] value) {
        int packetLength;
        int length = value != null ? value.length : 0;
        //构建包头
        packetLength = 1 + 1 + 1 + 1
                + 1;
        byte[] dataValue = new byte[packetLength + length];
        dataValue[0] = BleConstant.SECOND_HEAD_FIRST_BYTE;
        dataValue[1] = BleConstant.SECOND_HEAD_SECOND_BYTE;
        dataValue[2] = BleConstant.SECOND_PROTOCOL_VERSION;
        // The whole packet length cut to one byte. A 2-byte value
        // gives 7, and lengths above 255 wrap.
        dataValue[3] = (byte) dataValue.length;
        byte cmdByte = (byte) cmd;
        dataValue[4] = cmdByte;
        if (length > 0) {
            System.arraycopy(value, 0, dataValue, 5, value.length);
        }

        return dataValue;
    }

    /**
     * @param type     协议类型 TYPE_FIRST_VERSION_COMMAND / TYPE_SECOND_VERSION_COMMAND
     * @param cmd      功能
     * @param function 子功能
     * @return 转换后的命令
     */
    public static int cmdFormat(int type, int cmd, int function) {
        // Any cmd/function pair not listed stays 0, for example cmd 0x2002 with function 0x03.
        // With type 2002, cmd 0x2003 and function 0x07 the result is 0x27. With type 2001, cmd is
        // returned as it is.
        int cmdFormat = 0x00;
        if (type == TYPE_FIRST_VERSION_COMMAND) {
            cmdFormat = cmd;
        } else {
            switch (cmd) {
                case 0x2001:
                    cmdFormat = 0x41;
                    break;
                case 0x2002:
                    switch (function) {
                        case 0x01:
                            cmdFormat = 0x11;
                            break;
                        case 0x02:
                            cmdFormat = 0x12;
                            break;
                        case 0x06:
                            cmdFormat = 0x16;
                            break;
                        case 0x07:
                            cmdFormat = 0x17;
                            break;
                        case 0x08:
                            cmdFormat = 0x18;
                            break;
                    }
                    break;
                case 0x2003:
                    switch (function) {
                        case 0x01:
                            cmdFormat = 0x21;
                            break;
                        case 0x07:
                            cmdFormat = 0x27;
                            break;
                        case 0x08:
                            cmdFormat = 0x28;
                            break;
                    }
                    break;
                case 0x2005:
                    cmdFormat = 0x32;
                    break;
                case 0x2006:
                    cmdFormat = 0x61;
                    break;
                case 0x2007:
                    cmdFormat = 0x63;
                    break;
                case 0x2009:
                    cmdFormat = 0x42;
                    break;
            }
        }
        return cmdFormat;
    }
}
