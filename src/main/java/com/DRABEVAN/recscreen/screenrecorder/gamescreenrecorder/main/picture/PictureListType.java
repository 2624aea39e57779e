/*
 * Declares a package-private enum with three constants: ALL, ORIGIN and EDIT.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

enum PictureListType {
    ALL,
    ORIGIN,
    EDIT
}
