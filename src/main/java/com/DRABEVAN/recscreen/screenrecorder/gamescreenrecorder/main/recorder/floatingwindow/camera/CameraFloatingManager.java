/*
 * Shows the front camera's preview in a small overlay window, held in one lazily made instance
 * built on the application context. show opens the camera before adding the window, so
 * surfaceCreated finds a camera to attach the preview to. hide releases the camera and then
 * removes the window. rotate keeps the picture upright and swaps the window's width and height
 * when the device is in landscape. Each state step is sent as a local broadcast, as described in
 * the class comment.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.BaseWindow;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.io.IOException;

/**
 * The front camera's picture in a small window over the screen, so the player shows in the
 * recording. Each step is told through the local broadcast CAMERA_STATE_CHANGED, extra "state":
 * state_opening, state_opened, state_closing, state_closed, or state_error when no camera opens.
 */
public class CameraFloatingManager implements SurfaceHolder.Callback {
    private static final String TAG = "CameraFloatingManager";
    private static CameraFloatingManager instance;
    private final Context context;
    private final BaseWindow window;
    private final int width;
    private final int height;
    private Camera camera;
    /**
     * Filled by frontCamera, so after show it holds the front camera's data, which rotate reads.
     */
    private final Camera.CameraInfo info = new Camera.CameraInfo();

    public static synchronized CameraFloatingManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the instance does not hold on to an activity.
            instance = new CameraFloatingManager(context.getApplicationContext());
        }
        return instance;
    }

    private CameraFloatingManager(Context context) {
        this.context = context;
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        window = new BaseWindow(context);
        window.setView(preview);
        width = context.getResources().getDimensionPixelSize(R.dimen.durec_camera_window_width);
        // A 3:4 portrait window: a width of 300 px gives a height of 400 px.
        height = width * 4 / 3;
        window.setWidth(width);
        window.setHeight(height);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        broadcast("state_opening");
        try {
            // Both frontCamera and Camera.open report failure as a RuntimeException, so both end
            // here with state_error.
            camera = Camera.open(frontCamera());
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no front camera", e);
            broadcast("state_error");
            return;
        }
        // Sizes the window before it is added, so the first layout already matches the rotation.
        rotate(-1);
        window.show();
        broadcast("state_opened");
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        broadcast("state_closing");
        // camera is nulled before the window goes, so surfaceDestroyed, whenever it runs after
        // this, finds no camera and skips stopPreview.
        camera.release();
        camera = null;
        window.dismiss();
        broadcast("state_closed");
    }

    /**
     * Turns the picture upright for the device held at angle degrees (the raw sensor angle, -1
     * when unknown: then the screen's rotation counts); the window turns with it.
     */
    public void rotate(int angle) {
        // Does nothing while the camera is closed.
        if (camera == null) {
            return;
        }
        int degrees;
        if (angle < 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            degrees = wm.getDefaultDisplay().getRotation() * 90;
        } else {
            // Rounds the sensor angle to the nearest quarter turn and reverses its direction: 100
            // becomes 1 quarter turn, so degrees is 270; both 350 and 0 give 0.
            degrees = (360 - (angle + 45) / 90 % 4 * 90) % 360;
        }
        // With a front camera orientation of 270 and degrees 0, (360 - 270) % 360 gives 90.
        camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
        // For 90 or 270 degrees the window is landscape, and 300x400 becomes 400x300.
        boolean landscape = degrees % 180 != 0;
        window.setWidth(landscape ? height : width);
        window.setHeight(landscape ? width : height);
        // Applied only while the window is showing; otherwise it is kept for the next show.
        window.layout();
    }

    /**
     * Closes the camera and its window for good.
     */
    public static synchronized void release() {
        // Drops the instance, so the next getInstance builds a fresh window and surface.
        if (instance != null) {
            instance.hide();
            instance = null;
        }
    }

    /**
     * The id of the front camera; RuntimeException when there is none.
     */
    private int frontCamera() {
        // Fills info for each id in turn, and throws as well when the device has no cameras at
        // all.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        throw new RuntimeException("no front camera");
    }

    private void broadcast(String state) {
        Intent intent = new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CAMERA_STATE_CHANGED");
        intent.putExtra("state", state);
        // A local broadcast is delivered only to receivers inside this app.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // The window stays up but shows no picture.
            Logger.warn(TAG, "no camera picture", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Skipped once hide has already released and nulled the camera.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
