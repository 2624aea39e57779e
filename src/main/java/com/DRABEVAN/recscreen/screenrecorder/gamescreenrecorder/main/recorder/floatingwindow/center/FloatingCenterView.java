/*
 * Builds the square record bubble as a draggable overlay window whose single TextView is both
 * label and content view. Callers drive where it sits (resetPosition for the default spot,
 * resetEdge to slide to the nearest edge, animateTo and the snap methods for free moves), how it
 * reads (startPulse, then setTime on each tick, then stopPulse) and whether it is on screen. The
 * edge and animating fields are shared by resetEdge and the getters, so isDocked reports false
 * from the start of a resetEdge slide until its vertical animation finishes.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.center;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.AnimationCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.DraggableFloatingWindow;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowHelper;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.util.Locale;

/**
 * The round record bubble. Idle it reads "REC"; while recording it shows the time, in another
 * colour while paused. It rests against one screen edge (0 top, 1 right, 2 left, 3 bottom).
 */
public class FloatingCenterView extends DraggableFloatingWindow {
    public final View contentView;
    private final TextView label;
    private final int size;
    /**
     * Edge index as in the class comment; it starts at 1, the right edge, which matches
     * resetPosition.
     */
    private int edge = 1;
    private boolean animating;
    private boolean recording;

    public FloatingCenterView(Context context) {
        super(context);
        // One dimension sets both width and height, so the window is square and size serves as its
        // extent on both axes in the edge maths.
        size = context.getResources().getDimensionPixelSize(R.dimen.durec_float_center_size);
        label = new TextView(context);
        label.setId(R.id.durec_float_center);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundResource(R.drawable.durec_float_center_bg);
        label.setText(R.string.durec_float_center_idle);
        // Touches on the label go to this window's own touch handling, inherited from the
        // draggable base.
        label.setOnTouchListener(this);
        contentView = label;
        setView(label);
        setWidth(size);
        setHeight(size);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    /**
     * VISIBLE puts the bubble on the screen; anything else takes it off.
     */
    public void setVisibility(int visibility) {
        // Any value but VISIBLE, INVISIBLE included, dismisses the whole window rather than hiding
        // the view inside it.
        if (visibility == View.VISIBLE) {
            show();
        } else {
            hide();
        }
    }

    public void hide() {
        dismiss();
    }

    public boolean isVisible() {
        return isShowing();
    }

    public ViewPropertyAnimator animate() {
        return contentView.animate();
    }

    public void postDelayed(Runnable task, long delayMs) {
        MainThreadPoster.postDelayed(task, delayMs);
    }

    public void setClickable(boolean clickable) {
        contentView.setClickable(clickable);
    }

    public void setAlpha(float alpha) {
        contentView.setAlpha(alpha);
    }

    public float getAlpha() {
        return contentView.getAlpha();
    }

    public WindowManager.LayoutParams getParams() {
        // Returns the window's own layout params object, not a copy.
        return layoutParams;
    }

    public int getSize() {
        return size;
    }

    public int getEdge() {
        return edge;
    }

    /**
     * At rest: neither held by the finger nor moving to an edge.
     */
    public boolean isDocked() {
        return !isDragging() && !animating;
    }

    public boolean isAtEdge() {
        // Compares the window's top-left corner with the range 0 to screen size minus bubble size;
        // touching any one side counts.
        return getX() <= 0 || getY() <= 0 || getX() >= FloatingWindowHelper.getScreenWidth(context) - size
                || getY() >= FloatingWindowHelper.getScreenHeight(context) - size;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * The default place: the right edge, halfway down.
     */
    public void resetPosition() {
        edge = 1;
        // This y is the bubble's top, so its middle sits half a bubble below the screen's middle.
        setPosition(FloatingWindowHelper.getScreenWidth(context) - size, FloatingWindowHelper.getScreenHeight(context) / 2);
    }

    /**
     * Moves the bubble flush against the edge nearest to it, which becomes its edge.
     */
    public void resetEdge() {
        int right = FloatingWindowHelper.getScreenWidth(context) - size;
        int bottom = FloatingWindowHelper.getScreenHeight(context) - size;
        // Clamping first keeps every gap at zero or above, even when the bubble was dragged partly
        // off screen.
        int x = Math.max(0, Math.min(getX(), right));
        int y = Math.max(0, Math.min(getY(), bottom));
        // Distances to top, right, left and bottom, in edge-index order. With a 1080 by 1920
        // screen, size 100 and the bubble at 900, 300: right is 980, bottom 1820, gaps are 300,
        // 80, 900, 1520, so edge 1 wins, x slides to 980 and y stays 300.
        int[] gaps = {y, right - x, x, bottom - y};
        edge = 0;
        // Strict less-than keeps the lower index on ties, so a bubble equally near the top and the
        // right picks the top.
        for (int i = 1; i < gaps.length; i++) {
            if (gaps[i] < gaps[edge]) {
                edge = i;
            }
        }
        // Only the vertical animation's callback clears this flag and re-enables clicks; until
        // then isDocked is false.
        animating = true;
        animateToX(edge == 1 ? right : edge == 2 ? 0 : x, null);
        animateToY(edge == 0 ? 0 : edge == 3 ? bottom : y, new AnimationCallback() {
            @Override
            public void onFinished() {
                animating = false;
                setClickable(true);
            }
        });
    }

    public void animateTo(int x, int y) {
        animateToX(x, null);
        animateToY(y, null);
    }

    public void snapToEdgeX(int x, AnimationCallback callback) {
        animateToX(x, callback);
    }

    public void snapToEdgeY(int y, AnimationCallback callback) {
        animateToY(y, callback);
    }

    /**
     * The recording look: the time in place of the idle label.
     */
    public void startPulse() {
        if (!recording) {
            recording = true;
            // Shows 00:00 at once; a second call while already recording does not reset the shown
            // time.
            setTime(0);
        }
    }

    public void stopPulse() {
        recording = false;
        // With recording false, setTime calls that arrive after this no longer overwrite the idle
        // label.
        label.setText(R.string.durec_float_center_idle);
    }

    /**
     * The paused look.
     */
    public void setPaused(boolean paused) {
        // Only toggles the label's activated state; the text and the recording flag stay as they
        // are.
        label.setActivated(paused);
    }

    public void setTime(long ms) {
        if (recording) {
            // Minutes are not wrapped into hours: 3,725,000 ms gives 62 and 3725 % 60 = 5, so
            // "62:05"; past 99 minutes the field grows to three digits.
            label.setText(String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60));
        }
    }
}
