/*
 * Turns a music-control value from the band into a media key press on the phone. getInstance
 * returns one shared object but stores a fresh AudioManager on each call. That manager is then
 * used both to check whether music is playing and to dispatch key events. reviseMusicStatus picks
 * toggle, previous or next, and sendMediaKey chooses how to deliver the key by Android version.
 */
package com.caltenex.band.my.ble.utils;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.SystemUtils;

public class MusicKeyController {

    public static final String NEXT = "next";
    public static final String PREVIOUS = "previous";
    public static final String TOGGLE_PAUSE = "togglepause";
    public static final String PAUSE = "pause";
    public static final String STOP = "stop";
    public static final String MUSIC_SERVICE_COMMAND_ACTION = "com.android.music.musicservicecommand";
    public static final String COMMAND_EXTRA = "command";

    private static MusicKeyController instance;
    /**
     * Static, and replaced from the passed context on every getInstance call. Instance methods
     * read it, so getInstance must run first.
     */
    private static AudioManager mAudioManager;

    private MusicKeyController() {
    }

    public static MusicKeyController getInstance(Context context) {
        if (null == instance) {
            instance = new MusicKeyController();
        }
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return instance;
    }

    /**
     * Band value 0 toggles play/pause, 1 skips back and 2 skips forward. Any other value is
     * ignored.
     */
    public void reviseMusicStatus(int value) {
        switch (value) {
            case 0x00:
                togglePlayPause();
                break;
            case 0x01:
                skipToPrevious();
                break;
            case 0x02:
                skipToNext();
                break;
            default:
                break;
        }
    }

    private boolean isMusicPlaying() {
        return mAudioManager.isMusicActive();
    }

    private void skipToNext() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    private void skipToPrevious() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    private void togglePlayPause() {
        // Sends an explicit pause or play key, chosen by isMusicActive, instead of a toggle key.
        if (isMusicPlaying()) {
            sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        } else {
            sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        }
    }

    private void sendMediaKey(int keyValue) {
        LogUtils.d("keyValue: " + keyValue);

        // KitKat and newer go through AudioManager. Older versions inject the key through
        // Instrumentation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dispatchMediaKeyEvent(keyValue);
        } else {
            sendKeyWithInstrumentation(keyValue);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void dispatchMediaKeyEvent(int keyValue) {
        // The down event is stamped one millisecond before now and the up event at now, so the
        // pair forms a single press with up following down.
        long eventTime = SystemClock.uptimeMillis() - 1;
        KeyEvent downEvent = new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_DOWN, keyValue, 0);
        mAudioManager.dispatchMediaKeyEvent(downEvent);

        KeyEvent upEvent = new KeyEvent(eventTime + 1, eventTime + 1,
                KeyEvent.ACTION_UP, keyValue, 0);
        mAudioManager.dispatchMediaKeyEvent(upEvent);

        // On EMUI, next and previous are also broadcast as a music service command. Play and pause
        // get no broadcast because emuiMusicCmd stays empty.
        if (SystemUtils.isEMUI()) {
            String emuiMusicCmd = "";

            if (keyValue == KeyEvent.KEYCODE_MEDIA_NEXT) {
                emuiMusicCmd = NEXT;
            } else if (keyValue == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                emuiMusicCmd = PREVIOUS;
            }

            if (!TextUtils.isEmpty(emuiMusicCmd)) {
                Intent i = new Intent(MUSIC_SERVICE_COMMAND_ACTION);
                i.putExtra(COMMAND_EXTRA, emuiMusicCmd);
                CrpApplication.getInstance().sendBroadcast(i);
            }
        }
    }

    private void sendKeyWithInstrumentation(final int keyCode) {
        // Runs on a new thread because sendKeyDownUpSync blocks and cannot be called from the main
        // thread. Failures are only logged.
        new Thread() {

            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    LogUtils.e("Instrumentation error: " + e.toString());
                }
            }
        }.start();
    }

}
