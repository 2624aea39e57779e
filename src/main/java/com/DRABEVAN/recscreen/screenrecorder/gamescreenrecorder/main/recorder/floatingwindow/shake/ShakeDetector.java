package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.shake;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.BaseWindow;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowHelper;

/**
 * The close target: a round mark at the bottom middle of the screen, shown while the idle bubble
 * is dragged. A bubble dropped on it quits the floating window.
 */
public class ShakeDetector extends BaseWindow {

    public ShakeDetector(Context context) {
        super(context);
    }

    /**
     * Builds the mark; it lets touches through to what lies under it.
     */
    public void start() {
        TextView mark = new TextView(context);
        mark.setGravity(Gravity.CENTER);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundResource(R.drawable.durec_float_close_bg);
        mark.setText(R.string.durec_common_close);
        int size = context.getResources().getDimensionPixelSize(R.dimen.durec_float_center_size);
        setView(mark);
        setWidth(size);
        setHeight(size);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    public void open() {
        setPosition((FloatingWindowHelper.getScreenWidth(context) - getWidth()) / 2,
                FloatingWindowHelper.getScreenHeight(context) - 2 * getHeight());
        show();
    }

    public void close() {
        dismiss();
    }

    /**
     * Whether a bubble with its middle at x, y touches the showing mark.
     */
    public boolean contains(int x, int y) {
        return isShowing() && Math.abs(x - getX() - getWidth() / 2) < getWidth() && Math.abs(y - getY() - getHeight() / 2) < getHeight();
    }
}
