/*
 * Single-method callback a listener implements to hear of search updates.
 */
package com.draleren.expressnews.search;

public interface SearchUpdateListener {

    public void onSearchUpdated();
}
