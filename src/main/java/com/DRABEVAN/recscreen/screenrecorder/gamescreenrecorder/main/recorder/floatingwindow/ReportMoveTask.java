/*
 * Runnable that calls the manager's quit() through its MenuAnimator owner when run.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class ReportMoveTask implements Runnable {
        final MenuAnimator owner;
        ReportMoveTask(MenuAnimator owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            owner.manager.quit();
        }
    }
