/*
 * Counts down whole seconds on a centred, untouchable overlay window. show(seconds) displays the
 * number and schedules this Runnable on the main looper once a second; each run lowers the number,
 * and the run that reaches zero dismisses the window and calls the listener's onRestart, if one is
 * set.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.BaseWindow;

/**
 * The countdown overlay shown before a recording starts: the seconds left in the middle of the
 * screen. At zero it goes away and tells its listener to start the recording.
 */
public class FloatingWindow extends BaseWindow implements Runnable {
    private final TextView countView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRestartListener listener;
    private int remaining;

    public FloatingWindow(Context context) {
        super(context);
        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
        countView.setTextColor(Color.WHITE);
        countView.setShadowLayer(8, 0, 0, Color.BLACK);
        countView.setGravity(Gravity.CENTER);
        setView(countView);
        // FLAG_NOT_TOUCHABLE lets touches pass through to whatever lies beneath while the count is
        // up.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER;
    }

    public void setListener(OnRestartListener listener) {
        this.listener = listener;
    }

    public void show(int seconds) {
        // Cancelling a pending tick first makes a repeated show restart the count instead of
        // running two countdowns at once.
        handler.removeCallbacks(this);
        remaining = seconds;
        countView.setText(String.valueOf(remaining));
        show();
        handler.postDelayed(this, 1000);
    }

    /**
     * One second has passed.
     */
    @Override
    public void run() {
        remaining--;
        // Starting from 3 the screen reads 3, 2, 1 and the listener fires one second after 1; a
        // start of 0 or less still waits one second, then dismisses and fires.
        if (remaining > 0) {
            countView.setText(String.valueOf(remaining));
            handler.postDelayed(this, 1000);
        } else {
            dismiss();
            if (listener != null) {
                listener.onRestart();
            }
        }
    }
}
