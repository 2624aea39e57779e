/*
 * The menu's toggle button, drawn as home while idle and as stop while recording.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.Context;
import android.widget.ImageView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

/**
 * The menu's second button: it opens the app while idle and stops a recording.
 */
public class ToggleButtonView extends ImageView {

    public ToggleButtonView(Context context) {
        super(context);
        // Every new button starts with the home image.
        showStartState();
    }

    void showStartState() {
        setImageResource(R.drawable.durec_float_home_selector);
    }

    void showStopState() {
        setImageResource(R.drawable.durec_float_rec_stop_selector);
    }

    void show() {
        setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the button keeps its space in the layout.
     */
    void hide() {
        setVisibility(INVISIBLE);
    }
}
