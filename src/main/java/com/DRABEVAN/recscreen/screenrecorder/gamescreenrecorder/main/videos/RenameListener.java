/*
 * Receives the trimmed text typed into RenameDialog when OK is tapped.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

interface RenameListener {
    void onRename(String name);
}
