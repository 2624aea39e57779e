/*
 * Local broadcast receiver that reacts only to the app's language-changed action. On that action
 * the controller sends each listener the locale from the current configuration; any other action
 * is ignored.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LanguageReceiver extends BroadcastReceiver {
    final RecordController controller;

    LanguageReceiver(final RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.LANGUAGE_CHANGED"
                .equals(intent.getAction())) {
            this.controller.notifyLanguageChanged();
        }
    }
}
