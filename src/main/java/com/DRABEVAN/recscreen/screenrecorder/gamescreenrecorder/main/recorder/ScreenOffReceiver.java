/*
 * Receiver registered before each scheduled recording start. When the screen turns off, it asks
 * the controller to stop the recorder with reason 5.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {

    final RecordController controller;
    private String lastAction = null;

    ScreenOffReceiver(final RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        lastAction = intent.getAction();
        // Matching on the action means any other broadcast delivered to this receiver is ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
            controller.onScreenOff();
        }
    }
}
