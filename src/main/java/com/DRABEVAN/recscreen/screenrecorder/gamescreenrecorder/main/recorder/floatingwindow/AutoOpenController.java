/*
 * MenuAutoHideListener that switches manager.shakeDetector on and off with a delay.
 * DraggableFloatingWindow calls scheduleOpen at drag start; while the window shows with
 * recordState 1, this posts message 1 for 200 ms later, and OpenMessageHandler then opens the
 * detector. cancelOpen, called at drag end, drops that message and closes the detector.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AutoOpenController implements MenuAutoHideListener {

    Handler handler;
    boolean scheduled;
    final FloatingWindowManager manager;

    AutoOpenController(FloatingWindowManager manager){
        this.manager = manager;
        scheduled = false;
        handler = new OpenMessageHandler(this, Looper.getMainLooper());
    }
    @Override
    public void scheduleOpen() {
        if (manager.showing && manager.recordState == 1) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessageDelayed(message, 200);
        }
        // scheduled is cleared at once; only the delayed message sets it true again.
        scheduled = false;
    }

    @Override
    public void cancelOpen() {
        if (manager.showing) {
            if (manager.recordState == 1) {
                handler.removeMessages(1);
                manager.shakeDetector.close();
            }
        }
    }
}
