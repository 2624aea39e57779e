package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.text.NumberFormat;

/**
 * The screen, the system's touch display and links opened in other apps.
 */
public class ScreenUtils {

    private static DisplayMetrics getRealMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) DuRecorderApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** In pixels, in the current orientation. */
    public static int getScreenWidth() {
        return getRealMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    /**
     * The system navigation bar's width (x, when it stands at the side) and height (y), in pixels.
     */
    public static Point getNavigationBarSize(Context context) {
        Resources res = context.getResources();
        return new Point(getSystemDimension(res, "navigation_bar_width"), getSystemDimension(res, "navigation_bar_height"));
    }

    private static int getSystemDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A count as shown to the user, in the user's digits and grouping. */
    public static String formatCount(int count) {
        return NumberFormat.getInstance().format(count);
    }

    /** False in mainland China, where the store and the social pages the app links to are not reached. */
    public static boolean isInternational(Context context) {
        return !"CN".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
    }

    public static void openMarketUrl(Context context, String url) throws NoBrowserException {
        openWebUrl(context, url);
    }

    public static void openWebUrl(Context context, String url) throws NoBrowserException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new NoBrowserException(url);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The system's "show touches" display; only apps allowed to write system settings can change it. */
    public static void setShowTouches(Context context, boolean show) {
        try {
            Settings.System.putInt(context.getContentResolver(), "show_touches", show ? 1 : 0);
        } catch (RuntimeException e) {
            Logger.warn("ScreenUtils", "show_touches not written", e);
        }
    }

    /**
     * The device mic state: enabled means not muted.
     */
    public static boolean isMicEnabled(Context context) {
        return !((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute();
    }

    public static void setMicEnabled(Context context, boolean enabled) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(!enabled);
    }
}
