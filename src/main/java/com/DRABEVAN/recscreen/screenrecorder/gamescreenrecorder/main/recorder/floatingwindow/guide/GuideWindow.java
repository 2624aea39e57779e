/*
 * Shows a full-screen overlay window holding one centred white tip on a translucent black
 * backdrop, and dismisses the window on any tap on it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.BaseWindow;

/**
 * A dimmed full-screen tip on using the bubble; a tap closes it.
 */
public class GuideWindow extends BaseWindow implements View.OnClickListener {

    public GuideWindow(Context context) {
        super(context);
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.WHITE);
        // Alpha 0xB0 is 176 of 255, about 69% opaque, so the screen below shows through dimly.
        tip.setBackgroundColor(0xB0000000);
        tip.setText(R.string.durec_float_guide);
        tip.setOnClickListener(this);
        setView(tip);
        // MATCH_PARENT on both sides makes the whole screen one tap target.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
