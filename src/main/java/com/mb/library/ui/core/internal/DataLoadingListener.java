/*
 * A single callback asking the implementer to load the given page.
 */
package com.mb.library.ui.core.internal;

public interface DataLoadingListener {
    void onLoadingData(int page);
}
