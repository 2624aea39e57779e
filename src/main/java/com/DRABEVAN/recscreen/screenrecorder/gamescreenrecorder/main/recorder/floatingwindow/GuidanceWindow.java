/*
 * Full-screen overlay that points an arrow at a screen position. It closes on a tap or after 5
 * seconds, whichever comes first. The constructor inflates the layout, places the arrow from the
 * anchor point, hooks GuidanceClickListener to the whole view and posts AutoDismissTask. Both
 * paths end in dismiss, which also calls GuidanceSettings.markShown.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

/**
 * 导航界面
 */

class GuidanceWindow extends BaseWindow {

    Handler handler;
    Runnable dismissTask;

    public GuidanceWindow(Context context, Point point) {
        super(context);
        // Handler() binds to the calling thread's Looper, so the window must be built on a thread
        // that has one.
        handler = new Handler();
        setView(createGuidanceView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        positionArrow(point);
        view.setOnClickListener(new GuidanceClickListener(this));
        scheduleAutoDismiss();
    }

    private void scheduleAutoDismiss() {
        dismissTask = new AutoDismissTask(this);
        handler.postDelayed(dismissTask, 5 * 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        GuidanceSettings.markShown();
    }

    private void positionArrow(Point anchorPoint) {
        Logger.info("FloatingWindow", "anchor = " + anchorPoint);
        ImageView arrow = view.findViewById(R.id.arrow);
        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        BitmapDrawable arrowDrawable = (BitmapDrawable) arrow.getDrawable();
        // Margins are measured from the screen's right and bottom edges. A screen width of 1080,
        // anchor x 900 and a 40 px bitmap give rightMargin 160, centering the arrow on x 900. A
        // drawable that is not a BitmapDrawable makes the cast above throw.
        arrowLayoutParams.rightMargin = FloatingWindowHelper.getScreenWidth(context) - anchorPoint.x - arrowDrawable.getBitmap().getWidth() / 2;
        arrowLayoutParams.bottomMargin = FloatingWindowHelper.getScreenHeight(context) - anchorPoint.y;
        arrow.setLayoutParams(arrowLayoutParams);
        view.requestLayout();
    }

    private View createGuidanceView() {
        return LayoutInflater.from(context).inflate(R.layout.durec_floating_window_guidance_layout, null);
    }
}
