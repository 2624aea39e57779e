/*
 * Collects picker options into a Bundle and turns them into an Intent for MediaPickerActivity.
 * Each setter writes one key and returns the builder for chaining. buildIntent or startPicker then
 * attaches the whole bundle. The activity reads MAX_COUNT and SHOW_VIDEO from it and also passes
 * it to MediaFragmentFactory.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 媒体选择器跳转构建器
 */
public class MediaPickerIntentBuilder {
    private Intent intent;

    /**
     * Package-visible because MediaPickerActivity reads it. Without MAX_COUNT the activity falls
     * back to 9, and without SHOW_VIDEO it shows images.
     */
    static final String MAX_COUNT = "MAX_COUNT";
    private static final String SHOW_GIF = "SHOW_GIF";
    static final String SHOW_VIDEO = "SHOW_VIDEO";
    private static final String PREVIEW_ENABLED = "PREVIEW_ENABLED"; // 是否显示预览

    private Bundle extras;

    public MediaPickerIntentBuilder() {
        intent = new Intent();
        extras = new Bundle();
    }

    /**
     * 设置最大可选择数量
     *
     * @param maxCount 最大可选择数量
     * @return this
     */
    public MediaPickerIntentBuilder setMaxCount(int maxCount) {
        extras.putInt(MAX_COUNT, maxCount);
        return this;
    }

    /**
     * 设置是否显示GIF
     *
     * @param showGif true 显示GIF 、false 不显示
     * @return this
     */
    public MediaPickerIntentBuilder setShowGif(boolean showGif) {
        extras.putBoolean(SHOW_GIF, showGif);
        return this;
    }

    /**
     * 设置是否显示拍照入口
     *
     * @param showCamera true 显示拍照入口、false 不显示
     * @return this
     */
    public MediaPickerIntentBuilder setShowCamera(boolean showCamera) {
        extras.putBoolean("SHOW_CAMERA", showCamera);
        return this;
    }

    /**
     * 设置是否显示预览入口
     *
     * @param previewEnabled true显示预览、false不显示预览
     * @return this
     */
    public MediaPickerIntentBuilder setPreviewEnabled(boolean previewEnabled) {
        extras.putBoolean(PREVIEW_ENABLED, previewEnabled);
        return this;
    }


    public MediaPickerIntentBuilder setShowVideo(boolean showVideo) {
        extras.putBoolean(SHOW_VIDEO, showVideo);
        return this;
    }


    /**
     * 启动图片选择器并获取回调
     * @param activity activity
     * @param requestCode 关于活动的识别码(唯一)
     */
    public void startPicker(Activity activity, int requestCode) {
        // The chosen paths come back to the caller's onActivityResult under the "SELECTED_PHOTOS"
        // extra with RESULT_OK, as set by MediaPickerActivity.returnSelected.
        activity.startActivityForResult(buildIntent(activity), requestCode);
    }

    /**
     * Reuses the one Intent made in the constructor, so repeated calls return the same object with
     * the extras merged in again.
     */
    public Intent buildIntent(Context context) {
        intent.setClass(context, MediaPickerActivity.class);
        intent.putExtras(extras);
        return intent;
    }
}
