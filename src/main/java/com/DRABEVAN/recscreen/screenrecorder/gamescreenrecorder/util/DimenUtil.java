package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util;

import android.content.Context;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

public class DimenUtil {

    /**
     * The room above and below the content of a notification row, in pixels.
     */
    public static int getPadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.durec_cn_padding);
    }
}
