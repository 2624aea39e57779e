/*
 * Holds a media-store row's id, path, type, priority and date added; only the id takes part in
 * equality and hashing.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model;

/**
 * One image or video row of the media store.
 */
public class MediaItem {
    private int id;
    /**
     * The key the grid uses for thumbnails and selection.
     */
    private String path;
    private MediaType type;
    private int priority;
    /**
     * Compared by AllFolder to order its items newest first.
     */
    private long dateAdded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MediaType getType() {
        return type;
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

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /** The same media store row: the same id. */
    @Override
    public boolean equals(Object o) {
        // Two items with one id but different paths still count as equal.
        return o instanceof MediaItem && ((MediaItem) o).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes.
        return id;
    }
}
