package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.NoBrowserException;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;

/**
 * Asks the user once to rate the app in the store. The prompt is an overlay window, as the app's
 * other floating windows, so it can be shown from the application context.
 */
public class RateManager {
    private static final String PREFS = "durec_rate";
    private static final String KEY_ASKED = "asked";

    /**
     * Shows the prompt unless it was shown before or the app may not draw over other apps.
     */
    public static void tryShowRateDialog(Context context) {
        if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ASKED, false)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ASKED, true).apply();
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setMessage(R.string.durec_rate_message)
                .setPositiveButton(R.string.durec_rate_now, new RateClickListener(context))
                .setNegativeButton(R.string.durec_rate_later, null)
                .create();
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        dialog.show();
    }

    /**
     * Opens the app's page in the store, when a store app is there to open it.
     */
    static class RateClickListener implements DialogInterface.OnClickListener {
        private final Context context;

        RateClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                ScreenUtils.openMarketUrl(context, "market://details?id=" + context.getPackageName());
            } catch (NoBrowserException e) {
                Logger.warn("RateManager", "no store app", e);
            }
        }
    }
}
