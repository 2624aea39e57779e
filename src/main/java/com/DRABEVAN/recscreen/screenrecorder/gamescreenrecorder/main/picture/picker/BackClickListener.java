/*
 * Closes the picker screen when its toolbar back button is tapped, by finishing the
 * MediaPickerActivity it was created with.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MediaPickerActivity activity;

    BackClickListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();//关闭选择界面
    }
}
