/*
 * Wraps one view added to the WindowManager as an overlay window. Size and position live in a
 * single LayoutParams, which is set up as an overlay by initLayoutParams. A change reaches the
 * screen only through layout, which acts only while the window is showing, or on the next show.
 * The showing flag keeps addView and removeView from running twice.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * One view shown over other apps as its own window. show and dismiss may be called again and
 * again; only the first of each does anything.
 */
public class BaseWindow {
    public final Context context;
    protected final WindowManager windowManager;
    /**
     * Created once and reused for every add and update, so settings made while hidden take effect
     * at show.
     */
    protected final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    protected View view;
    public View rootView;
    private boolean showing;

    public BaseWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        FloatingWindowHelper.initLayoutParams(layoutParams);
    }

    /**
     * Should come before show, because show adds whatever view is set at that moment.
     */
    public void setView(View view) {
        this.view = view;
        this.rootView = view;
    }

    public void setContentView(View view) {
        setView(view);
    }

    /**
     * Stored only; call layout to apply it to a showing window.
     */
    public void setWidth(int width) {
        layoutParams.width = width;
    }

    public void setHeight(int height) {
        layoutParams.height = height;
    }

    public int getX() {
        return layoutParams.x;
    }

    public int getY() {
        return layoutParams.y;
    }

    public int getWidth() {
        return layoutParams.width;
    }

    public int getHeight() {
        return layoutParams.height;
    }

    /**
     * Unlike the size setters, this applies at once through layout.
     */
    public void setPosition(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        layout();
    }

    /**
     * Applies the current size and position to a showing window.
     */
    public void layout() {
        // updateViewLayout works only on a view that has been added, hence the check.
        if (showing) {
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    public void show() {
        if (!showing) {
            windowManager.addView(view, layoutParams);
            showing = true;
        }
    }

    public void dismiss() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * For example "BaseWindow[10,20 300x400 showing]"; the word showing is left out when the
     * window is hidden.
     */
    public String describe() {
        return getClass().getSimpleName() + "[" + getX() + "," + getY() + " " + getWidth() + "x" + getHeight()
                + (showing ? " showing]" : "]");
    }
}
