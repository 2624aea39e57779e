package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.camera.CameraFloatingManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification.RecordNotificationManager;

import devicehost.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * The app as each test runs it (robolectric.properties), with the device's media store. The
 * floating window, the notification manager and what they hold live for the whole process; after
 * each test they go, as when the process ends, so the next test starts without them.
 */
public class TestDuRecorderApplication extends DuRecorderApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        FloatingWindowManager manager = ReflectionHelpers.getStaticField(FloatingWindowManager.class, "instance");
        if (manager != null) {
            manager.stop();
            ReflectionHelpers.setStaticField(FloatingWindowManager.class, "instance", null);
        }
        CameraFloatingManager.release();
        ReflectionHelpers.setStaticField(RecordNotificationManager.class, "instance", null);
    }
}
