/*
 * Entry point for building an intent that opens the media preview.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

public class MediaPreview {
    public static MediaPreviewIntentBuilder newBuilder() {
        return new MediaPreviewIntentBuilder();
    }
}
