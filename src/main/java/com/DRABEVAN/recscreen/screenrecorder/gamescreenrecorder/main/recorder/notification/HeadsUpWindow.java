/*
 * Full-width floating card that shows a bitmap thumbnail for a video path, with watch, share and
 * delete actions. show starts a five-second auto-hide through the handler and HideRunnable, and
 * dismiss resets the view and removes that pending hide. The listener classes in this package read
 * and write its package-private fields: SwipeTouchListener stores touch positions, swipe state and
 * drag offset here and calls onDrag and animateSwipe, and AnimationEndListener decides whether a
 * finished slide ends in a hide. Clicks and swipes close the window through scheduleAutoHide(0).
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.DimenUtil;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.BaseWindow;

public class HeadsUpWindow extends BaseWindow {
    /**
     * Auto-hide delay in milliseconds, used after show and after a swipe snaps back.
     */
    static final int KEEP_DELAY_TIME = 5 * 1000;
    static final String TAG = HeadsUpWindow.class.getSimpleName();
    public int screenWidth;
    private Bitmap bitmap;
    /**
     * Touch state written by SwipeTouchListener: the DOWN position, the latest raw position and
     * the tracked pointer id.
     */
    float downRawY = 0F;
    float downX = 0;
    /**
     * Current horizontal translation in pixels, advanced by onDrag and set back to 0 when the
     * finger lifts.
     */
    int dragOffset;
    /**
     * Bound to the looper of the thread that builds the window; every auto-hide is posted here.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new HideRunnable(this);
    int maxFlingVelocity;
    /**
     * Drag distance at which alpha reaches 0, set to the screen width in pixels.
     */
    float maxOffset;
    int pointerId;
    SwipeState swipeState = SwipeState.NONE;
    private View.OnClickListener deleteListener = new DetailsClickListener(this);
    private View.OnClickListener shareListener = new ShareClickListener(this);
    String videoPath;
    View.OnClickListener watchListener = new WatchClickListener(this);
    private View.OnTouchListener touchListener = new SwipeTouchListener(this);
    float touchRawX = 0F;
    float touchRawY = 0F;
    VelocityTracker velocityTracker;

    public HeadsUpWindow(Context context, Bitmap bitmap, String videoPath) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(createContentView());
        setContent(bitmap, videoPath);
        layoutParams.windowAnimations = R.style.durec_heads_up_window_anim;
        // Caps the velocity computed in SwipeTouchListener on release.
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.maxOffset = this.screenWidth;

    }

    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.durec_recorder_noti_layout, null);
        contentView.setBackgroundColor(Color.WHITE);
        bindViews(contentView);
        // Labels and listeners pair by index, so the third button runs deleteListener. Both
        // arrays must have the same length or addActionButtons throws.
        addActionButtons(contentView,
                new int[]{R.string.durec_recorder_rsl_noti_watch, R.string.durec_common_share, R.string.durec_common_delete},
                new View.OnClickListener[]{this.watchListener, this.shareListener, this.deleteListener});
        contentView.setOnTouchListener(this.touchListener);
        return contentView;
    }

    private void bindViews(View view) {
        TextView titleView = view.findViewById(R.id.durec_cn_title);
        titleView.setTextColor(Color.argb(222, 0, 0, 0));
        titleView.setText(R.string.durec_recorder_rsl_noti_title);
        TextView subtitleView = view.findViewById(R.id.durec_cn_content);
        subtitleView.setTextColor(Color.argb(138, 0, 0, 0));
        subtitleView.setText(R.string.durec_recorder_rsl_noti_sub_title);
        int padding = DimenUtil.getPadding(this.context);
        View normalLayout = view.findViewById(R.id.durec_cn_normal_layout);
        // Half the standard padding above and below the main row.
        normalLayout.setPadding(0, padding / 2, 0, padding / 2);
        TextView watchButton = view.findViewById(R.id.durec_cn_small_button);
        watchButton.setText(R.string.durec_recorder_rsl_noti_watch);
        watchButton.setOnClickListener(this.watchListener);
        view.findViewById(R.id.durec_cn_play).setVisibility(View.VISIBLE);
        view.findViewById(R.id.durec_cn_corner_mark).setVisibility(View.VISIBLE);
    }

    private void addActionButtons(View view, int[] actionBtnsResIds, View.OnClickListener[] listeners) {
        // Null arrays add no buttons at all.
        if (actionBtnsResIds != null && listeners != null) {
            if (actionBtnsResIds.length != listeners.length) {
                throw new IllegalArgumentException("The length of action string resource array isn't equal to the lenght of listeners array");
            } else {
                LinearLayout buttons = view.findViewById(R.id.buttons);
                for (int i = 0; i < actionBtnsResIds.length; i++) {
                    // Each label gets its own inflated container, and the listener sits on that
                    // container, so the whole container is the touch target.
                    View btnContainer = LayoutInflater.from(this.context).inflate(R.layout.durec_noti_action_layout, null);
                    ((TextView) btnContainer.findViewById(R.id.action_view)).setText(actionBtnsResIds[i]);
                    btnContainer.setOnClickListener(listeners[i]);
                    buttons.addView(btnContainer);
                }
                return;
            }
        } else {
            return;
        }
    }

    public void setContent(Bitmap bitmap, String videoPath) {
        this.videoPath = videoPath;
        this.bitmap = bitmap;
        // A null bitmap leaves the icon as the layout set it, while the path is still replaced.
        if (this.bitmap != null) {
            ((ImageView) this.rootView.findViewById(R.id.durec_cn_icon)).setImageBitmap(this.bitmap);
        }
        Logger.info(TAG, "Heads up window refresh content:" + describe());
    }

    /**
     * Called after a watch, share or delete click to cancel notification 202.
     */
    final void cancelResultNotification() {
        RecordNotificationManager.getInstance(this.context.getApplicationContext()).cancelNotification(202);
    }

    @Override
    public void show() {
        super.show();
        Logger.info(TAG, "Heads up window show:" + describe());
        // The window hides five seconds after showing unless a touch cancels the timer.
        scheduleAutoHide(KEEP_DELAY_TIME);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.info(TAG, "Heads up window dismiss:" + describe());
        // Undo any drag translation and fade so the next show starts in place at full opacity.
        resetPosition();
        // Drop any pending hide so it cannot fire after this dismiss.
        this.handler.removeCallbacks(this.hideRunnable);
    }

    private void resetPosition() {
        if (this.rootView != null) {
            this.rootView.setX(0);
            this.rootView.setY(0);
            this.rootView.setAlpha(1);
        }
    }

    /**
     * Earlier posts are not removed, so several hides can be pending at once; dismiss clears them
     * all.
     */
    final void scheduleAutoHide(int delayMillis) {
        this.handler.postDelayed(this.hideRunnable, delayMillis);
    }

    final void cancelAutoHide() {
        this.handler.removeCallbacks(this.hideRunnable);
    }

    /**
     * Obtains the tracker from the pool on first use, then feeds it each event.
     */
    final void trackVelocity(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
    }

    /**
     * Runs the slide and the fade together; AnimationEndListener then hides the window when
     * toAlpha is 0 and restarts the five-second timer otherwise.
     */
    final void animateSwipe(float fromX, float toX, float fromAlpha, float toAlpha) {
        ObjectAnimator slide = ObjectAnimator.ofFloat(this.rootView, View.TRANSLATION_X, fromX, toX);
        ObjectAnimator fade = ObjectAnimator.ofFloat(this.rootView, View.ALPHA, fromAlpha, toAlpha);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{fade, slide});
        set.addListener(new AnimationEndListener(this, toAlpha));
        set.start();
    }

    final void onDrag(int offset) {
        // Alpha falls linearly with distance: with maxOffset 1080, offsets 270 and 540 give 0.75
        // and 0.5, and anything past 1080 clamps to 0.
        float rawFromAlpha = 1 - Math.abs(this.dragOffset) / this.maxOffset;
        float rawToAlpha = 1 - Math.abs(offset) / this.maxOffset;
        float fromAlpha = rawFromAlpha >= 0 ? rawFromAlpha : 0;
        float toAlpha = rawToAlpha >= 0 ? rawToAlpha : 0;
        // Animates from the previous offset to the new one, so each MOVE continues where the last
        // one stopped.
        animateSwipe(this.dragOffset, offset, fromAlpha, toAlpha);
        this.dragOffset = offset;
    }

    /**
     * Hides on the next handler pass and releases the velocity tracker; an IllegalStateException
     * from recycling is ignored.
     */
    final void resetSwipe() {
        scheduleAutoHide(0);
        if (this.velocityTracker != null) {
            try {
                this.velocityTracker.clear();
                this.velocityTracker.recycle();
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
