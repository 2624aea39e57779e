/*
 * Main-thread work after recording starts: shows the center, refreshes all buttons and records
 * whether the guide was seen. If it was, the center's edge is reset; otherwise the window is
 * hidden.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;

class ResumeCheckTask implements Runnable {
    final FloatingWindowCallback owner;

    ResumeCheckTask(FloatingWindowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.centerView.show();
        owner.manager.postUpdateState(14);
        owner.shouldShowCenter = GuidanceSettings.isGuideShown();
        if (owner.shouldShowCenter) {
            owner.manager.resetCenterEdge();
        } else {
            owner.manager.hideWindow();
        }

    }
}
