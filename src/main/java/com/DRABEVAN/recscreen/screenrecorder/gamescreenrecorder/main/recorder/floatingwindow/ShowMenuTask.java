/*
 * Posted task that restores clicks on the center view when atEdge is true.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class ShowMenuTask implements Runnable {
        final FloatingWindowManager manager;
        final boolean atEdge;
        ShowMenuTask(FloatingWindowManager manager, boolean atEdge) {
            this.manager = manager;
            this.atEdge = atEdge;
        }
        @Override
        public void run() {
            // Away from an edge this does nothing.
            if (atEdge) {
                // atEdge is fixed when the task is built, so the check uses the state at that
                // moment, not when the task runs.
                manager.centerView.setClickable(true);
            }
        }
    }
