/*
 * Shows the about screen with the installed package's version name filled into a version string.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

/**
 * The app's name and version.
 */
public class DuRecordAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_about_activity);
        ((TextView) findViewById(R.id.durec_about_version)).setText(
                getString(R.string.durec_about_version, getVersionName(this)));
    }

    /**
     * Looks up this app's own package; if the lookup throws NameNotFoundException it returns an
     * empty string, so the screen still opens.
     */
    static String getVersionName(Context ctx) {
        try {
            // Flags 0 asks for the basic package info only, which already includes versionName.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
