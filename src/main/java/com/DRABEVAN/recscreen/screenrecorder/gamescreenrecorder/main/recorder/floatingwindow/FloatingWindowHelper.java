package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;

/**
 * Screen geometry and window settings shared by the floating windows. Edges are numbered 0 top,
 * 1 right, 2 left, 3 bottom.
 */
public class FloatingWindowHelper {
    /** Start and end angle of the menu arc per edge, in degrees clockwise from the right. */
    private static final int[][] MENU_ANGLES = {{180, 0}, {270, 90}, {-90, 90}, {180, 360}};

    public static int[] getMenuAngles(int edge) {
        return MENU_ANGLES[edge].clone();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight();
    }

    public static int getMenuRadius(Resources res) {
        return res.getDimensionPixelSize(R.dimen.durec_float_menu_radius);
    }

    /**
     * The middle of the view's top edge on the screen.
     */
    public static Point getAnchorPoint(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0] + view.getWidth() / 2, location[1]);
    }

    /**
     * An overlay that takes touches but not the keyboard, placed from the screen's top left.
     */
    public static void initLayoutParams(WindowManager.LayoutParams params) {
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Takes the bubble and its menu off the screen.
     */
    public static void hideAll(Context context) {
        FloatingWindowManager.getInstance(context).hideWindow();
    }
}
