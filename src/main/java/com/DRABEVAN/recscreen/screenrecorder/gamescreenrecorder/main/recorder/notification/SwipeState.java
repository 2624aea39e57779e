/*
 * Direction a HeadsUpWindow swipe has locked into, NONE until decided.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

enum SwipeState {
    VERTICAL,
    HORIZONTAL,
    NONE
}
