/*
 * Polls free storage every 5 seconds while a recording runs and stops it with reason 2 when less
 * than 100 MB remain. The first check comes 5 seconds after start. A check that follows
 * requestStop still runs, but stopWithReason then does nothing if no recording is running.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.StorageUtils;

class StorageWatchdog extends Thread {
    final ScreenRecordManager owner;
    private volatile boolean stopped;

    StorageWatchdog(ScreenRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 100 MB
            if (!StorageUtils.hasEnoughSpace(104857600L)) {
                stopped = true;
                owner.stopWithReason(2);
            }
        }
    }

    public void requestStop() {
        stopped = true;
    }
}
