/*
 * Reacts to the radial menu's state changes. The center view is unclickable while the menu opens
 * or closes and clickable again once it settles. toggleView is shown with an open menu and hidden
 * with a closed one.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu.MenuStateListener;

class MenuStateCallback implements MenuStateListener {
        final FloatingWindowManager manager;
        MenuStateCallback(FloatingWindowManager manager) {
            this.manager = manager;
        }
        @Override
        public void onMenuOpened() {
            Logger.info("FloatingWindowManager", "menu opened");
            manager.centerView.setClickable(true);
            manager.toggleView.show();
            if (GuidanceSettings.isEnabled()) {
                // When guidance is enabled, ShowGuidanceTask runs on the UI thread 200 ms after
                // the menu opens and points a GuidanceWindow at the record image.
                manager.centerView.postDelayed(new ShowGuidanceTask(this), 200);
            }
        }
        @Override
        public void onMenuOpening() {
            Logger.info("FloatingWindowManager", "menu opening");
            manager.centerView.setClickable(false);
        }
        @Override
        public void onMenuClosed() {
            Logger.info("FloatingWindowManager", "menu closed");
            manager.centerView.setClickable(true);
            manager.toggleView.hide();
        }
        @Override
        public void onMenuClosing() {
            Logger.info("FloatingWindowManager", "menu closing");
            manager.centerView.setClickable(false);
        }
    }
