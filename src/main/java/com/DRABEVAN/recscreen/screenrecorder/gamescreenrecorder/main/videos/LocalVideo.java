package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import java.io.File;

/**
 * A video file as read by FileMover.parseVideo. The file's time stands for both its time and its
 * date.
 */
public class LocalVideo {
    private final File file;
    private final long duration;

    public LocalVideo(File file, long duration) {
        this.file = file;
        this.duration = duration;
    }

    /** The file name without ".mp4". */
    public String getName() {
        String name = file.getName();
        return name.endsWith(".mp4") ? name.substring(0, name.length() - 4) : name;
    }

    public long getSize() {
        return file.length();
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public long getTime() {
        return file.lastModified();
    }

    public long getDate() {
        return file.lastModified();
    }
}
