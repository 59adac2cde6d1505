/*
 * Shows a camera preview and saves a JPEG whenever the shutter is tapped or a SyncRequestEvent
 * arrives. The camera is opened in onResume and released in onPause. Preview starts only once both
 * the camera and the surface exist, whichever of them is ready second. onCreate and onDestroy
 * register and unregister for events, and they send the open and close shake commands through
 * CommandQueue.
 */
package com.caltenex.band.my.ui.widgets.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.event.SyncRequestEvent;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.SoundPlayer;
import com.caltenex.band.my.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 遥控拍照: 预览相机, 点击快门或摇动手环拍照.
 */
public class CameraActivity extends CrpBaseActivity implements SurfaceHolder.Callback {

    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Registration here and unregistration in onDestroy cover the whole lifetime of the
        // activity, including while it is paused.
        EventBus.getDefault().register(this);

        ((SurfaceView) findViewById(R.id.sv_camera_preview)).getHolder().addCallback(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        // Sends the open-shake command when the screen is created; onDestroy sends the matching
        // close command.
        switchShakeMode(CommandQueue.CMD_OPEN_SHAKE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened on every resume because onPause releases it.
        mCamera = Camera.open();
        // If the surface is not created yet, this does nothing; surfaceCreated then starts the
        // preview.
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera on pause frees it for other apps. The null value also makes
        // takePhoto ignore requests while paused.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        switchShakeMode(CommandQueue.CMD_CLOSE_SHAKE);
        EventBus.getDefault().unregister(this);
    }

    /**
     * TT 手环需要打开摇一摇模式, 其他手环摇动时直接上报拍照.
     */
    private void switchShakeMode(int cmd) {
        // A command is queued only when DeviceModelUtils.isTTBand() is true; for any other band
        // the call does nothing.
        if (DeviceModelUtils.isTTBand()) {
            CommandQueue.getInstance().insertCmdQueue(new CommandPacket(null, cmd));
        }
    }

    /**
     * 摇动手环
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncRequestEvent(SyncRequestEvent event) {
        // Handled on the main thread, so it runs takePhoto exactly like a shutter tap.
        takePhoto();
    }

    private void takePhoto() {
        // The camera is null while paused, so a shake or tap at that time is dropped.
        if (mCamera == null) {
            return;
        }
        SoundPlayer.playSound(this, SoundPlayer.TAKE_PHOTO_SOUND);
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                savePhoto(data);
                // The preview stops after a capture, so it is restarted here to keep the
                // viewfinder live.
                camera.startPreview();
            }
        });
    }

    private void savePhoto(byte[] data) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // The name uses the current time in milliseconds, so each capture gets its own file under
        // DCIM.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A null buffer is written as an empty file; the toast appears only when the write
            // succeeds.
            out.write(data == null ? new byte[0] : data);
            ToastUtils.showShort(this, getString(R.string.photo_saved));
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void startPreview() {
        // Both onResume and surfaceCreated call this method; only the call made after both are
        // ready actually starts the preview.
        if (mCamera == null || mSurfaceHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder means a later onResume waits for surfaceCreated before starting the
        // preview again.
        mSurfaceHolder = null;
    }
}
