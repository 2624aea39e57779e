/*
 * Query parts that configureQuery copies into the CursorLoader before loading.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader;

import android.net.Uri;

public interface MediaQuery {
    Uri getContentUri();
    String[] getProjection();
    String getSelection();
    String[] getSelectionArgs();
    String getSortOrder();
}
