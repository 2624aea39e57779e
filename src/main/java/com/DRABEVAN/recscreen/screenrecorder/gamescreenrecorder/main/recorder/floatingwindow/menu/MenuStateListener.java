/*
 * Receives the start and the end of a radial menu's opening and closing.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu;

public interface MenuStateListener {
    void onMenuOpening();

    void onMenuOpened();

    void onMenuClosing();

    void onMenuClosed();
}
