package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.render;

/**
 * How the screen image is turned to fit the encoder. VERTICAL: a landscape-sized encoder while the
 * screen is portrait. LANDSCAPE: the reverse. Both turn the image by 90 degrees.
 */
public enum Rotation {
    NOROTATE, VERTICAL, LANDSCAPE
}
