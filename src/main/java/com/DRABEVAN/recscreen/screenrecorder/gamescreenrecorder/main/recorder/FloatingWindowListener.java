/*
 * Passes the floating window's restart event to the controller, which tells its listeners a
 * restart is coming and then schedules a delayed start.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.popup.OnRestartListener;

class FloatingWindowListener implements OnRestartListener {

    final RecordController controller;

    FloatingWindowListener(final RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void onRestart() {
        controller.restartRecord();
    }

}
