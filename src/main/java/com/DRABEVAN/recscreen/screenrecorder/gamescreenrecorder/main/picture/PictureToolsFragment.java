/*
 * A fragment with four tool buttons: stitch several pictures, blur, crop, and cut a video. Each
 * tap stores a numeric tag for the tool in pendingTool, opens the media picker set up for that
 * tool under its own request code, and logs an analytics event. onAdClosed replays the same
 * pick-and-log step for the stored tag, so the tag must already be set when an interstitial closes
 * for the right tool to open. The inflated view is kept across onCreateView calls and detached
 * from any old parent before it is returned.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad.AppConfig;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad.InterstitialAdManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPicker;

public class PictureToolsFragment extends BaseFragment implements View.OnClickListener, InterstitialAdManager.OnAdInterstitialListener {
    /**
     * Holds 113 to 116 for the last tool tapped, and 0 until then, which onAdClosed ignores.
     */
    private int pendingTool;
    private View stitchButton = null;
    private View blurButton = null;
    private View cropButton = null;
    private View cutVideoButton = null;
    private View toolsView = null;

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Context context = v.getContext();
        AppConfig.getInstance(context);
        if (v == this.stitchButton) {
            // Each tag set here has a matching case in onAdClosed, so the two must be changed
            // together.
            this.pendingTool = 113;
            openStitchPicker();
            reportStitchEvent();
        } else if (v == this.blurButton) {
            this.pendingTool = 114;
            // Blur and crop share one picker setup and differ only in request code; see
            // openEditPicker.
            openEditPicker(1);
            reportMosaicEvent();
        } else if (v == this.cropButton) {
            this.pendingTool = 115;
            openEditPicker(2);
            reportCropEvent();
        } else if (v == this.cutVideoButton) {
            this.pendingTool = 116;
            openCutPicker();
            reportCutEvent();
        }
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and its buttons are bound only once per fragment instance.
        if (this.toolsView == null) {
            // Inflated with no parent, so the container passed in is not used when the view is
            // created.
            this.toolsView = inflater.inflate(R.layout.durec_picture_tools, null);
            bindViews();
        }
        ViewGroup parent = (ViewGroup) this.toolsView.getParent();
        // A reused view may still be attached to the previous container, and Android refuses to
        // add a view that already has a parent.
        if (parent != null) {
            parent.removeView(this.toolsView);
        }
        return this.toolsView;
    }

    @Override
    public String getPageName() {
        // A fixed page name, returned as is.
        return "编辑工具页面";
    }

    private void bindViews() {
        this.stitchButton = this.toolsView.findViewById(R.id.durec_stitch_picture);
        this.stitchButton.setOnClickListener(this);
        this.blurButton = this.toolsView.findViewById(R.id.durec_blur_picture);
        this.blurButton.setOnClickListener(this);
        this.cropButton = this.toolsView.findViewById(R.id.durec_crop_picture);
        this.cropButton.setOnClickListener(this);
        this.cutVideoButton = this.toolsView.findViewById(R.id.durec_cut_video);
        this.cutVideoButton.setOnClickListener(this);
    }

    @Override // com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad.InterstitialAdManager.OnAdInterstitialListener
    public void onAdClosed() {
        // Unknown tags, including the initial 0, open nothing.
        switch (this.pendingTool) {
            case 113:
                openStitchPicker();
                reportStitchEvent();
                return;
            case 114:
                openEditPicker(1);
                reportMosaicEvent();
                return;
            case 115:
                openEditPicker(2);
                reportCropEvent();
                return;
            case 116:
                openCutPicker();
                reportCutEvent();
                return;
            default:
                return;
        }
    }

    private void openStitchPicker() {
        // Up to 10 pictures, with no camera, GIFs or preview, under request code 2.
        MediaPicker.newBuilder().setShowCamera(false).setMaxCount(10).setShowGif(false).setPreviewEnabled(false).startPicker(getActivity(), 2);
    }

    private void openEditPicker(int editType) {
        // Edit type 1 maps to request code 0 and type 2 maps to 1; any other type also gets 0.
        int requestCode = 0;
        if (editType == 1) {
            requestCode = 0;
        } else if (editType == 2) {
            requestCode = 1;
        }
        // A single picture only, with the same options as the stitch picker.
        MediaPicker.newBuilder().setShowCamera(false).setMaxCount(1).setShowGif(false).setPreviewEnabled(false).startPicker(getActivity(), requestCode);
    }

    private void openCutPicker() {
        // A video picker under request code 3 with a max count of 0 and no camera or preview.
        MediaPicker.newBuilder().setShowCamera(false).setMaxCount(0).setShowVideo(true).setPreviewEnabled(false).startPicker(getActivity(), 3);
    }

    private void reportStitchEvent() {
        // Events are logged as category, action and label; the mosaic and crop events below pass a
        // null label.
        AnalyticsTracker.getInstance().logEvent("local_images", "stitch_image", "tool");
    }

    private void reportMosaicEvent() {
        AnalyticsTracker.getInstance().logEvent("image_edit", "mosaics_image", null);
    }

    private void reportCropEvent() {
        AnalyticsTracker.getInstance().logEvent("image_edit", "crop_image", null);
    }

    private void reportCutEvent() {
        AnalyticsTracker.getInstance().logEvent("local_details", "trim_enter", "tool");
    }
}
