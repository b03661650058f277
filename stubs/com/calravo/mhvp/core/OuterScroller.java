// Stand-in for MagicHeaderViewPager's core (com.calravo.mhvp), which the registry does not serve.
// The outer scroller: the pager with a magic header that the pages' inner scrollers register with.
package com.calravo.mhvp.core;

public interface OuterScroller {

    /** A page's scroller registers under its page index; the outer keeps its header in step with it. */
    void registerInnerScroller(int index, InnerScroller innerScroller);

    /** The height of the header that the inner scrollers leave room for above their content. */
    int getHeaderHeight();

    /** An inner scroller reports its scroll position (pixels from its top). */
    void onInnerScroll(int index, int scrollY);
}
