/*
 * Creates the grid fragment with the picker's extras as its arguments, plus a tag that tells the
 * video picker from the image picker by SHOW_VIDEO.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment;

import android.os.Bundle;

/**
 * Builds the picker's grid fragment from the picker's extras.
 */
public class MediaFragmentFactory {

    public static String fragmentTag(Bundle extras) {
        return extras.getBoolean("SHOW_VIDEO") ? "videoPicker" : "imagePicker";
    }

    public static MediaPickerFragment newFragment(Bundle extras) {
        MediaPickerFragment fragment = new MediaPickerFragment();
        fragment.setArguments(extras);
        return fragment;
    }
}
