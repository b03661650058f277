/*
 * Callbacks that an indicator receives to follow a paging ad view: scroll state, scroll offset,
 * the selected page, and changes to the ad count and orentation.
 */
package com.draleren.expressnews.banner;

public interface AdIndicator {

    public abstract void onPageScrollStateChanged(int state);

    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void onPageSelected(int position);

    public abstract void notifyPageCountChanged(int adCount, int orentation);


}
