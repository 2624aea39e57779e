package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.utils;

import android.support.v4.util.Pair;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DirectoryUtils {

    /**
     * The media store's bucket ids and bucket names of the given folders, each joined by "','" to
     * go between the quotes of an SQL IN ('...'). A bucket id is the hash of the folder's path in
     * lower case, as the media store computes it.
     */
    public static Pair<String, String> joinBucketInfo(List<String> dirPaths) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (String dir : dirPaths) {
            if (ids.length() > 0) {
                ids.append("','");
                names.append("','");
            }
            ids.append(dir.toLowerCase(Locale.ROOT).hashCode());
            names.append(new File(dir).getName().replace("'", "''"));
        }
        return new Pair<>(ids.toString(), names.toString());
    }
}
