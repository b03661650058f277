/*
 * Holds one photo entry: its path, last-modified time and selected flag. The path starts empty and
 * selection starts false; ComparatorPhoto reads the time and path.
 */
package com.draleren.expressnews.album.model;

public class PhotoItem {
    private String pathName = "";
    private long lastModifiedTime;
    private boolean isSelected = false;

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
