/*
 * Holds file locations under the app's private files directory, plus fixed protocol constants.
 */
package com.caltenex.band.my.utils;

import com.caltenex.band.my.app.CrpApplication;

import java.io.File;
import java.util.UUID;

/**
 * 应用的文件路径与固定常量.
 */
public class AppPaths {
    /**
     * 应用文件目录, 退出登录时清空
     */
    public static final String FILE_DIR = CrpApplication.getContext().getFilesDir().getAbsolutePath()
            + File.separator + "band";

    /**
     * Like FILE_DIR, this is fixed when the class loads, so the application context must exist
     * before this class is first touched.
     */
    public static final String downloadDir = FILE_DIR + File.separator + "download";

    /**
     * 手环数据包头的魔数
     */
    public static final byte[] MAGIC_NUMBER = {(byte) 0x5A, (byte) 0xA5};

    /**
     * 微信运动服务 (0xFEE7)
     */
    public static final UUID WECHAT_SPORT_SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
}
