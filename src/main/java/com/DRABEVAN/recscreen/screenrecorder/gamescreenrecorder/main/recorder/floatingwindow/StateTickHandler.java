/*
 * Repeating one-second tick for StateMonitor: message 1 runs updateState.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StateTickHandler extends Handler {
    final StateMonitor owner;
    final FloatingWindowManager manager;
    StateTickHandler(StateMonitor owner, Looper looper, FloatingWindowManager manager) {
        super(looper);
        this.owner = owner;
        this.manager = manager;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.updateState();
        }
        // The next tick is sent after every message, whatever its what value, so ticks continue
        // until StateMonitor.stop removes the pending one.
        sendEmptyMessageDelayed(1, 1000);
    }
}
