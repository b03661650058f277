// Stand-in for MagicHeaderViewPager's core (com.calravo.mhvp), which the registry does not serve.
// A scrolling view inside one page of the outer scroller.
package com.calravo.mhvp.core;

public interface InnerScroller {

    /** Registers this scroller with the outer one under the page's index; a null outer is ignored. */
    void register2Outer(OuterScroller outerScroller, int index);

    OuterScroller getOuterScroller();

    /** How far the content is scrolled from its top, in pixels. */
    int getInnerScrollY();
}
