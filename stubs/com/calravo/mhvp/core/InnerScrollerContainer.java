// Stand-in for MagicHeaderViewPager's core (com.calravo.mhvp), which the registry does not serve.
// A page (a fragment) that holds an inner scroller; the pager adapter hands it the outer scroller.
package com.calravo.mhvp.core;

public interface InnerScrollerContainer {

    void setOuterScroller(OuterScroller outerScroller, int myPosition);

    /** The page's scroller, or null before its view is made. */
    InnerScroller getInnerScroller();
}
