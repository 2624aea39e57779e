package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class ApplyStateTask implements Runnable {
        final FloatingWindowManager manager;
        final int state;
        ApplyStateTask(FloatingWindowManager manager, int state) {
            this.manager = manager;
            this.state = state;
        }
        @Override
        public void run() {
            // Applies the state captured when the task was created, not the current one.
            manager.updateButtons(state);
        }
    }
