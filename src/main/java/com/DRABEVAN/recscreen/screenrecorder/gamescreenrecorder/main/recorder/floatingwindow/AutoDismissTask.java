/*
 * Delayed task that GuidanceWindow posts to close itself. It logs, removes its own pending post
 * from the window's handler, then dismisses the window, which also marks the guidance as shown.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

class AutoDismissTask implements Runnable {
            final GuidanceWindow owner;
            AutoDismissTask(GuidanceWindow owner) {
                this.owner = owner;
            }
            @Override
            public void run() {
                Logger.info("FloatingWindow", "auto dismiss");
                owner.handler.removeCallbacks(owner.dismissTask);
                owner.dismiss();
            }
        }
