package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

/**
 * Lets a PlayerEngine hand source failures to its owner, which reports back whether it dealt with
 * them.
 */
public interface SourceErrorListener {

    /**
     * @return true if the exception is handled.
     */
    boolean onSourceError(PlayerEngine sampleSource, Exception exception);

}
