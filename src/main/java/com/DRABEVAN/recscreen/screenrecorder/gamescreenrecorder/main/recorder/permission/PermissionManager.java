package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen capture permission (the MediaProjection) for recording and screenshots. Without
 * one, a request asks the user through PermissionActivity; callers that ask meanwhile wait for the
 * same answer.
 */
public class PermissionManager {
    private static PermissionManager instance;
    private static final List waiting = new ArrayList();
    public MediaProjection projection;

    public static synchronized PermissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Answers at once while a projection is held, else after the user has answered.
     */
    public static void requestPermission(Context context, PermissionCallback callback) {
        PermissionManager manager = getInstance(context);
        MediaProjection held;
        boolean asking;
        synchronized (PermissionManager.class) {
            held = manager.projection;
            asking = held == null && !waiting.isEmpty();
            if (held == null) {
                waiting.add(callback);
            }
        }
        if (held != null) {
            callback.onPermissionResult(new PermissionResult(held));
        } else if (!asking) {
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Called by PermissionActivity with the user's answer.
     */
    static void onResult(MediaProjection projection) {
        List callbacks;
        synchronized (PermissionManager.class) {
            if (instance != null) {
                instance.projection = projection;
            }
            callbacks = new ArrayList(waiting);
            waiting.clear();
        }
        for (Object callback : callbacks) {
            ((PermissionCallback) callback).onPermissionResult(new PermissionResult(projection));
        }
    }

    public static synchronized boolean isGranted() {
        return instance != null && instance.projection != null;
    }

    /**
     * Stops and drops the projection; the next request asks the user again.
     */
    public static synchronized void reset() {
        if (instance != null && instance.projection != null) {
            instance.projection.stop();
            instance.projection = null;
        }
    }
}
