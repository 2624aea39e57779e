package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils;

/**
 * No installed app opens the link.
 */
public class NoBrowserException extends Exception {
    public NoBrowserException(String url) {
        super(url);
    }
}
