package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The bubble the menu opens around, known by its content view, whose layout params are its
 * window's once it has been shown.
 */
public class MenuDecorView {
    private final View content;

    public MenuDecorView(View content) {
        this.content = content;
    }

    /**
     * The middle of the bubble when its window has its top left at x, y.
     */
    Point getCenter(int x, int y) {
        ViewGroup.LayoutParams params = content.getLayoutParams();
        return new Point(x + params.width / 2, y + params.height / 2);
    }

    Point getCenter() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) content.getLayoutParams();
        return getCenter(params.x, params.y);
    }
}
