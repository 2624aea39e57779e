/*
 * Deletes each given file path in turn and logs one success or failure event per path. A failed
 * delete does not stop the rest. deleteSelected hands it to MainThreadPoster.runInBackground.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class DeleteRunnable implements Runnable {
    final PictureListActivity activity;
    final ArrayList paths;

    DeleteRunnable(PictureListActivity activity, ArrayList paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            // Entries are raw String paths, already limited to files that existed when the
            // selection was collected.
            if (FileUtils.delete(new File((String) it.next()))) {
                activity.logDeleteSuccess();
            } else {
                activity.logDeleteFail();
            }
        }
    }
}
