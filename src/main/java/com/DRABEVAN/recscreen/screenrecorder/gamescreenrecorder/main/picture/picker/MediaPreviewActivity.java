/*
 * Shows a full-screen preview of media paths passed in by MediaPreviewIntentBuilder, hosted in a
 * MediaPreviewFragment. Tapping the preview slides the toolbar and option bar out or back in. The
 * option bar's share, delete and edit buttons act on the path from getCurrentPath, through small
 * listener classes that call back into this activity. The floating window's center menu is hidden
 * on start unless a recording is running. On stop, the window is shown again with the overlay
 * state captured at start.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment.MediaPreviewFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.rate.RateManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;

import java.util.ArrayList;

/**
 * 预览界面
 */

public class MediaPreviewActivity extends BaseActivity {
    LinearLayout optionLayout;
    Toolbar toolbar;
    /**
     * Listeners are made at construction and hold this activity; initOptions attaches them to the
     * option bar.
     */
    private View.OnClickListener shareListener = new ShareClickListener(this);

    private View.OnClickListener deleteListener = new DeleteClickListener(this);

    private View.OnClickListener editListener = new EditClickListener(this);

    /**
     * Static, set from the toolbar height dimension in each onCreate, and used as the slide
     * distance for both bars.
     */
    private static float maxToolbarHeight;
    private TextView titleView;
    MediaPreviewFragment previewFragment;
    private String fromSource;

    /**
     * Overlay state captured in onStart and handed back to showWindowWithOptions in onStop.
     */
    private boolean overlayShowing = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The overlay state is read before the recording check, so onStop has it even when
        // recording. While recording, the floating window is left untouched.
        overlayShowing = FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isOverlayShowing();
        if(FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isRecording()) {
            return;
        }
        //如果悬浮窗在显示，先隐藏掉
        if(FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isCenterShowing()) {
            FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).hideMenu(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing is restored while recording or while the center menu is showing. Otherwise the
        // window is shown with the overlay state from onStart and the "image_preview" argument.
        if(FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isRecording()) {
            return;
        }

        if(FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isCenterShowing()) {
            return;
        }

        FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).showWindowWithOptions(false, overlayShowing, "image_preview");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView, so the window
        // starts without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        maxToolbarHeight = getResources().getDimensionPixelOffset(R.dimen.durec_main_tool_bar_height);
        setContentView(R.layout.durec_picture_preview);
        // currentItem defaults to 0. mediaItems is null if the extra was not set, and it is passed
        // to the fragment as is.
        int currentItem = getIntent().getIntExtra(MediaPreviewIntentBuilder.CURRENT_ITEM, 0);
        ArrayList<String> mediaItems = getIntent().getStringArrayListExtra(MediaPreviewIntentBuilder.MEDIA_ITEMS);

        initToolbar();
        initOptions();

        if (previewFragment == null) {
            previewFragment = MediaPreviewFragment.newInstance(mediaItems, currentItem);
            previewFragment.setOnTapListener(new PreviewToggleClickListener(this));
            // The fragment is added into R.id.container. onSaveInstanceState drops saved fragment
            // state, so a recreated activity does not also restore an old copy.
            getSupportFragmentManager().beginTransaction().add(R.id.container, previewFragment).commit();
        }

        this.fromSource = getIntent().getStringExtra(MediaPreviewIntentBuilder.FROM_SOURCE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存fragment状态
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.durec_preview_toolbar);
        toolbar.setBackgroundResource(R.color.durec_preview_toolbar_bg);
        titleView = (TextView) toolbar.findViewById(R.id.__picker_title);
        toolbar.findViewById(R.id.__picker_back).setOnClickListener(new PreviewBackClickListener(this));
    }
    private void initOptions() {
        optionLayout = (LinearLayout) findViewById(R.id.durec_option_layout);
        optionLayout.findViewById(R.id.durec_picture_share).setOnClickListener(shareListener);

        optionLayout.findViewById(R.id.durec_picture_delete).setOnClickListener(deleteListener);
        optionLayout.findViewById(R.id.durec_picture_edit).setOnClickListener(editListener);
    }

    final String getCurrentPath() {
        // Returns an empty string when the fragment has no paths, and otherwise the path at the
        // fragment's current index. DeleteRunnable and updateTitle both skip an empty result.
        int currentItem = previewFragment.getCurrentItem();
        String path = "";
        if (previewFragment.getPaths() != null && previewFragment.getPaths().size() > 0) {
            path = previewFragment.getPaths().get(currentItem);
        }
        return path;
    }

    @Override
    public String getPageName() {
        return "图片预览页面";
    }

    public void updateTitle() {
        String path = getCurrentPath();
        if (!TextUtils.isEmpty(path)) {
            // Takes the name after the last "/" up to its last ".": "/sdcard/Pictures/shot_01.png"
            // gives "shot_01", and a name without "." is taken whole.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            titleView.setText(fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName);
        }
    }

    public void toggleToolbar() {
        // The option bar's visibility alone picks the direction; the toolbar's own state is not
        // checked.
        if (optionLayout.getVisibility() == View.VISIBLE) {
            hideToolbar();
        } else {
            showToolbar();
        }
    }

    private void hideToolbar() {
        // Slides the toolbar up and the option bar down by maxToolbarHeight, both at once over 300
        // ms. The attached listener classes get each animator's callbacks.
        AnimatorSet set = new AnimatorSet();
        Animator animator = createTranslateAnimator(toolbar, 0, -maxToolbarHeight);
        animator.addListener(new ToolbarHideListener(this));
        Animator optionAnimator = createTranslateAnimator(optionLayout, 0, maxToolbarHeight);
        optionAnimator.addListener(new OptionsHideListener(this));
        set.playTogether(animator, optionAnimator);
        set.start();
    }

    private void showToolbar() {
        // Reverse of hideToolbar: both bars slide from their hidden offsets back to a translation
        // of 0.
        AnimatorSet set = new AnimatorSet();
        Animator animator = createTranslateAnimator(toolbar, -maxToolbarHeight, 0);
        animator.addListener(new ToolbarShowListener(this));
        Animator optionAnimator = createTranslateAnimator(optionLayout, maxToolbarHeight, 0);
        optionAnimator.addListener(new OptionsShowListener(this));
        set.playTogether(optionAnimator, animator);
        set.start();
    }

    private ObjectAnimator createTranslateAnimator(View view, float start, float end) {
        // Animates translationY from start to end in pixels; for example, hiding moves the toolbar
        // from 0 to -maxToolbarHeight.
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, start, end);
        translate.setDuration(300);
        return translate;
    }

    @Override
    protected void onDestroy() {
        // The tap listener is cleared first, so the fragment no longer holds a listener that
        // references this activity.
        if (previewFragment != null) {
            previewFragment.setOnTapListener(null);
        }
        super.onDestroy();
        // TextUtils.equals handles a null fromSource. Only previews started with from set to
        // "notification" or "pictureEdit" try the rate dialog.
        if (TextUtils.equals(fromSource, "notification") || TextUtils.equals(fromSource, "pictureEdit")) {
            RateManager.tryShowRateDialog(DuRecorderApplication.getInstance());
        }
    }

    final void logEditClick() {
        // All logging here uses the local_images category; the share and delete-click events add
        // the preview label.
        AnalyticsTracker.getInstance().logEvent("local_images", "edit_image", null);
    }

    final void logShareClick() {
        AnalyticsTracker.getInstance().logEvent("local_images", "share_image", "preview");
    }

    /**
     * Called by DeleteConfirmListener when the delete is confirmed; DeleteRunnable logs success or
     * failure afterwards.
     */
    final void logDeleteClick() {
        AnalyticsTracker.getInstance().logEvent("local_images", "delete_image", "preview");
    }
    final void logDeleteSuccess() {
        AnalyticsTracker.getInstance().logEvent("local_images", "delete_image_success",  null);
    }

    final void logDeleteFail() {
        AnalyticsTracker.getInstance().logEvent("local_images", "delete_image_fail",  null);
    }

}
