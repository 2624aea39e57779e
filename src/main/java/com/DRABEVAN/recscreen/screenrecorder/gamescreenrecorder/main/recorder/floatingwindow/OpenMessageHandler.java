/*
 * Main-looper handler for AutoOpenController. Message 1, posted by scheduleOpen 200 ms earlier,
 * opens the manager's shakeDetector and sets scheduled to true; other messages do nothing.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class OpenMessageHandler extends Handler {
    final AutoOpenController owner;
    OpenMessageHandler(AutoOpenController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            owner.manager.shakeDetector.open();
            owner.scheduled = true;
        }
    }
}
