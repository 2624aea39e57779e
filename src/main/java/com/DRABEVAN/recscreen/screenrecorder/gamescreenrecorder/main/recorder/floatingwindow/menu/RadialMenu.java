package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Point;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.BaseWindow;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowHelper;

import java.util.List;

/**
 * Items fanned out on an arc around the bubble, the first at the start angle and the last at the
 * end angle (degrees clockwise from the right). Opening moves them out from the bubble's middle
 * and closing back in; the listener hears both begin and end.
 */
public class RadialMenu {
    private final List<BaseWindow> items;
    private final MenuStateListener listener;
    private final MenuDecorView decor;
    private int startAngle;
    private int endAngle;
    private int radius;
    private boolean open;
    private boolean shown;
    private boolean enabled = true;
    private ValueAnimator animator;
    private Point center;

    RadialMenu(RadialMenuBuilder builder, Resources res) {
        items = builder.items;
        startAngle = builder.startAngle;
        endAngle = builder.endAngle;
        listener = builder.listener;
        decor = builder.decor;
        radius = FloatingWindowHelper.getMenuRadius(res);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The items are on the screen: open, or still opening or closing.
     */
    public boolean isShown() {
        return shown;
    }

    public boolean isAnimating() {
        return animator != null;
    }

    /**
     * Opens the menu around the bubble, unless it is open already or turned off.
     */
    public void expand(boolean animate) {
        if (open || !enabled) {
            return;
        }
        open = true;
        shown = true;
        center = decor.getCenter();
        listener.onMenuOpening();
        place(0);
        for (BaseWindow item : items) {
            item.show();
        }
        move(animate, 1);
    }

    /**
     * Closes the menu; animate false closes it at once.
     */
    public void collapse(boolean animate) {
        if (!open) {
            return;
        }
        open = false;
        listener.onMenuClosing();
        move(animate, 0);
    }

    /**
     * The bubble goes to x, y (-1: where it is); an open menu goes along.
     */
    public void moveCenter(int x, int y) {
        if (shown) {
            center = x < 0 ? decor.getCenter() : decor.getCenter(x, y);
            place(open ? 1 : 0);
        }
    }

    private void move(boolean animate, final float to) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            finish(to);
            return;
        }
        animator = ValueAnimator.ofFloat(1 - to, to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                place((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                finish(to);
            }
        });
        animator.start();
    }

    private void finish(float to) {
        place(to);
        if (to == 1) {
            listener.onMenuOpened();
        } else {
            for (BaseWindow item : items) {
                item.dismiss();
            }
            shown = false;
            listener.onMenuClosed();
        }
    }

    /**
     * Puts each item the given fraction of the radius out from the bubble's middle.
     */
    private void place(float fraction) {
        for (int i = 0; i < items.size(); i++) {
            BaseWindow item = items.get(i);
            int angle = items.size() == 1 ? startAngle : startAngle + (endAngle - startAngle) * i / (items.size() - 1);
            double distance = fraction * radius;
            item.setPosition((int) (center.x + distance * Math.cos(Math.toRadians(angle))) - item.getWidth() / 2,
                    (int) (center.y + distance * Math.sin(Math.toRadians(angle))) - item.getHeight() / 2);
        }
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    public void setVisibility(int visibility) {
        for (BaseWindow item : items) {
            item.rootView.setVisibility(visibility);
        }
    }

    /**
     * A menu turned off does not open.
     */
    public void setMenuEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
