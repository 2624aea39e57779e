package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.graphics.Point;

/**
 * A drag closes the menu and keeps the bubble bright. Dropped on the close target, the bubble
 * flies into it and the floating window quits; dropped elsewhere, it docks to the nearest edge.
 */
class CenterEventHandler implements CenterListener {
    final FloatingWindowManager manager;

    CenterEventHandler(FloatingWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDragStart() {
        manager.setAnimationRunning(true);
        manager.closeMenu(false);
    }

    @Override
    public void onDragEnd() {
        if (manager.shakeDetector.contains(manager.centerView.getCenterX(), manager.centerView.getCenterY())) {
            new MenuAnimator(manager).start(new Point(manager.centerView.getX(), manager.centerView.getY()),
                    new Point(manager.shakeDetector.getX(), manager.shakeDetector.getY()));
        } else {
            manager.centerView.resetEdge();
            manager.updateMenuAngles();
            manager.setAnimationRunning(false);
        }
    }
}
