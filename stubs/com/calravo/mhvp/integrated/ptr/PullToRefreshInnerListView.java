// Stand-in for MagicHeaderViewPager's pull-to-refresh (com.calravo.mhvp.integrated.ptr), which the
// registry does not serve: the pull-to-refresh layout around an InnerListView.
package com.calravo.mhvp.integrated.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calravo.mhvp.core.InnerListView;
import com.calravo.mhvp.integrated.ptr.pulltorefresh.PullToRefreshBase;

public class PullToRefreshInnerListView extends PullToRefreshBase<InnerListView> {

    public PullToRefreshInnerListView(Context context) {
        super(context);
    }

    public PullToRefreshInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InnerListView createRefreshableView(Context context, AttributeSet attrs) {
        InnerListView list = new InnerListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        InnerListView list = getRefreshableView();
        View first = list.getChildAt(0);
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        InnerListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1
                && last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
