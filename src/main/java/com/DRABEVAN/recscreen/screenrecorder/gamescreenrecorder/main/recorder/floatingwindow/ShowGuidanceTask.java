/*
 * Shows a new GuidanceWindow whose arrow points at the anchor point FloatingWindowHelper computes
 * for the manager's record image. MenuStateCallback posts this after the menu opens.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.graphics.Point;

class ShowGuidanceTask implements Runnable {
            final MenuStateCallback owner;
            ShowGuidanceTask(MenuStateCallback owner) {
                this.owner = owner;
            }
            @Override
            public void run() {
                Point anchorPoint = FloatingWindowHelper.getAnchorPoint(owner.manager.recordImage);
                new GuidanceWindow(owner.manager.context, anchorPoint).show();
            }
        }
