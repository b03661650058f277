/*
 * Base fragment that lives inside an outer scroller and links its inner scroller to it at a given
 * index. Its pull-down and pull-up refresh handlers are empty, for subclasses to override.
 */
package com.mb.library.ui.fragment;

import com.calravo.mhvp.core.InnerScroller;
import com.calravo.mhvp.core.InnerScrollerContainer;
import com.calravo.mhvp.core.OuterScroller;
import com.calravo.mhvp.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.mb.library.ui.activity.BaseSimpleFragment;

public abstract class AbsDemoFragment extends BaseSimpleFragment
        implements InnerScrollerContainer, PullToRefreshBase.OnRefreshListener2{


    /**
     * 外部滚动容器及本页在其中的位置
     */
    protected OuterScroller mOuterScroller;
    protected int mIndex;


    @Override
    public void setOuterScroller(OuterScroller scroller, int index) {
        // Registers again only when the scroller or index changed. If getInnerScroller returns
        // null because no view exists yet, the values are only stored, and the subclass registers
        // with them once it creates its view.
        if(scroller != mOuterScroller || index != mIndex) {
            mOuterScroller = scroller;
            mIndex = index;
            InnerScroller i = getInnerScroller();
            if(i != null) {
                i.register2Outer(mOuterScroller, mIndex);
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
