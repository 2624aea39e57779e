package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The prompt of an empty list: an icon above a message.
 */
public class DuEmptyView extends TextView {

    public DuEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public void setMessage(int stringRes) {
        setText(stringRes);
    }
}
