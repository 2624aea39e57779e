/*
 * Base for overlay windows the user can drag. As the view's OnTouchListener, it stores the touch
 * offset and the layoutParams position on ACTION_DOWN. Moves become a drag once the finger passes
 * touchSlop, and from then on the window sits at the raw finger position minus that offset. Drag
 * start and end go to stateListener and dragListener, and each finished drag is logged. Subclasses
 * can also slide x or y to a target with animateToX and animateToY.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.EventTracker;

/**
 * 可拖动的悬浮窗口
 */

public abstract class DraggableFloatingWindow extends BaseWindow implements View.OnTouchListener {

    /**
     * 触碰的位置
     */
    float startX, startY;
    /**
     * 窗口拖动前的位置
     */
    float initialX, initialY;
    /**
     * 是否已经被拖动
     */
    boolean dragged = false;
    /**
     * 是否可以拖动
     */
    boolean movable = true;
    /**
     * 窗口移动时的位置
     */
    float touchX, touchY;
    /**
     * 是否需要window做动画效果
     */
    private boolean animated = true;
    /**
     * 能够识别出滑动手势的最短距离
     */
    int touchSlop;

    /**
     * Receives scheduleOpen when a drag starts and cancelOpen when it ends; AutoOpenController is
     * one implementation.
     */
    MenuAutoHideListener stateListener;
    /**
     * Receives onDragStart after stateListener at drag start, and onDragEnd before it at drag end.
     */
    CenterListener dragListener;

    public DraggableFloatingWindow(Context context) {
        super(context);
        FloatingWindowHelper.initLayoutParams(layoutParams);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    private void reportMove() {
        /**
         * 上报日志
         */
        EventTracker.getInstance(context).logEvent("drec_v1", "fw_mv", 1);
    }

    /**
     * Drags the window with the finger once it has moved past touchSlop; a touch that never does
     * stays a tap. stateListener hears the drag start and end, dragListener the same after it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view handle the touch itself.
        if (!movable) {
            return false;
        }
        // Raw coordinates are screen based, so they stay valid while the window moves under the
        // finger; getX and getY are relative to the view.
        touchX = event.getRawX();
        touchY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                initialX = layoutParams.x;
                initialY = layoutParams.y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance compares the window origin the finger now implies with the stored
                // origin. With startX 20, initialX 100 and raw x 130, dx is 10; with dy 5 the
                // distance is about 11.2, under a touchSlop of 16, so this is not yet a drag.
                if (!dragged && Math.hypot(touchX - startX - initialX, touchY - startY - initialY) > touchSlop) {
                    dragged = true;
                    // Clearing the pressed state removes the press highlight once the touch
                    // becomes a drag.
                    v.setPressed(false);
                    if (stateListener != null) {
                        stateListener.scheduleOpen();
                    }
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                }
                if (dragged) {
                    updatePosition();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning true consumes the up event, so the view does not treat the end of a
                // drag as a click.
                if (dragged) {
                    // The drop is judged while the close target still shows.
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                    if (stateListener != null) {
                        stateListener.cancelOpen();
                    }
                    reportMove();
                    dragged = false;
                    return true;
                }
                break;
        }
        // Down events and moves still under the slop return false, so taps reach the view's own
        // handling.
        return dragged;
    }

    /**
     * True while the finger drags the window.
     */
    public boolean isDragging() {
        return dragged;
    }

    /**
     * Ends a drag that lost its finger.
     */
    public void endDrag() {
        // Only clears the flag: no listener hears a drag end and no move is logged.
        dragged = false;
    }

    public void setDragListener(CenterListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setStateListener(MenuAutoHideListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * 窗口已经移动到的终点位置
     */
    protected void updatePosition() {
        // Subtracting the touch offset keeps the grabbed point under the finger. A finger at raw
        // (500, 800) that first touched the view at (20, 30) gives an origin of (480, 770).
        int x = (int) (touchX - startX);
        int y = (int) (touchY - startY);
        // When animated is false, only layoutParams is written and setPosition is not called.
        if (animated) {
            setPosition(x, y);
        } else {
            layoutParams.x = x;
            layoutParams.y = y;
        }
    }

    /**
     * 移动到指定位置
     *
     * @param targetX 目标位置x坐标
     * @param targetY 目标位置y坐标
     */
    public void moveTo(int targetX, int targetY) {
        setPosition(targetX, targetY);
    }

    public int getCenterX() {
        return getX() + getWidth() / 2;
    }

    public int getCenterY() {
        return getY() + getHeight() / 2;
    }

    /**
     * 让窗口x值从一个值平稳过渡到另一个值
     *
     * @param targetX  目标x
     * @param callback 回调函数
     */
    protected void animateToX(int targetX, final AnimationCallback callback) {
        // Runs from the current layoutParams.x to targetX in 300 ms with ease-in-out; the callback
        // is handed to AnimateXEndListener.
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, targetX);
        animator.setDuration(300);
        animator.addUpdateListener(new AnimateXUpdateListener(this));
        animator.addListener(new AnimateXEndListener(this, callback));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        // The view stays unclickable until something makes it clickable again, as
        // AnimationCompleteCallback.onFinished does for the center view.
        view.setClickable(false);
    }

    /**
     * 让窗口y值从一个值平稳过渡到另一个值
     *
     * @param targetY  目标y
     * @param callback 回调函数
     */
    protected void animateToY(int targetY, final AnimationCallback callback) {
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.y, targetY);
        animator.setDuration(300);
        animator.addUpdateListener(new AnimateYUpdateListener(this));
        animator.addListener(new AnimateYEndListener(this, callback));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        view.setClickable(false);
    }
}
