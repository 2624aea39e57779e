package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class AnimationCompleteCallback implements AnimationCallback {
        final FloatingWindowManager manager;
        final Runnable onDone;
        AnimationCompleteCallback(FloatingWindowManager manager, Runnable onDone) {
            this.manager = manager;
            this.onDone = onDone;
        }
        @Override
        public void onFinished() {
            // Clicks come back first. onDone, which may be null, runs before the menu is enabled and
            // opened.
            manager.centerView.setClickable(true);
            if (onDone != null) {
                onDone.run();
            }
            manager.radialMenu.setMenuEnabled(true);
            manager.radialMenu.expand(true);
        }
    }
