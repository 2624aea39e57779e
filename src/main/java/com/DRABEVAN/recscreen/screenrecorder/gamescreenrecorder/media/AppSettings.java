package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;

/**
 * The recording settings, kept in SharedPreferences. 0 (or a 0x0 size) stands for "auto". Video
 * orientation 3 is portrait and 2 is landscape.
 */
public class AppSettings {
    /** Video sizes; index 0 is offered only on screens whose shorter side is at least 1440 px. */
    public static final int[][] RESOLUTIONS = {{2560, 1440}, {1920, 1080}, {1280, 720}, {854, 480}, {0, 0}};
    /** Bits per second. */
    public static final int[] BITRATES = {8000000, 4000000, 2500000, 1000000, 0};
    /** Frames per second. */
    public static final int[] FRAMERATES = {60, 30, 25, 15, 0};
    private static final int AUTO_BITRATE = 4000000;
    private static final int AUTO_FRAMERATE = 30;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        // The framework caches the preferences, so a wrapper per call costs little.
        return new AppSettings(context.getApplicationContext());
    }

    public int getVideoOrientation() {
        return prefs.getInt("video_orientation", 3);
    }

    public void setVideoOrientation(int orientation) {
        prefs.edit().putInt("video_orientation", orientation).apply();
    }

    /**
     * Width and height as stored. With resolveAuto, as the recorder takes them: "auto" gives the
     * screen size, and the sides are turned to the video orientation.
     */
    public int[] getVideoSize(boolean resolveAuto) {
        int[] size = {prefs.getInt("video_width", 0), prefs.getInt("video_height", 0)};
        if (!resolveAuto) {
            return size;
        }
        if (size[0] == 0 || size[1] == 0) {
            size = new int[]{ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()};
        }
        int shortSide = Math.min(size[0], size[1]);
        int longSide = Math.max(size[0], size[1]);
        return getVideoOrientation() == 3 ? new int[]{shortSide, longSide} : new int[]{longSide, shortSide};
    }

    public void setVideoSize(int[] size) {
        prefs.edit().putInt("video_width", size[0]).putInt("video_height", size[1]).apply();
    }

    /** The stored value; with resolveAuto, "auto" (0) gives autoValue. */
    private int getValue(String key, boolean resolveAuto, int autoValue) {
        int value = prefs.getInt(key, 0);
        return resolveAuto && value == 0 ? autoValue : value;
    }

    public boolean isBitrateAuto() {
        return prefs.getInt("bitrate", 0) == 0;
    }

    public int getBitrate(boolean resolveAuto) {
        return getValue("bitrate", resolveAuto, AUTO_BITRATE);
    }

    public void setBitrate(int bitrate) {
        prefs.edit().putInt("bitrate", bitrate).apply();
    }

    public boolean isFramerateAuto() {
        return prefs.getInt("frame_rate", 0) == 0;
    }

    public int getFrameRate(boolean resolveAuto) {
        return getValue("frame_rate", resolveAuto, AUTO_FRAMERATE);
    }

    public void setFrameRate(int frameRate) {
        prefs.edit().putInt("frame_rate", frameRate).apply();
    }

    /** Seconds counted down before recording starts; 0 is off. */
    public int getCountdown() {
        return prefs.getInt("countdown", 0);
    }

    public void setCountdown(int seconds) {
        prefs.edit().putInt("countdown", seconds).apply();
    }

    public boolean isAudioEnabled() {
        return prefs.getBoolean("record_audio", true);
    }

    public void setAudioEnabled(boolean enabled) {
        prefs.edit().putBoolean("record_audio", enabled).apply();
    }

    public int getAudioSource() {
        return prefs.getInt("audio_source", MediaRecorder.AudioSource.MIC);
    }

    /**
     * Whether the device mic is switched on while recording.
     */
    public boolean isMicEnabled() {
        return prefs.getBoolean("mic_enabled", true);
    }

    /** The front camera's picture shows over the screen. */
    public boolean isCameraEnabled() {
        return prefs.getBoolean("camera_enabled", false);
    }

    public void setCameraEnabled(boolean enabled) {
        prefs.edit().putBoolean("camera_enabled", enabled).apply();
    }

    public boolean isShowTouches() {
        return prefs.getBoolean("show_touches", false);
    }

    public void setShowTouches(boolean show) {
        prefs.edit().putBoolean("show_touches", show).apply();
    }
}
