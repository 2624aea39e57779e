/*
 * Plain holder of a bucket's name, cover path, type and sort priority plus its item list, which
 * callers fill through addItem or edit through getItems.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of one bucket (folder). Two folders are the same when their bucket ids are.
 */
public class MediaFolder {
    private String bucketId;
    private String name;
    private String coverPath;
    private MediaType type;
    private int priority;
    private final List<MediaItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * The live list, not a copy: AllFolder sorts it in place.
     */
    public List<MediaItem> getItems() {
        return items;
    }

    public void addItem(MediaItem item) {
        items.add(item);
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals also treats two null bucket ids as equal, so folders without an id
        // match each other.
        return o instanceof MediaFolder && TextUtils.equals(bucketId, ((MediaFolder) o).bucketId);
    }

    @Override
    public int hashCode() {
        // Uses the same bucket id as equals, so equal folders hash alike; a null id hashes to 0.
        return bucketId == null ? 0 : bucketId.hashCode();
    }
}
