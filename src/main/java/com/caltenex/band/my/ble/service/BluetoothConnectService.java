/*
 * Background service that keeps a GATT link to the bound band and carries commands both ways.
 * connect opens GATT, and every callback is moved onto the main thread. Service discovery turns on
 * indications, and the first complete frame from the band sets the protocol version and marks the
 * link connected. Outgoing commands arrive as bus events, wait in CommandQueue, are packed by
 * packFrame and go out in 20-byte chunks, one per write callback. Incoming chunks are joined by
 * receive, decoded in onFrame and routed by dispatch.
 */
package com.caltenex.band.my.ble.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.command.CommandQueue;
import com.caltenex.band.my.ble.connect.BlePushManager;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.utils.BleCmdPacker;
import com.caltenex.band.my.ble.utils.BleConstant;
import com.caltenex.band.my.ble.utils.BleDataSaver;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ble.utils.MusicKeyController;
import com.caltenex.band.my.ble.utils.PastDataSync;
import com.caltenex.band.my.ble.utils.TimeFormatPusher;
import com.caltenex.band.my.event.AlarmSyncEvent;
import com.caltenex.band.my.event.BatterySyncEvent;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleCommandEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.BleDeviceTestCompleteEvent;
import com.caltenex.band.my.event.DeviceInfoSyncEvent;
import com.caltenex.band.my.event.DeviceScreenUiSendEvent;
import com.caltenex.band.my.event.DeviceScreenUiSyncEvent;
import com.caltenex.band.my.event.DfuCommandSentEvent;
import com.caltenex.band.my.event.DfuConnectedEvent;
import com.caltenex.band.my.event.DominantHandSendEvent;
import com.caltenex.band.my.event.DominantHandSyncEvent;
import com.caltenex.band.my.event.FindDeviceEvent;
import com.caltenex.band.my.event.FirmwareVersionEvent;
import com.caltenex.band.my.event.LanguageSendEvent;
import com.caltenex.band.my.event.LanguageSyncEvent;
import com.caltenex.band.my.event.QuickViewSendEvent;
import com.caltenex.band.my.event.RateSyncEvent;
import com.caltenex.band.my.event.SedentaryReminderSendEvent;
import com.caltenex.band.my.event.SedentaryReminderSyncEvent;
import com.caltenex.band.my.event.SleepDataSyncEvent;
import com.caltenex.band.my.event.SportDataSyncEvent;
import com.caltenex.band.my.event.SyncRequestEvent;
import com.caltenex.band.my.event.TimeStyleSendEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.notification.NotificationHelper;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.utils.ByteUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 手环(TT以外)蓝牙连接服务.
 * <p>
 * 经微信AirSync服务(FEE7)连接已绑定的手环: 手环的第一包数据决定协议版本(0xFE 0x01 第一版,
 * 0xFE 0xEA 第二版), 之后才算连接成功. 命令经 CommandQueue 排队, 由 BleCmdPacker 组包,
 * 按20字节分包写入; 手环回复的命令号与发出的相同.
 */
public class BluetoothConnectService extends Service {

    /**
     * The AirSync service and its write and indicate characteristics; openAirSync needs all three
     * to be present.
     */
    private static final UUID AIRSYNC_SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private static final UUID AIRSYNC_WRITE_UUID = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    private static final UUID AIRSYNC_INDICATE_UUID = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    /**
     * Standard client configuration descriptor, written to turn on indications or notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 单次写入的最大字节数
     */
    private static final int MAX_WRITE_LENGTH = 20;

    /**
     * 第一版外层包头长度 / 内层包头长度
     */
    private static final int FIRST_HEAD_LENGTH = 8;
    /**
     * parseFirstVersionFrame drops frames whose first inner field is shorter than this.
     */
    private static final int FIRST_INNER_HEAD_LENGTH = 12;

    /**
     * 第一版: 手环数据请求的回复 / 推送给手环的数据
     */
    private static final int TYPE_SEND_DATA_RESPONSE = 20002;
    /**
     * Used as the outer type of every first-version command this service sends;
     * TYPE_SEND_DATA_RESPONSE is used only for replies.
     */
    private static final int TYPE_RECV_DATA_PUSH = 30001;

    /**
     * 应用命令号(BleCmdPacker.cmdFormat)
     */
    private static final int CMD_NOTIFY_PUSH = 0x2001;
    /**
     * CMD_SET and CMD_GET carry a sub-function in their first data byte, and toBandCommand folds
     * that byte into the band command.
     */
    private static final int CMD_SET = 0x2002;
    private static final int CMD_GET = 0x2003;
    private static final int CMD_SYNC_SPORT = 0x2004;
    private static final int CMD_SYNC_SLEEP = 0x2005;
    /**
     * Once a packet with this command is fully written, the next disconnect is treated as the band
     * going into DFU.
     */
    private static final int CMD_DFU_MODE = 0x2007;

    /**
     * Set in onCreate and cleared in onDestroy; isRunning tests it.
     */
    private static BluetoothConnectService instance;
    /**
     * Static and volatile, so other threads read current values through the static getters.
     */
    private static volatile boolean isConnected = false;
    private static volatile boolean isConnecting = false;

    /**
     * 手环协议版本 BleCmdPacker.TYPE_FIRST_VERSION_COMMAND / TYPE_SECOND_VERSION_COMMAND
     */
    public int runFirmwareVersion = BleCmdPacker.TYPE_FIRST_VERSION_COMMAND;

    private Handler mHandler;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * disConnect replaces it with a fresh queue, which drops the commands still waiting.
     */
    private CommandQueue mCommandQueue = new CommandQueue();

    /**
     * 第一版回复手环数据请求的包, 先于命令发送
     */
    private List<byte[]> mResponseFrames = new LinkedList<>();

    /**
     * 正在写入的包
     */
    private byte[] mWritingFrame;
    /**
     * Index of the next unsent byte in mWritingFrame; writeChunk advances it.
     */
    private int mWriteOffset;
    /**
     * The packet being written, or null while a first-version reply frame is written;
     * onChunkWritten checks it for the DFU command.
     */
    private CommandPacket mWritingPacket;

    /**
     * 正在接收的包
     */
    private ByteArrayOutputStream mReceiveBuffer;
    /**
     * Expected frame length, read from the first chunk's header; the frame is complete once the
     * buffer holds at least this many bytes.
     */
    private int mReceiveLength;

    /**
     * Reset on each new connection and set when a sleep packet arrives.
     */
    private boolean isSyncSleepOk = false;
    /**
     * Set once the DFU command is written; onDisconnected reads it to choose between a DFU
     * reconnect and a normal disconnect.
     */
    private boolean isDfuMode = false;

    public static BluetoothConnectService getInstance() {
        return instance;
    }

    public static boolean isBluetoothConnected() {
        return isConnected;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    public static boolean isBluetoothConnecting() {
        return isConnecting;
    }

    /**
     * 连接后睡眠数据是否已同步
     */
    public boolean isSyncSleepOk() {
        return isSyncSleepOk;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Main-looper handler that moves every GATT callback onto the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        // Registering here lets the @Subscribe methods receive bus events while the service lives.
        EventBus.getDefault().register(this);
        BleServiceHelper.startBleKeepService(this);

        NotificationHelper.getInstance()
                .setContentIntent(new Intent(this, HomeActivity.class))
                .setContentText(-1, true)
                .show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request tries to connect; connect returns early while connected or
        // connecting, so repeated starts do not open a second link.
        connect(false);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disConnect();
        EventBus.getDefault().unregister(this);
        NotificationHelper.getInstance().close();
        // Cleared last, so isRunning stays true until cleanup is done.
        instance = null;
    }

    /**
     * 更新通知中的步数
     */
    public void updataNotifyStep(int steps) {
        NotificationHelper.getInstance().setContentText(steps, true).show();
    }

    /**
     * 连接已绑定的手环, 已连接或正在连接时不做处理
     *
     * @param autoConnect 等手环出现时再连接
     */
    private void connect(boolean autoConnect) {
        String boundMacAddr = UserInfoUtils.getBoundMacAddr();
        BluetoothAdapter adapter = BleScanner.getInstance(this).getBluetoothAdapter();
        // Every reason not to connect returns silently: a live or pending link, no bound address,
        // or no enabled adapter.
        if (isConnected || isConnecting || TextUtils.isEmpty(boundMacAddr)
                || adapter == null || !adapter.isEnabled()) {
            return;
        }
        LogUtils.d("connect: " + boundMacAddr);
        // Set before connectGatt, so a second call made in the meantime returns at the check
        // above.
        isConnecting = true;
        EventPoster.postEvent(new BleConnectStateEvent(1001));
        BluetoothDevice device = adapter.getRemoteDevice(boundMacAddr);
        // The returned GATT is kept so that callbacks from older connections can be told apart and
        // ignored.
        mBluetoothGatt = device.connectGatt(this, autoConnect, mGattCallback);
    }

    /**
     * 断开连接, 清空未发送的命令
     */
    public void disConnect() {
        closeGatt();
        // A new queue rather than a clear, so nothing queued before the disconnect is sent on the
        // next link.
        mCommandQueue = new CommandQueue();
        mResponseFrames.clear();
    }

    private void closeGatt() {
        // Resets all link state, including a partial write and a partial receive, so a new link
        // starts with empty buffers.
        isConnected = false;
        isConnecting = false;
        isDfuMode = false;
        mWritingFrame = null;
        mReceiveBuffer = null;
        if (mBluetoothGatt != null) {
            // mBluetoothGatt is then set to null, so the callback checks ignore anything still
            // delivered for this connection.
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * 蓝牙回调在binder线程, 全部转到主线程处理
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Compared with the current GATT, so late callbacks from a closed connection
                    // do nothing.
                    if (gatt != mBluetoothGatt) {
                        return;
                    }
                    LogUtils.d("onConnectionStateChange status: " + status + ", newState: " + newState);
                    // Only a successful connect goes on to discovery; a connected state with an
                    // error status is ignored, and the code waits for a later state change.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        onDisconnected();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == mBluetoothGatt) {
                        openAirSync(gatt, status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Read in the callback rather than in the runnable, so the runnable works on the value
            // of this notification.
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == mBluetoothGatt && value != null) {
                        receive(value);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A write completion with no frame in progress, for example after closeGatt,
                    // is ignored.
                    if (gatt == mBluetoothGatt && mWritingFrame != null) {
                        onChunkWritten();
                    }
                }
            });
        }
    };

    /**
     * 打开AirSync的indicate, 找不到服务时经 BleKeepService 重建连接
     */
    private void openAirSync(BluetoothGatt gatt, int status) {
        // A failed discovery is treated like a missing service.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS
                ? gatt.getService(AIRSYNC_SERVICE_UUID) : null;
        BluetoothGattCharacteristic indicate = service != null
                ? service.getCharacteristic(AIRSYNC_INDICATE_UUID) : null;
        mWriteCharacteristic = service != null ? service.getCharacteristic(AIRSYNC_WRITE_UUID) : null;
        // Both characteristics are needed: without indicate nothing is received, and without write
        // nothing can be sent.
        if (indicate == null || mWriteCharacteristic == null) {
            LogUtils.e("airsync service not found");
            sendBroadcast(new Intent(BleKeepService.BLE_SERVICE_RESET_BROADCAST));
            return;
        }
        gatt.setCharacteristicNotification(indicate, true);
        BluetoothGattDescriptor descriptor = indicate.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            // The descriptor value follows the characteristic's properties: indication when it is
            // supported, otherwise notification.
            boolean isIndicate = (indicate.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            descriptor.setValue(isIndicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The connection is not reported here; isConnected waits for the band's first frame in
            // onFrame.
            gatt.writeDescriptor(descriptor);
        }
    }

    private void onDisconnected() {
        // Read before closeGatt, which clears isDfuMode.
        boolean wasDfuMode = isDfuMode;
        closeGatt();
        if (wasDfuMode) {
            // 手环已进入DFU模式; 升级后手环以普通模式重启, 届时重新连接
            EventPoster.postEvent(new DfuConnectedEvent());
            // autoConnect true lets the system connect once the band is back.
            connect(true);
        } else {
            EventPoster.postEvent(new BleConnectStateEvent(1003));
        }
    }

    /**
     * 手环第一包数据到达: 确定协议版本, 连接成功, 同步时间制式和今天的运动、睡眠数据
     */
    private void onConnected(int version) {
        // The version set here decides how packFrame packs every later command.
        runFirmwareVersion = version;
        isConnecting = false;
        isConnected = true;
        // Cleared so that isSyncSleepOk reports only sleep data from this connection.
        isSyncSleepOk = false;
        EventPoster.postEvent(new BleConnectStateEvent(1004));
        TimeFormatPusher.pushTimeFormat(this);
        EventPoster.postBleCmd(new BleCmdEvent(CMD_SYNC_SPORT, null));
        EventPoster.postBleCmd(new BleCmdEvent(CMD_SYNC_SLEEP, null));
        // Starts sending whatever was queued while disconnected, such as the reply built for this
        // first frame.
        writeNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleCmdEvent(BleCmdEvent event) {
        // Commands are queued even while disconnected; writeNext then returns, and they wait for
        // onConnected.
        mCommandQueue.insertCmdQueue(new CommandPacket(event.data, event.cmd), CommandQueue.NO_SLOT);
        writeNext();
    }

    /**
     * 短信、来电、应用通知推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleCommandEvent(BleCommandEvent event) {
        CommandPacket commandPacket = new CommandPacket(event.data, CMD_NOTIFY_PUSH);
        commandPacket.setType(event.type);
        mCommandQueue.insertCmdQueue(commandPacket, CommandQueue.NO_SLOT);
        writeNext();
    }

    /**
     * 写入下一包: 第一版的回复优先, 然后是命令队列
     */
    private void writeNext() {
        // Only one frame is in flight at a time; the next one starts from onChunkWritten once the
        // last chunk is acknowledged.
        if (!isConnected || mWritingFrame != null) {
            return;
        }
        byte[] frame = null;
        // Cleared first, so a reply frame is not taken for the previous command when
        // onChunkWritten checks for DFU.
        mWritingPacket = null;
        if (!mResponseFrames.isEmpty()) {
            frame = mResponseFrames.remove(0);
        }
        // Loops because packFrame returns null for commands the second version cannot send; those
        // are dropped and the next one is tried.
        while (frame == null && mCommandQueue.hasCmd()) {
            mWritingPacket = mCommandQueue.remove();
            frame = packFrame(mWritingPacket);
        }
        if (frame != null) {
            LogUtils.d("write: " + ByteUtils.byte2hex(frame));
            mWritingFrame = frame;
            mWriteOffset = 0;
            writeChunk();
        }
    }

    private void writeChunk() {
        // Example: a 45-byte frame goes out as 20, 20 and 5 bytes, each after the previous write's
        // callback.
        int length = Math.min(MAX_WRITE_LENGTH, mWritingFrame.length - mWriteOffset);
        mWriteCharacteristic.setValue(Arrays.copyOfRange(mWritingFrame, mWriteOffset, mWriteOffset + length));
        mWriteOffset += length;
        // mWriteOffset is advanced before the write, so onChunkWritten can tell whether bytes
        // remain.
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    private void onChunkWritten() {
        if (mWriteOffset < mWritingFrame.length) {
            writeChunk();
            return;
        }
        // Cleared before writeNext, which refuses to start while a frame is in progress.
        mWritingFrame = null;
        // The DFU flag is set only after the whole command frame is written.
        if (mWritingPacket != null && mWritingPacket.getCmd() == CMD_DFU_MODE) {
            // 手环收到后重启进入DFU模式, 随后的断开即DFU连接
            isDfuMode = true;
            EventPoster.postEvent(new DfuCommandSentEvent());
        }
        writeNext();
    }

    /**
     * 按协议版本组包, 第二版没有编号的命令返回null(不发送)
     */
    private byte[] packFrame(CommandPacket packet) {
        // First version: the command number is formatted with sub-function 0 and sent as a push
        // frame with sequence 0.
        if (runFirmwareVersion == BleCmdPacker.TYPE_FIRST_VERSION_COMMAND) {
            int cmd = BleCmdPacker.cmdFormat(runFirmwareVersion, packet.getCmd(), 0);
            return BleCmdPacker.getFirstVersionWriteData(TYPE_RECV_DATA_PUSH, cmd, packet.getData(), 0);
        }
        CommandPacket bandCommand = toBandCommand(packet.getCmd(), packet.getData());
        if (bandCommand.getCmd() == 0) {
            LogUtils.e("second version has no command " + packet.getCmd());
            return null;
        }
        return BleCmdPacker.getSecondVersionWriteData(bandCommand.getCmd(), bandCommand.getData());
    }

    /**
     * 应用命令号(0x20xx)换成第二版命令字节; 0x2002/0x2003 的第一个字节是子功能, 并入命令后去掉.
     * 第二版没有编号时命令为0. 其它命令原样返回.
     */
    private static CommandPacket toBandCommand(int cmd, byte[] data) {
        // Values up to 0xFF are already band commands and pass through unchanged.
        if (cmd <= 0xFF) {
            return new CommandPacket(data, cmd);
        }
        // Example: CMD_GET with data {0x05, 0x01} gives cmdFormat(second version, 0x2003, 0x05) as
        // the command and {0x01} as the data.
        boolean hasFunction = (cmd == CMD_SET || cmd == CMD_GET) && data != null && data.length > 0;
        int bandCmd = BleCmdPacker.cmdFormat(BleCmdPacker.TYPE_SECOND_VERSION_COMMAND, cmd,
                hasFunction ? data[0] : 0);
        return new CommandPacket(hasFunction ? Arrays.copyOfRange(data, 1, data.length) : data, bandCmd);
    }

    /**
     * 拼接手环分包发来的数据, 包长由包头给出
     */
    private void receive(byte[] value) {
        if (mReceiveBuffer == null) {
            // While nothing is being collected, a chunk that does not start a frame is dropped.
            if (value.length < 4 || value[0] != BleConstant.SECOND_HEAD_FIRST_BYTE) {
                return;
            }
            // With the second-version header the length is byte 3 alone; otherwise bytes 2 and 3
            // give a big-endian length, for example 0x01 0x2C gives 300.
            mReceiveLength = value[1] == BleConstant.SECOND_HEAD_SECOND_BYTE
                    ? ByteUtils.byte2int(value[3])
                    : ByteUtils.byte2int(value[2]) << 8 | ByteUtils.byte2int(value[3]);
            mReceiveBuffer = new ByteArrayOutputStream();
        }
        // The header bytes stay in the buffer, so onFrame receives the frame from its first byte.
        mReceiveBuffer.write(value, 0, value.length);
        // >= rather than ==, so a chunk carrying extra bytes still completes the frame; the extra
        // bytes stay in it.
        if (mReceiveBuffer.size() >= mReceiveLength) {
            byte[] frame = mReceiveBuffer.toByteArray();
            // Cleared before onFrame, so the next chunk starts a new frame.
            mReceiveBuffer = null;
            onFrame(frame);
        }
    }

    private void onFrame(byte[] frame) {
        LogUtils.d("receive: " + ByteUtils.byte2hex(frame));
        int version;
        CommandPacket packet;
        // The second header byte tells the versions apart; anything else is parsed as the first
        // version.
        if (frame[1] == BleConstant.SECOND_HEAD_SECOND_BYTE) {
            version = BleCmdPacker.TYPE_SECOND_VERSION_COMMAND;
            if (frame.length < BleConstant.SECOND_HEAD_LENGTH) {
                return;
            }
            // Second version: byte 4 is the command, and the data follows the header.
            packet = new CommandPacket(Arrays.copyOfRange(frame, BleConstant.SECOND_HEAD_LENGTH, frame.length),
                    ByteUtils.byte2int(frame[4]));
        } else {
            version = BleCmdPacker.TYPE_FIRST_VERSION_COMMAND;
            packet = parseFirstVersionFrame(frame);
            if (packet == null) {
                return;
            }
        }

        // The first decoded frame of a link completes the connection, using the version that frame
        // was sent in.
        if (!isConnected) {
            onConnected(version);
        }
        dispatch(packet.getCmd(), packet.getData());
        // Called after dispatch, so a first-version reply queued by parseFirstVersionFrame goes
        // out.
        writeNext();
    }

    /**
     * 第一版: 手环的数据请求在protobuf第2个字段中带着内层包(12字节包头+数据).
     * 回复一个同序号、同命令的 SendDataResponse.
     */
    private CommandPacket parseFirstVersionFrame(byte[] frame) {
        List<ByteString> fields;
        try {
            // UnknownFieldSet reads the protobuf without a schema, so only field numbers are
            // known.
            fields = UnknownFieldSet.parseFrom(Arrays.copyOfRange(frame, FIRST_HEAD_LENGTH, frame.length))
                    .getField(2).getLengthDelimitedList();
        } catch (Exception e) {
            LogUtils.e("parse error: " + e.toString());
            return null;
        }
        if (fields.isEmpty() || fields.get(0).size() < FIRST_INNER_HEAD_LENGTH) {
            return null;
        }
        byte[] inner = fields.get(0).toByteArray();
        // Inner bytes 6 and 7 give a big-endian command, for example 0x20 0x04 gives 0x2004.
        int cmd = ByteUtils.byte2int(inner[6]) << 8 | ByteUtils.byte2int(inner[7]);
        // The sequence number comes from outer header bytes 6 and 7 and is echoed in the reply.
        int sequenceId = ByteUtils.byte2int(frame[6]) << 8 | ByteUtils.byte2int(frame[7]);
        // The reply is queued ahead of every command and goes out at the next writeNext.
        mResponseFrames.add(BleCmdPacker.getFirstVersionWriteData(TYPE_SEND_DATA_RESPONSE, cmd, null, sequenceId));

        CommandPacket bandCommand = toBandCommand(cmd,
                Arrays.copyOfRange(inner, FIRST_INNER_HEAD_LENGTH, inner.length));
        // When the second version has no number for it, the first-version command is kept so
        // dispatch can still match it.
        if (bandCommand.getCmd() == 0) {
            bandCommand.setCmd(cmd);
        }
        return bandCommand;
    }

    /**
     * 手环数据交给保存、解析的类和等待的界面
     */
    private void dispatch(int cmd, byte[] data) {
        switch (cmd) {
            case CMD_SYNC_SPORT:
                // 12字节带距离, 9字节为小包
                EventPoster.postEvent(new SportDataSyncEvent(data.length == 12 ? 1 : 2, data));
                break;
            case BleConstant.SYNC_SLEEP:
                // 8字节带开始时间, 否则为3字节一条的记录
                isSyncSleepOk = true;
                // The flag is set by any sleep packet, even one with no records.
                EventPoster.postEvent(new SleepDataSyncEvent(data.length == 8 ? 1 : 2, data));
                break;
            case BleConstant.SYNC_OUT_DATA:
                PastDataSync.savePastData(data);
                break;
            case CMD_GET:
                // 超过4字节为设备信息, 否则第一个字节为电量
                if (data.length > 4) {
                    BleDataSaver.saveDeviceInfo(data);
                    EventPoster.postEvent(new DeviceInfoSyncEvent());
                    EventPoster.postEvent(new FirmwareVersionEvent());
                } else if (data.length > 0) {
                    // Empty data is ignored; otherwise only the first byte is saved, converted to
                    // an int.
                    BleDataSaver.saveDeviceBattery(ByteUtils.byte2int(data[0]));
                    EventPoster.postEvent(new BatterySyncEvent(data));
                }
                break;
            case BleConstant.GET_ALARM_LIST:
                // The event carries the list returned by saveAlarmInfo.
                EventPoster.postEvent(new AlarmSyncEvent(BleDataSaver.saveAlarmInfo(data)));
                break;
            case BleConstant.GET_TIME_FORMAT:
                BleDataSaver.saveDeviceTimeSystem(data);
                break;
            case BleConstant.GET_TURN_WIRST_MODE:
                // Empty replies are skipped for these one-byte reads, here and in the hand,
                // sedentary and music cases.
                if (data.length > 0) {
                    BleDataSaver.saveDeviceQuiclView(data);
                }
                break;
            case BleConstant.SET_TIME_FORMAT:
                EventPoster.postEvent(new TimeStyleSendEvent());
                break;
            case BleConstant.SET_TURN_WIRST:
                EventPoster.postEvent(new QuickViewSendEvent());
                break;
            case BleConstant.GET_HAND_MODE:
                if (data.length > 0) {
                    EventPoster.postEvent(new DominantHandSyncEvent(data[0]));
                }
                break;
            case BleConstant.SET_HAND_MODE:
                EventPoster.postEvent(new DominantHandSendEvent());
                break;
            case BleConstant.GET_SEDENTARY_REMINDER:
                if (data.length > 0) {
                    EventPoster.postEvent(new SedentaryReminderSyncEvent(data[0]));
                }
                break;
            case BleConstant.SET_SEDENTARY_REMINDER:
                EventPoster.postEvent(new SedentaryReminderSendEvent());
                break;
            case BleConstant.GET_LANG:
                EventPoster.postEvent(new LanguageSyncEvent(data));
                break;
            case BleConstant.SET_LANG:
                EventPoster.postEvent(new LanguageSendEvent());
                break;
            case BleConstant.GET_BAND_UI:
                EventPoster.postEvent(new DeviceScreenUiSyncEvent(data));
                break;
            case BleConstant.SET_BAND_UI:
                EventPoster.postEvent(new DeviceScreenUiSendEvent());
                break;
            case BleConstant.SEARCH_DEVICE:
                EventPoster.postEvent(new FindDeviceEvent());
                break;
            case BleConstant.RATE_MEASURE:
                EventPoster.postEvent(new RateSyncEvent(data));
                break;
            case BleConstant.TEST_COMPLETE:
                EventPoster.postEvent(new BleDeviceTestCompleteEvent());
                break;
            case BleConstant.SEARCH_PHONE:
                BleDataSaver.findPhone(this);
                break;
            case BleConstant.MUSIC_CONTROL:
                if (data.length > 0) {
                    MusicKeyController.getInstance(this).reviseMusicStatus(data[0]);
                }
                break;
            case BleConstant.TAKE_PHOTO:
                // 手环摇一摇拍照
                EventPoster.postEvent(new SyncRequestEvent());
                break;
            case BleConstant.REQUEST_WEATHER:
                // true marks this push as requested by the band; pushWeatherInfo only logs it.
                BlePushManager.getInstance(this).pushWeatherInfo(true);
                break;
            default:
                // Unknown commands are dropped; onFrame still calls writeNext afterwards.
                break;
        }
    }
}
