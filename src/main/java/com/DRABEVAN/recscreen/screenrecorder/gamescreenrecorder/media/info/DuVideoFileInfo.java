package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.info;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.FileMover;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos.LocalVideo;

import java.io.File;
import java.io.IOException;

/**
 * A recorded video's time and length.
 */
public class DuVideoFileInfo {
    private long lastModified;
    private long duration;

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Reads the length (ms) of the video into info; the flag changes nothing here.
     */
    public static void loadInfo(File file, DuVideoFileInfo info, boolean flag) throws IOException {
        LocalVideo video = FileMover.parseVideo(file);
        if (video == null) {
            throw new IOException("not a readable video: " + file);
        }
        info.duration = video.getDuration();
    }
}
