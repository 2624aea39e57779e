/*
 * Delayed second half of a rotation reposition. If the center is still visible, it jumps to the
 * precomputed target, fades from alpha 0 to 1 over 200 ms, refreshes the menu angles for its edge
 * and collapses the menu without animation.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class RepositionTask implements Runnable {
    final FloatingWindowCallback owner;
    final int targetX;
    final int targetY;

    RepositionTask(FloatingWindowCallback owner, int targetX, int targetY) {
        this.owner = owner;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        if (this.owner.manager.centerView.isVisible()) {
            this.owner.manager.centerView.moveTo(targetX, targetY);
            this.owner.manager.centerView.animate().alpha(1.0F).setDuration(200L).start();
            this.owner.manager.updateMenuAngles();
            this.owner.manager.closeMenu(false);
            if (this.owner.manager.centerView.isAtEdge()) {
                this.owner.manager.resetCenterEdge();
            }
        }

    }
}
