/*
 * Callback that BaseSpSubjectItemAdapter uses for product taps and search-section taps.
 */
package com.draleren.expressnews.home.viewholder;

public interface OnDealSpClickListener {
    void onSpClick(int position, Object object);

    void onSearchSpClick();
}
