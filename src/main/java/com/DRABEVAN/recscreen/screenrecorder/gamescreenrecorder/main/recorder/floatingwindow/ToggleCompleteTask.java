/*
 * Finishing step that MenuToggleClickListener passes to snapToEdge. When run, it restores clicks
 * on the center view, enables the radial menu and reports completion, but does not expand the
 * menu.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class ToggleCompleteTask implements Runnable {
            final MenuToggleClickListener owner;
            ToggleCompleteTask(MenuToggleClickListener owner) {
                this.owner = owner;
            }
            @Override
            public void run() {
                owner.manager.centerView.setClickable(true);
                owner.manager.radialMenu.setMenuEnabled(true);
                owner.manager.statsReporter.onToggleComplete();
            }
        }
