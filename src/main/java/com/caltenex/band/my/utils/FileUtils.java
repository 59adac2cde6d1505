/*
 * File helpers that find a file in a directory by MD5, start the package installer for an APK and
 * empty a directory recursively. isExistFile hashes each regular file through getFileMd5 until one
 * matches, so its cost grows with the directory's total size.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * 在 dir 中找 MD5 为 md5 的文件, 没有返回 null.
     */
    public static File isExistFile(File dir, String md5) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is missing or not a directory, so that case and a null md5
        // both mean no match.
        if (files == null || md5 == null) {
            return null;
        }
        for (File file : files) {
            // equalsIgnoreCase lets an uppercase hex digest match the lowercase one built below.
            if (file.isFile() && md5.equalsIgnoreCase(getFileMd5(file))) {
                return file;
            }
        }
        return null;
    }

    private static String getFileMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers handle just one checked exception type.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        // %032x keeps leading zeros that BigInteger drops, so every digest prints as exactly 32
        // hex characters.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /**
     * 打开系统安装界面. 7.0 起经 FileProvider (authority: 包名 + ".fileprovider") 给出文件.
     */
    public static void installApk(Context context, File apk) {
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // A content URI needs an explicit read grant for the installer, and from API 24 a file
            // URI passed to another app throws FileUriExposedException.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 删除目录下的全部文件, 目录本身保留.
     */
    public static void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectory contents go first, since delete() fails on a non-empty directory;
                // delete results are not checked.
                deleteAllFiles(file);
            }
            file.delete();
        }
    }
}
