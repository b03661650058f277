// Stand-in for MagicHeaderViewPager's core (com.calravo.mhvp), which the registry does not serve.
// A pager adapter that passes the outer scroller on to the pages it makes.
package com.calravo.mhvp.core;

public interface OuterPagerAdapter {

    void setOuterScroller(OuterScroller outerScroller);
}
