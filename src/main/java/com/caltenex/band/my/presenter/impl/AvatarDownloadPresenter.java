/*
 * Downloads the avatar image on a new background thread, writes it as a JPEG to the avatar file,
 * then posts a UserAvatarEvent so listeners can reload it. A failed download or write is only
 * logged, and no event follows.
 */
package com.caltenex.band.my.presenter.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.caltenex.band.my.event.UserAvatarEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.utils.AppPaths;
import com.caltenex.band.my.utils.AvatarUtils;
import com.caltenex.band.my.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载用户头像，保存到 AvatarUtils 的头像文件后发送 UserAvatarEvent
 */
public class AvatarDownloadPresenter {

    public AvatarDownloadPresenter() {
    }

    public void downloadAvatar(final String avatarUrl) {
        // For a null or empty URL, no thread is started and no event is posted.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Picasso's get() blocks until the image is loaded, so this call must stay on
                    // the background thread and off the caller's thread.
                    Bitmap bitmap = ApiClient.getPicasso().load(avatarUrl).get();
                    File file = new File(AppPaths.FILE_DIR, AvatarUtils.AVATAR_FILE_NAME);
                    // Creates the directory on first use. The result is not checked, so a failure
                    // shows up as an IOException when the stream opens.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                    // Posted only after the stream is closed, so listeners read a complete file.
                    EventPoster.postEvent(new UserAvatarEvent());
                } catch (IOException e) {
                    LogUtils.e("avatar download failed: " + e);
                }
            }
        }).start();
    }
}
