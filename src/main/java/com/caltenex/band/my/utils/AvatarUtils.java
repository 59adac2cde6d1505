/*
 * Finds the locally stored avatar image and returns an empty path when none has been saved.
 */
package com.caltenex.band.my.utils;

import java.io.File;

public class AvatarUtils {
    /**
     * 头像文件名, 在 AppPaths.FILE_DIR 下
     */
    public static final String AVATAR_FILE_NAME = "avatar.jpg";

    /**
     * 已下载的头像文件路径, 没有为 "".
     */
    public static String getAvaterPath() {
        File file = new File(AppPaths.FILE_DIR, AVATAR_FILE_NAME);
        return file.exists() ? file.getAbsolutePath() : "";
    }
}
