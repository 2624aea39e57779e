/*
 * Maps a loader id to a configured loader: 0 is all images, 1 is images in the IMAGE_DIR buckets,
 * 2 is all videos and 3 is videos in those buckets. SHOW_GIF applies only to images, and the
 * setters run before configureQuery so the query reflects them.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;

public class LoaderFactory {
    public static CursorLoader createLoader(Context context, int id, Bundle imageDirsBundle) {
        MediaCursorLoader loader = null;
        // The bundle is read for every id except 2, so it must be non-null for 0, 1 and 3.
        switch(id) {
            case 0:
                loader = new ImageLoader(context);
                ((ImageLoader) loader).setIncludeGif(imageDirsBundle.getBoolean("SHOW_GIF", false));
                break;
            case 1:
                loader = new ImageLoader(context);
                ((ImageLoader) loader).setIncludeGif(imageDirsBundle.getBoolean("SHOW_GIF", false));
                ((ImageLoader) loader).setSelectedDirs(imageDirsBundle.getStringArrayList("IMAGE_DIR"));
                break;
            case 2:
                loader = new VideoLoader(context);
                break;
            case 3:
                loader = new VideoLoader(context);
                ((VideoLoader) loader).setSelectedDirs(imageDirsBundle.getStringArrayList("IMAGE_DIR"));
                break;
        }

        // Any id outside 0 to 3 reaches here with no loader.
        if (loader == null) {
            throw new IllegalArgumentException("The id of Loader is invalid!");
        }

        loader.configureQuery();
        return loader;
    }
}
