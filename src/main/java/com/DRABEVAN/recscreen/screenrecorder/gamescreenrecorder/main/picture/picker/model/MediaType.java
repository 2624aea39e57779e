/*
 * Tells an image from a video in folders and items.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model;

public enum MediaType {
    IMAGE, VIDEO
}
