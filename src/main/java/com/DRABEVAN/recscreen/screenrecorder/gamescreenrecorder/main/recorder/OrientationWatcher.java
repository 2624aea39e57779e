/*
 * Watches device orientation and tells the controller's listeners only when the display rotation
 * actually changes, not on every sensor angle update. It shares the rotation field with the
 * controller, which updates it the same way on configuration changes, so one rotation change
 * produces a single notification.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.Iterator;

class OrientationWatcher extends OrientationEventListener {

    final RecordController controller;

    public OrientationWatcher(final RecordController controller,
            final Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    public void enable() {
        // enable() seeds the stored rotation, so the controller's display must already be set
        // before this is called.
        super.enable();
        controller.rotation = controller.display.getRotation();
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        int rotationTo = controller.display.getRotation();
        if (controller.rotation != rotationTo) {
            synchronized (controller.listeners) {
                for (Iterator iterator = controller.listeners.iterator(); iterator
                        .hasNext();) {
                    RecordListener l = (RecordListener) iterator.next();
                    l.onRotationChanged(rotationTo, orientation);
                }
            }
            // The stored rotation is updated after notifying, so during the callbacks the field
            // still holds the old value while listeners receive the new one.
            controller.rotation = rotationTo;
        }
    }
}
