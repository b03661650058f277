/*
 * Callback contract reporting index changes by type and search-key selection changes.
 */
package com.draleren.expressnews.search;

public interface SearchCallback {
    void onIndexChanged(int type);
    void onSelectionChanged(String searchKey, boolean brandSelected);
}
