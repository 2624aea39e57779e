/*
 * Moves the center view to its reset position, recomputes the menu angles and disables the menu,
 * all before making the view visible, so it appears already placed.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.view.View;

class ResetWindowTask implements Runnable {
        final FloatingWindowManager manager;
        ResetWindowTask(FloatingWindowManager manager) {
            this.manager = manager;
        }
        @Override
        public void run() {
            manager.resetCenterPosition();
            manager.updateMenuAngles();
            manager.radialMenu.setMenuEnabled(false);
            manager.centerView.setVisibility(View.VISIBLE);
        }
    }
