/*
 * Process-wide controller for the recorder's floating window: a draggable center view plus a
 * radial menu of four buttons (record, stop/open-app toggle, camera overlay, screenshot).
 * Construction builds the views hidden and registers the camera-state receiver. showWindow posts
 * startRecordService; its first run attaches FloatingWindowCallback to RecordController and places
 * the center, and later runs re-show it. The click handlers choose their action from recordState,
 * which FloatingWindowCallback updates, and updateButtons redraws the icons from that state. quit
 * tears things down in a fixed order and clears the singleton so the next getInstance starts
 * fresh.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordController;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.camera.CameraFloatingManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.center.FloatingCenterView;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu.MenuDecorView;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu.RadialMenu;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu.RadialMenuBuilder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu.button.ActionButton;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu.button.ActionButtonBuilder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.shake.ShakeDetector;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification.RecordNotificationManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.shake.ShakeMonitor;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.EventTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.AppInfoUtil;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;
import com.pelrabex.android.SplashActivity;

/**
 * 悬浮窗管理类
 */
public class FloatingWindowManager {

    final Context context;
    /**
     * Cleared by quit, so a later getInstance builds a new manager.
     */
    private static FloatingWindowManager instance;
    final StatsReporter statsReporter;
    /**
     * 1 = idle, 2 = recording, 3 = paused, as set by FloatingWindowCallback; starts idle.
     */
    int recordState = 1;
    /**
     * Null until the first startRecordService and again after quit. startRecordService and quit
     * use null to tell whether the window has been started.
     */
    RecordController recordController = null;
    FloatingCenterView centerView;
    /**
     * Created in startRecordService, so it is null before the first show; setAnimationRunning and
     * updateButtons check for that.
     */
    StateMonitor stateMonitor;
    ShakeDetector shakeDetector;
    /**
     * Whether the camera overlay is wanted. It is read from AppSettings at construction, flipped
     * by toggleCamera and written back in quit.
     */
    boolean cameraEnabled;
    CameraFloatingManager overlayHelper;
    RadialMenu radialMenu;
    // 菜单中的开始与结束按钮
    ImageView recordImage;
    ToggleButtonView toggleView;
    // 菜单的拍照按钮
    private ImageView cameraImage;
    private ImageView screenshotImage;
    ActionButton recordButton;
    ActionButton toggleButton;
    ActionButton cameraButton;
    ActionButton screenshotButton;
    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * initComponents wires them into the views.
     */
    private View.OnClickListener buttonListener = new ControlClickListener(this);
    private View.OnClickListener centerClickListener = new MenuToggleClickListener(this);
    private BroadcastReceiver cameraReceiver = new CameraStateReceiver(this);
    RecordListener recordCallback = new FloatingWindowCallback(this);
    private CenterListener centerListener = new CenterEventHandler(this);
    private String reason;
    public boolean showing = true;
    private MenuAutoHideListener windowListener = new AutoOpenController(this);

    private FloatingWindowManager(Context context) {
        this.context = context;
        statsReporter = new StatsReporter(context);
        initComponents();
        registerCameraReceiver();
    }

    /**
     * get an instance of FloatingWindowManager
     *
     * @param context Context
     * @return an instance of FloatingWindowManager
     */
    public static FloatingWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // an Activity. The second null check inside the lock stops two concurrent
                    // first calls from building two managers.
                    instance = new FloatingWindowManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void showWindow(boolean checkMenu, String reason) {
        this.showWindowWithOptions(checkMenu, false, reason);
    }

    public void showWindowWithOptions(boolean checkMenu, boolean checkOverlay, String reason) {
        this.postShowWindow(checkMenu, checkOverlay, reason, 0);
    }

    /**
     * Stores reason, then runs startRecordService later through MainThreadPoster. Below Lollipop
     * nothing is posted and only a warning is logged.
     */
    public void postShowWindow(boolean checkMenu, boolean checkOverlay, String reason, int delay) {
        this.reason = reason;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MainThreadPoster.postDelayed(new ShowWindowTask(this, checkMenu, checkOverlay), delay);
        } else {
            Logger.warn("FloatingWindowManager", "the sdk is not newer than LOLLIPOP so the float window can't display!");
        }
    }

    public boolean isCenterShowing() {
        return this.centerView.isVisible() && this.centerView.isDocked();
    }

    public boolean isMenuShowing() {
        return this.radialMenu.isOpen();
    }

    public boolean isOverlayShowing() {
        return this.overlayHelper.isShowing();
    }

    public boolean isRecording() {
        return this.recordController != null && this.recordController.isRecording();
    }

    public void stopRecord() {
        if (this.recordController != null) {
            this.recordController.stopRecord();
        }
    }

    public void hideWindow() {
        this.hideMenu(false);
    }

    public void hideMenu(boolean stopOverlay) {
        if (this.radialMenu.isShown()) {
            this.radialMenu.collapse(false);
        }

        // The center is made invisible, not removed, so a later show can bring it back. The camera
        // overlay is hidden only when stopOverlay is true and it is showing.
        this.centerView.setVisibility(View.INVISIBLE);
        if (stopOverlay && this.overlayHelper.isShowing()) {
            this.overlayHelper.hide();
        }
    }

    public void stop() {
        this.quit();
    }

    private void initComponents() {
        // initCenter must run before initMenu, which hands centerView.contentView to the menu's
        // decor view.
        this.initCenter();
        this.initMenu();
        this.initShakeDetector();
        this.initOverlay();
    }

    private void initShakeDetector() {
        this.shakeDetector = new ShakeDetector(this.context);
        this.shakeDetector.start();
    }

    private void initOverlay() {
        this.overlayHelper = CameraFloatingManager.getInstance(this.context);
        cameraEnabled = AppSettings.getInstance(this.context).isCameraEnabled();
    }

    private void initCenter() {
        this.centerView = new FloatingCenterView(this.context);
        this.centerView.setOnClickListener(this.centerClickListener);
        this.centerView.setDragListener(this.centerListener);
        this.centerView.setStateListener(this.windowListener);
        // Starts invisible; startRecordService positions it and fades it in.
        this.centerView.setVisibility(View.INVISIBLE);
    }

    private void initMenu() {
        Resources res = this.context.getResources();
        int size = res.getDimensionPixelSize(R.dimen.durec_sub_action_button_size);
        //用于设置悬浮窗中的子按钮的大小
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(size, size);
        ActionButtonBuilder builder = new ActionButtonBuilder(this.context);
        // One builder serves all four buttons: background and item size are set once, and only the
        // content view changes between build calls.
        builder.setBackground(res.getDrawable(R.drawable.durec_float_sub_button_bg_selector))
                .setLayoutParams(overlayParams);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = res.getDimensionPixelSize(R.dimen.durec_sub_action_button_content_margin);
        // Each button's content view is inset by the same margin on all four sides.
        contentParams.setMargins(margin, margin, margin, margin);
        this.recordImage = new ImageView(this.context);
        this.toggleView = new ToggleButtonView(this.context);
        this.cameraImage = new ImageView(this.context);
        this.screenshotImage = new ImageView(this.context);
        this.recordImage.setImageResource(R.drawable.durec_float_rec_start_selector);
        this.cameraImage.setImageResource(R.drawable.durec_float_camera_off_selector);
        this.screenshotImage.setImageResource(R.drawable.durec_float_screenshot_selector);
        this.recordButton = builder.setContent(this.recordImage, contentParams).build();
        this.toggleButton = builder.setContent(this.toggleView, contentParams).build();
        this.cameraButton = builder.setContent(this.cameraImage, contentParams).build();
        this.screenshotButton = builder.setContent(this.screenshotImage, contentParams).build();
        this.recordButton.setOnClickListener(this.buttonListener);
        this.toggleButton.setOnClickListener(this.buttonListener);
        this.cameraButton.setOnClickListener(this.buttonListener);
        this.screenshotButton.setOnClickListener(this.buttonListener);
        // Initial arc for edge 1; updateMenuAngles recomputes it from the center's actual edge
        // before the menu expands.
        int[] angles = FloatingWindowHelper.getMenuAngles(1);
        // Items are added in the order record, toggle, camera, screenshot, each at its own layout
        // size, and the center view's content serves as the menu's decor view.
        this.radialMenu = new RadialMenuBuilder(this.context).addItem(this.recordButton, this.recordButton.getLayoutParams().width, this.recordButton.getLayoutParams().height).addItem(this.toggleButton, this.toggleButton.getLayoutParams().width, this.toggleButton.getLayoutParams().height).addItem(this.cameraButton, this.cameraButton.getLayoutParams().width, this.cameraButton.getLayoutParams().height).addItem(this.screenshotButton, this.screenshotButton.getLayoutParams().width, this.screenshotButton.getLayoutParams().height).setStartAngle(angles[0]).setEndAngle(angles[1]).setMenuStateListener(new MenuStateCallback(this)).setDecorView(new MenuDecorView(this.centerView.contentView)).build();
    }

    void startRecordService(boolean checkMenu, boolean checkOverlay) {
        // First show: attach the callback, create the monitor and place the center at the right
        // edge, vertically centred. For example, a 1080 by 1920 screen and a 144 px center give x
        // = 936 and y = 960.
        if (this.recordController == null) {
            this.recordController = RecordController.getInstance(this.context);
            this.recordController.addListener(this.recordCallback);
            this.stateMonitor = new StateMonitor(this);
            animateCenterTo(FloatingWindowHelper.getScreenWidth(this.context) - this.centerView.getParams().width, FloatingWindowHelper.getScreenHeight(this.context) / 2);
            if (checkMenu) {
                // ResetWindowTask runs 200 ms later on the center view's handler, and only when
                // checkMenu is set.
                this.centerView.postDelayed(new ResetWindowTask(this), 200);
            }

            if (checkOverlay && !this.overlayHelper.isShowing()) {
                this.overlayHelper.show();
            }

            // 14 = 2 | 4 | 8, so the record image, camera image and toggle are all refreshed
            // together.
            this.updateButtons(14);
        } else {
            Logger.debug("FloatingWindowManager", "the mServiceConnect is not null");
            if (this.recordController == null) {
                Logger.debug("FloatingWindowManager", "FloatingWindow is binding record service");
                return;
            }
            // Later shows re-show the center while idle or once the guide has been seen. The
            // monitor restart, menu snap and overlay follow only if the center is then visible and
            // docked.
            if (this.recordState == 1 || GuidanceSettings.isGuideShown()) {
                this.centerView.show();
            }

            if (this.isCenterShowing()) {
                this.setAnimationRunning(false);
                if (checkMenu && !this.radialMenu.isAnimating()) {
                    this.snapMenuToEdge();
                }

                if (checkOverlay && !this.overlayHelper.isShowing()) {
                    this.overlayHelper.show();
                }
            }
        }

        // These reports run on every call, whether or not it is the first show.
        EventTracker.getInstance(this.context).trackShown();
        EventTracker.getInstance(this.context).trackReady();
        this.statsReporter.reportShow();
    }

    final void quit() {
        // Only a warning is logged unless startRecordService has run. Monitors and detectors stop
        // before the controller discards the recording. The camera choice is saved before the
        // overlay singleton is released. instance is cleared so that a later getInstance starts
        // over.
        if (this.recordController != null) {
            this.stateMonitor.stop();
            this.unregisterCameraReceiver();
            this.stopShakeDetection();
            this.recordController.removeListener(this.recordCallback);
            this.recordController.discardRecord();
            this.dismissCenter();
            this.shakeDetector.close();
            // Persists the camera toggle so the next manager's initOverlay reads it back.
            AppSettings.getInstance(this.context).setCameraEnabled(this.cameraEnabled);
            CameraFloatingManager.release();
            this.overlayHelper = null;
            this.recordController.release();
            this.recordController = null;
            RecordNotificationManager.getInstance(this.context).exitApp();
            Intent intent = new Intent(this.context, RecordController.class);
            this.context.stopService(intent);
            instance = null;
            this.statsReporter.reportQuit();
        } else if (this.recordController == null) {
            Logger.warn("FloatingWindowManager", "quit failed because of mDuRecordService");
        }

    }

    private void dismissCenter() {
        // Only a visible center is hidden, and the menu is collapsed along with it.
        if (this.centerView.isVisible()) {
            this.centerView.hide();
            this.radialMenu.collapse(false);
        }

    }

    final void resetCenterPosition() {
        // -1, -1 tells animateCenterTo to use the view's default position instead of a target.
        this.animateCenterTo(-1, -1);
    }

    private void animateCenterTo(int x, int y) {
        if (this.centerView != null) {
            // Position changes only while the center is hidden. A visible center keeps its place
            // and is only resized and faded in.
            if (!this.centerView.isVisible()) {
                this.radialMenu.moveCenter(x, y);
                if (x == -1) {
                    this.centerView.resetPosition();
                } else {
                    this.centerView.animateTo(x, y);
                }
            }
            // get default float window size
            int size = this.context.getResources().getDimensionPixelSize(R.dimen.durec_float_center_size);
            this.centerView.setWidth(size);
            this.centerView.setHeight(size);
            this.centerView.layout();
            this.centerView.setVisibility(View.VISIBLE);
            // At an edge, the center's animating flag is cleared first. ShowMenuTask gets the same
            // flag when the 400 ms fade-in ends.
            boolean atEdge = this.centerView.isAtEdge();
            if (atEdge) {
                this.centerView.setAnimating(false);
            }
            this.centerView.animate().alpha(1.0F).setDuration(400L).withEndAction(new ShowMenuTask(this, atEdge)).start();
        }

    }

    final void onRecordButtonClick() {
        // recordState is not changed here. It moves only when the callback reports the
        // controller's new state.
        if (this.recordState == 1) {
            if (this.recordController != null) {
                this.recordController.setAudioEnabled(AppSettings.getInstance(this.context).isAudioEnabled());
                this.recordController.startRecord();
                // Marks the guide as seen once a start is requested; startRecordService and
                // ResumeCheckTask read this flag.
                GuidanceSettings.setGuideShown(true);
            }

            this.statsReporter.reportStart();
            // The foreground process name is reported only when it is non-empty.
            String path = AppInfoUtil.getForegroundProcessName(DuRecorderApplication.getInstance());
            if (!TextUtils.isEmpty(path)) {
                this.statsReporter.reportStartPath(path);
            }
        } else if (this.recordState == 2) {
            if (this.recordController != null) {
                this.recordController.pauseRecord();
            }

            this.closeMenu(true);
            this.statsReporter.reportPause();
            this.statsReporter.reportPauseAction();
        } else if (this.recordState == 3) {
            if (this.recordController != null) {
                this.recordController.resumeRecord();
            }

            this.closeMenu(true);
            this.statsReporter.reportResume();
            this.statsReporter.reportResumeAction();
        }

    }

    final void onToggleButtonClick() {
        // While idle, the toggle opens the app's splash screen. In any other state (recording or
        // paused) it stops the recording.
        if (this.recordState == 1) {
            SplashActivity.launch(context, 0);
            closeMenu(true);
            statsReporter.reportOpenAppAction();
        } else {
            if (this.recordController != null) {
                this.recordController.stopRecord();
            }

            this.closeMenu(true);
            this.statsReporter.reportStop();
            String path = AppInfoUtil.getForegroundProcessName(DuRecorderApplication.getInstance());
            if (!TextUtils.isEmpty(path)) {
                this.statsReporter.reportStopPath(path);
            }
        }

    }

    final void toggleCamera() {
        // The overlay follows the new value at once; the choice is saved to settings only in quit.
        this.cameraEnabled = !this.cameraEnabled;
        if (this.cameraEnabled) {
            this.overlayHelper.show();
        } else {
            this.overlayHelper.hide();
        }

        this.closeMenu(true);
        this.statsReporter.reportCameraToggled();
        this.statsReporter.reportCameraState(this.cameraEnabled);
    }

    final void takeScreenshot() {
        // Menu and center are made invisible before capture starts; onScreenshot, or
        // ScreenshotShowTask after a save, makes them visible again.
        this.radialMenu.setVisibility(View.INVISIBLE);
        this.centerView.setVisibility(View.INVISIBLE);
        this.recordController.startScreenCapture();
        this.statsReporter.reportHidden();
    }

    void postUpdateState(int mode) {
        // Posts ApplyStateTask with the mode to the main thread.
        MainThreadPoster.runOnMainThread(new ApplyStateTask(this, mode));
    }

    void updateButtons(int mode) {
        // mode is a bit set: 2 = record button and center pulse, 4 = camera icon, 8 = toggle
        // start/stop. For example, 6 updates the record and camera parts but leaves the toggle
        // alone.
        if ((mode & 2) == 2) {
            // Recording pulses the center. Paused also pulses and marks the center paused. Idle
            // stops the pulse.
            if (this.recordState == 2) {
                this.recordImage.setImageResource(R.drawable.durec_float_rec_pause_selector);
                this.centerView.startPulse();
                this.centerView.setPaused(false);
            } else if (this.recordState == 1) {
                this.recordImage.setImageResource(R.drawable.durec_float_rec_start_selector);
                this.centerView.stopPulse();
                this.centerView.setPaused(false);
            } else if (this.recordState == 3) {
                this.recordImage.setImageResource(R.drawable.durec_float_rec_continue_selector);
                this.centerView.startPulse();
                this.centerView.setPaused(true);
            }
        }

        if ((mode & 4) == 4) {
            if (this.cameraEnabled) {
                this.cameraImage.setImageResource(R.drawable.durec_float_camera_on_selector);
            } else {
                this.cameraImage.setImageResource(R.drawable.durec_float_camera_off_selector);
            }
        }

        if ((mode & 8) == 8) {
            if (this.recordState == 1) {
                this.toggleView.showStartState();
            } else {
                this.toggleView.showStopState();
            }
        }

        // Each update restarts the state monitor once it exists, whatever the mode.
        if (this.stateMonitor != null) {
            this.stateMonitor.start();
        }

    }

    private void registerCameraReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent in-process reach
        // cameraReceiver; quit unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CAMERA_STATE_CHANGED");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.cameraReceiver, intentFilter);
    }

    private void unregisterCameraReceiver() {
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.cameraReceiver);
    }

    final void startShakeDetection() {
        if (GuidanceSettings.isShakeEnabled()) {
            ShakeMonitor.start();
        }

    }

    final void stopShakeDetection() {
        ShakeMonitor.stop();
    }

    private void snapMenuToEdge() {
        // Used by startRecordService when checkMenu is set; no runnable follows the snap.
        snapToEdge(null);
    }

    /**
     * Nothing happens while the menu is open. Radius and angles are refreshed first because the
     * snap distance depends on the radius. If no snap is needed, runnable runs at once and the
     * menu expands; otherwise AnimationCompleteCallback does both after the snap.
     */
    void snapToEdge(final Runnable runnable) {
        if (!this.isMenuShowing()) {
            this.updateMenuRadius();
            this.updateMenuAngles();
            boolean snapping = snapToNearestEdge(new AnimationCompleteCallback(this, runnable));
            if (!snapping) {
                if (runnable != null) {
                    runnable.run();
                }

                radialMenu.expand(true);
            }
        }

    }

    private boolean snapToNearestEdge(AnimationCallback callback) {
        // Makes room for the menu. The center's middle must sit at least radius plus half its size
        // from the screen side it is checked against. Edges 0 and 3 are checked and moved
        // horizontally, other edges vertically. For example, radius 200 and size 100 give half 50
        // and bound 250; a middle at x 150 is under 250, so snapToEdgeX(200) puts the middle at
        // 250. Returns false when the center is already clear.
        int radius = this.radialMenu.getRadius();
        WindowManager.LayoutParams params = this.centerView.getParams();
        int half = this.centerView.getSize() / 2;
        int bound = radius + half;
        int x = params.x + half;
        int y = params.y + half;
        int edge = this.centerView.getEdge();
        if (edge != 0 && edge != 3) {
            if (y < bound) {
                this.centerView.snapToEdgeY(bound - half, callback);
                return true;
            }

            if (y > FloatingWindowHelper.getScreenHeight(context) - bound) {
                this.centerView.snapToEdgeY(FloatingWindowHelper.getScreenHeight(context) - bound - half, callback);
                return true;
            }
        } else {
            if (x < bound) {
                this.centerView.snapToEdgeX(bound - half, callback);
                return true;
            }

            if (x > FloatingWindowHelper.getScreenWidth(context) - bound) {
                this.centerView.snapToEdgeX(FloatingWindowHelper.getScreenWidth(context) - bound - half, callback);
                return true;
            }
        }

        return false;
    }

    void closeMenu(boolean animate) {
        this.radialMenu.collapse(animate);
    }

    final void updateMenuAngles() {
        int edge = this.centerView.getEdge();
        int[] angles = FloatingWindowHelper.getMenuAngles(edge);
        if (this.radialMenu != null) {
            this.radialMenu.setStartAngle(angles[0]);
            this.radialMenu.setEndAngle(angles[1]);
        }

    }

    final void updateMenuRadius() {
        this.radialMenu.setRadius(FloatingWindowHelper.getMenuRadius(this.context.getResources()));
    }

    final void resetCenterEdge() {
        // Edge 0 is left alone; any other edge is reset by the view.
        if (this.centerView.getEdge() != 0) {
            this.centerView.resetEdge();
        }

    }

    final void setAnimationRunning(boolean animating) {
        // This has no effect until startRecordService creates stateMonitor. True stops it and
        // clears the dim; false restarts it.
        if (this.stateMonitor != null && this.centerView != null && this.radialMenu != null) {
            if (animating) {
                this.stateMonitor.stop();
                this.stateMonitor.setDimmed(false);
            } else {
                this.stateMonitor.start();
            }
        }

    }
}
