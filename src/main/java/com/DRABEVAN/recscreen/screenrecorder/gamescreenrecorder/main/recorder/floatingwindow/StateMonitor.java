/*
 * Idle timer for the floating window, driven by StateTickHandler once a second. Each tick
 * classifies the window and acts once enough time has passed since lastChangeTime. An idle open
 * menu collapses and dims, and an idle default view dims to 0.5 alpha. While recording is paused
 * or absent, a dimmed view is restored and resetCenterEdge runs. start resets the timer and
 * opacity; stop ends the ticks.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.os.Handler;
import android.os.Looper;

 class StateMonitor {
        final FloatingWindowManager manager;
        private long lastChangeTime;
        private Handler tickHandler;
         StateMonitor(FloatingWindowManager manager) {
            this.manager = manager;
            lastChangeTime = -1L;
            // Looper.myLooper() ties the ticks to the constructing thread, which must have a
            // Looper.
            tickHandler = new StateTickHandler(this, Looper.myLooper(), manager);
            start();
        }
         void start() {
            setDimmed(false);
            lastChangeTime = System.currentTimeMillis();
            // Removing any pending tick before sending keeps a single tick chain when start is
            // called again.
            tickHandler.removeMessages(1);
            tickHandler.sendEmptyMessageDelayed(1, 1000);
            lastChangeTime = System.currentTimeMillis();
            setDimmed(false);
        }
         void stop() {
            tickHandler.removeMessages(1);
        }
         /**
          * With one-second ticks, an open menu idle for more than 5000 ms collapses and dims on
          * the next tick. A dimmed view with recording paused returns to full opacity after more
          * than 3000 ms. Hidden center views (states 3 and 4) are left alone.
          */
         final void updateState() {
            if (getState() == 0) {
                if (hasElapsed(5000)) {
                    manager.radialMenu.collapse(true);
                    setDimmed(true);
                    lastChangeTime = System.currentTimeMillis();
                }
            } else if (getState() == 1) {
                if (hasElapsed(5000)) {
                    setDimmed(true);
                    lastChangeTime = System.currentTimeMillis();
                }
            } else if ((manager.recordController == null || manager.recordController.isPaused()) && getState() == 2) {
                if (hasElapsed(3000)) {
                    setDimmed(false);
                    manager.resetCenterEdge();
                    lastChangeTime = System.currentTimeMillis();
                }
            }
        }
        // 0: 菜单激活; 1: 默认; 2: 已半透明; 3/4: 中心视图不可见(菜单打开与否)
        private int getState() {
            int state = 1;
            if (manager.radialMenu.isOpen()) {
                state = 0;
            } else if (!manager.centerView.isVisible()) {
                state = isDragging() ? 3 : 4;
            } else if (manager.centerView.getAlpha() != 1.0F &&
                    manager.centerView.getAlpha() == 0.5f) {
                state = 2;
            }
            return state;
        }
        private boolean isDragging() {
            return manager.centerView.isDragging();
        }
         void setDimmed(boolean dimmed) {
            if (dimmed) {
                manager.centerView.animate()
                        .alpha(0.5f)
                        .setDuration(300)
                        .start();
            } else {
                manager.centerView.setAlpha(1f);
            }
        }
        private boolean hasElapsed(long timeoutMillis) {
            return System.currentTimeMillis() - lastChangeTime > timeoutMillis;
        }
    }
