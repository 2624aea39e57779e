package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseActivity;

import java.util.ArrayList;

/**
 * The screen that stitches pictures into one long picture. Only its start is here yet: the screen
 * itself comes with the stitching.
 */
public class PictureCompositionActivity extends BaseActivity {
    static final String EXTRA_PATHS = "paths";
    static final String EXTRA_SOURCE = "source";

    /** source names the screen the pictures come from, such as "pictureList". */
    public static void start(Context context, ArrayList<String> paths, String source) {
        Intent intent = new Intent(context, PictureCompositionActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
