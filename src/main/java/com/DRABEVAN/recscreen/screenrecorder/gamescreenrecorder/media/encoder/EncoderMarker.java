/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

class EncoderMarker {
}
