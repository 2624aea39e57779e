/*
 * Tap handler that closes an open menu with animation. Otherwise it snaps the window to an edge
 * and leaves ToggleCompleteTask to re-enable it. Both paths report the toggle.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
        final FloatingWindowManager manager;
        MenuToggleClickListener(FloatingWindowManager manager) {
            this.manager = manager;
        }
        @Override
        public void onClick(View v) {
            // Ignored while the center view is hidden or the menu is animating.
            if (manager.centerView.isVisible() && !manager.radialMenu.isAnimating()) {
                if (manager.isMenuShowing()) {
                    manager.radialMenu.collapse(true);
                    manager.statsReporter.reportMenuClose();
                } else {
                    // A leftover drag flag is cleared first. Clicks then stay off until
                    // ToggleCompleteTask turns them back on.
                    if (manager.centerView.isDragging()) {
                        manager.centerView.endDrag();
                    }
                    manager.centerView.setClickable(false);
                    manager.snapToEdge(new ToggleCompleteTask(this));
                }
                manager.statsReporter.onToggle();
                manager.setAnimationRunning(false);
            }
        }
    }
