package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class ApplyStateTask implements Runnable {
        final FloatingWindowManager manager;
        final int mode;
        ApplyStateTask(FloatingWindowManager manager, int mode) {
            this.manager = manager;
            this.mode = mode;
        }
        @Override
        public void run() {
            // Applies the mode captured when the task was created, not the current one.
            manager.updateButtons(mode);
        }
    }
