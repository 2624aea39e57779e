/*
 * Entry point for building an intent that opens the media picker.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

public class MediaPicker {
    public static  MediaPickerIntentBuilder newBuilder() {
        return new MediaPickerIntentBuilder();
    }
}
