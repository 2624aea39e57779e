package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; it shows the default font.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
