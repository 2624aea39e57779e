package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter;

import android.view.View;

/**
 * A tap on an item of a multi-pick grid with the preview enabled.
 */
public interface OnPreviewClickListener {
    void onPreviewRequested(View v, int pos);
}
