/*
 * Deferred body of postShowWindow: when MainThreadPoster runs it, it calls startRecordService with
 * the menu and overlay flags captured at post time.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class ShowWindowTask implements Runnable {
    final FloatingWindowManager manager;
    final boolean showMenu;
    final boolean checkOverlay;

    ShowWindowTask(FloatingWindowManager manager, boolean showMenu, boolean checkOverlay) {
        this.manager = manager;
        this.showMenu = showMenu;
        this.checkOverlay = checkOverlay;
    }

    @Override
    public void run() {
        manager.startRecordService(showMenu, checkOverlay);
    }
}
