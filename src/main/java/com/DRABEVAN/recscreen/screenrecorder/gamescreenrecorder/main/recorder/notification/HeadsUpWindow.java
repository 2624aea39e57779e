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

/**
 * Full-width heads-up window shown for a finished recording. It hides itself after KEEP_DELAY_TIME
 * unless touched, and it can be dragged sideways or swiped up to dismiss.
 */
public class HeadsUpWindow extends BaseWindow {
    /**
     * Auto-hide delay in milliseconds: 5 * 1000 = 5 seconds.
     */
    static final int KEEP_DELAY_TIME = 5 * 1000;
    static final String TAG = HeadsUpWindow.class.getSimpleName();
    public int screenWidth;
    private Bitmap bitmap;
    float downRawY = 0F;
    float downX = 0;
    int dragOffset;
    private Handler handler = new Handler();
    private Runnable hideRunnable = new HideRunnable(this);
    int maxFlingVelocity;
    float maxOffset;
    int pointerId;
    SwipeState swipeState = SwipeState.NONE;
    private View.OnClickListener detailsListener = new DetailsClickListener(this);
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
        // setContent runs after setContentView because it finds the icon through rootView.
        setContent(bitmap, videoPath);
        layoutParams.windowAnimations = R.style.durec_heads_up_window_anim;
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A drag of the full screen width fades alpha to 0. For example, with a width of 1080, a
        // drag of 540 gives alpha 0.5.
        this.maxOffset = this.screenWidth;

    }

    protected View createContentView() {
        View onCreateView = LayoutInflater.from(context).inflate(R.layout.durec_recorder_noti_layout, null);
        // -1 is 0xFFFFFFFF, opaque white.
        onCreateView.setBackgroundColor(-1);
        bindViews(onCreateView);
        // Labels and listeners pair by index, so the third button runs detailsListener. Both
        // arrays must have the same length or addActionButtons throws.
        addActionButtons(onCreateView,
                new int[]{R.string.durec_recorder_rsl_noti_watch, R.string.durec_common_share, R.string.durec_common_delete},
                new View.OnClickListener[]{this.watchListener, this.shareListener, this.detailsListener});
        onCreateView.setOnTouchListener(this.touchListener);
        return onCreateView;
    }

    private void bindViews(View paramView) {
        TextView localTextView1 = paramView.findViewById(R.id.durec_cn_title);
        // Alpha 222/255 is about 87% black. The subtitle's 138/255 is about 54%.
        localTextView1.setTextColor(Color.argb(222, 0, 0, 0));
        localTextView1.setText(R.string.durec_recorder_rsl_noti_title);
        TextView localTextView2 = paramView.findViewById(R.id.durec_cn_content);
        localTextView2.setTextColor(Color.argb(138, 0, 0, 0));
        localTextView2.setText(R.string.durec_recorder_rsl_noti_sub_title);
        int theme = DimenUtil.getPadding(this.context);
        View localView = paramView.findViewById(R.id.durec_cn_normal_layout);
        // Half the padding goes above and half below, using integer division. For example, 16
        // gives 8 and 8, and 15 gives 7 and 7.
        localView.setPadding(0, theme / 2, 0, theme / 2);
        TextView localTextView3 = paramView.findViewById(R.id.durec_cn_small_button);
        localTextView3.setText(R.string.durec_recorder_rsl_noti_watch);
        localTextView3.setOnClickListener(this.watchListener);
        paramView.findViewById(R.id.durec_cn_play).setVisibility(View.VISIBLE);
        paramView.findViewById(R.id.durec_cn_corner_mark).setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one action view per label into R.id.buttons. A null array adds nothing, and arrays
     * of unequal length throw before anything is added.
     */
    private void addActionButtons(View view, int[] actionBtnsResIds, View.OnClickListener[] listeners) {
        if (actionBtnsResIds != null && listeners != null) {
            if (actionBtnsResIds.length != listeners.length) {
                throw new IllegalArgumentException("The length of action string resource array isn't equal to the lenght of listeners array");
            } else {
                LinearLayout localLinearLayout = view.findViewById(R.id.buttons);
                for (int i = 0; i < actionBtnsResIds.length; i++) {
                    View btnContainer = LayoutInflater.from(this.context).inflate(R.layout.durec_noti_action_layout, null);
                    ((TextView) btnContainer.findViewById(R.id.action_view)).setText(actionBtnsResIds[i]);
                    btnContainer.setOnClickListener(listeners[i]);
                    localLinearLayout.addView(btnContainer);
                }
                return;
            }
        } else {
            return;
        }
    }

    /**
     * A null bitmap keeps the previous icon. A null videoPath is stored as is, and the click
     * listeners check for it.
     */
    public void setContent(Bitmap bitmap, String videoPath) {
        this.videoPath = videoPath;
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            ((ImageView) this.rootView.findViewById(R.id.durec_cn_icon)).setImageBitmap(this.bitmap);
        }
        Logger.info(TAG, "Heads up window refresh content:" + describe());
    }

    /**
     * Called after a watch, share or details click to cancel notification 202.
     */
    final void notifyDismissed() {
        RecordNotificationManager.getInstance(this.context.getApplicationContext()).cancelNotification(202);
    }

    @Override
    public void show() {
        super.show();
        Logger.info(TAG, "Heads up window show:" + describe());
        // Each show starts the 5 s countdown. Touch-down cancels it, and the end of a swipe
        // animation restarts it.
        scheduleAutoHide(KEEP_DELAY_TIME);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.info(TAG, "Heads up window dismiss:" + describe());
        // Returns the view to its origin at full alpha so that a window dismissed after a swipe
        // reappears in place.
        resetPosition();
        // Drops any pending hide so it cannot run again after this dismiss.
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
     * Each call posts another run without removing earlier ones. A delay of 0 hides the window on
     * the next pass of the handler's looper.
     */
    final void scheduleAutoHide(int paramInt) {
        this.handler.postDelayed(this.hideRunnable, paramInt);
    }

    final void cancelAutoHide() {
        this.handler.removeCallbacks(this.hideRunnable);
    }

    /**
     * Obtains the tracker on first use and then feeds it every touch event.
     */
    final void trackVelocity(MotionEvent paramMotionEvent) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(paramMotionEvent);
    }

    /**
     * Runs translationX and alpha together. The target alpha goes to AnimationEndListener: a
     * target of 0 hides the window, and any other value restarts the countdown.
     */
    final void animateSwipe(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
        ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(this.rootView, View.TRANSLATION_X, paramFloat1, paramFloat2);
        ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.rootView, View.ALPHA, paramFloat3, paramFloat4);
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.playTogether(new Animator[]{localObjectAnimator2, localObjectAnimator1});
        localAnimatorSet.addListener(new AnimationEndListener(this, paramFloat4));
        localAnimatorSet.start();
    }

    final void onDrag(int paramInt) {
        // Alpha is 1 - |offset| / maxOffset, clamped at 0. For example, with maxOffset 1080,
        // moving from 270 to 540 animates alpha from 0.75 to 0.5.
        float f1 = 1 - Math.abs(this.dragOffset) / this.maxOffset;
        float f2 = 1 - Math.abs(paramInt) / this.maxOffset;
        float f3 = f1 >= 0 ? f1 : 0;
        float f4 = f2 >= 0 ? f2 : 0;
        animateSwipe(this.dragOffset, paramInt, f3, f4);
        this.dragOffset = paramInt;
    }

    /**
     * Hides the window on the next loop pass, then releases the tracker. An IllegalStateException
     * from the tracker is swallowed, and the hide is already posted by then.
     */
    final void resetSwipe() {
        scheduleAutoHide(0);
        if (this.velocityTracker != null) {
            try {
                this.velocityTracker.clear();
                this.velocityTracker.recycle();
            } catch (IllegalStateException localIllegalStateException) {
            }
        }
    }
}
