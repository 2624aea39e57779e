package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class ShowMenuTask implements Runnable {
        final FloatingWindowManager manager;
        final boolean show;
        ShowMenuTask(FloatingWindowManager manager, boolean show) {
            this.manager = manager;
            this.show = show;
        }
        @Override
        public void run() {
            // With show false this does nothing.
            if (show) {
                manager.centerView.setClickable(true);
            }
        }
    }
