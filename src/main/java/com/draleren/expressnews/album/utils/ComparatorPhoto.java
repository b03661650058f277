/*
 * Orders PhotoItem objects by last-modified time and then by path, for sorting.
 */
package com.draleren.expressnews.album.utils;

import com.draleren.expressnews.album.model.PhotoItem;

import java.util.Comparator;

public class ComparatorPhoto implements Comparator<PhotoItem> {

    // Newest first; equal times fall back to descending path name
    @Override
    public int compare(PhotoItem lhs, PhotoItem rhs) {
        // Using < and > avoids casting a long difference to int. For example, lhs time 5 and rhs
        // time 9 give 1, so rhs sorts first.
        return lhs.getLastModifiedTime() < rhs.getLastModifiedTime() ? 1
                : lhs.getLastModifiedTime() > rhs.getLastModifiedTime() ? -1
                : rhs.getPathName().compareTo(lhs.getPathName());
    }
}
