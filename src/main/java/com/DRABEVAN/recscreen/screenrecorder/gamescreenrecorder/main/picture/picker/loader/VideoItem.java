/*
 * Video item that copies a base item's fields and adds a display name without the .mp4 suffix,
 * plus a duration.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;

public class VideoItem extends MediaItem {
    public String displayName;
    public long duration;
    public VideoItem(MediaItem imageItem, String displayName, long duration) {
        super();
        setId(imageItem.getId());
        setPath(imageItem.getPath());
        setType(imageItem.getType());
        setPriority(imageItem.getPriority());
        setDateAdded(imageItem.getDateAdded());
        this.displayName = stripExtension(displayName);
        this.duration = duration;
    }

    private String stripExtension(String displayName) {
        try {
            // Cuts at the first ".mp4" and is case-sensitive: "clip.mp4" gives "clip", "a.mp4.bak"
            // gives "a" and "clip.MP4" is unchanged; a null name is returned as null.
            int afterName = displayName.indexOf(".mp4");
            if (afterName != -1) {
                displayName = displayName.substring(0, afterName);
            }
        } catch (StringIndexOutOfBoundsException e) {
        } catch (NullPointerException e) {
        }
        return displayName;
    }
}
