/*
 * Builds the renderers for a PlayerEngine, or cancels a build that is in progress.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public interface RendererBuilder {
    void buildRenderers(PlayerEngine source);
    void cancel();
}
