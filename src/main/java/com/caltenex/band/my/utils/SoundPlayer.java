/*
 * Plays the two bundled alert sounds through one lazily built SoundPool shared by all callers.
 * playSound creates the pool on first use, asks it to load the requested raw resource, and
 * installs a load-complete listener that starts playback once loading finishes. The pool holds a
 * single listener, so each call replaces the previous one, and each call loads the sample again
 * rather than reusing an earlier sample id.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.caltenex.band.my.R;

/**
 * 播放提示音
 */
public class SoundPlayer {
    private static final int MAX_STREAMS = 10;

    public static final int FIND_PHONE_SOUND = 11;
    public static final int TAKE_PHOTO_SOUND = 12;

    private static SoundPool soundPool = null;

    private static boolean soundPoolReady = false;

    private static void initSoundPool() {
        // API 21 and later build the pool with audio attributes on the notification stream; older
        // versions use the constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(MAX_STREAMS);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
            builder.setAudioAttributes(attrBuilder.build());

            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }
        // Marked ready as soon as the pool object exists, before any sample has loaded.
        soundPoolReady = true;
    }

    public static void playSound(final Context context, final int sound) {
        if (soundPool == null || !soundPoolReady) {
            initSoundPool();
        }

        // Unknown sound codes load nothing, though a listener is still installed.
        switch (sound) {
            case FIND_PHONE_SOUND:
                soundPool.load(context, R.raw.find_phone, 1);
                break;
            case TAKE_PHOTO_SOUND:
                soundPool.load(context, R.raw.take_photo, 1);
                break;
            default:
                break;
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                switch (sound) {
                    case FIND_PHONE_SOUND:
                        // A loop count of 1 plays the find-phone sound twice in all; the photo
                        // sound below uses loop 0 and plays once.
                        SoundPlayer.soundPool.play(sampleId, 2.0f, 2.0f, 0, 1, 1f);
                        break;
                    case TAKE_PHOTO_SOUND:
                        SoundPlayer.soundPool.play(sampleId, 2.0f, 2.0f, 0, 0, 1f);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
