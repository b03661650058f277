/*
 * Fragment that shows an InnerListView registered with the outer scroller, and hands back the same
 * root view on every onCreateView call.
 */
package com.mb.library.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.mhvp.core.InnerListView;
import com.calravo.mhvp.core.InnerScroller;
import com.belvonor.android.R;

public class AbsListFragment extends AbsDemoFragment {

    protected InnerListView mListView;
    protected View viewThis;

    @Override
    public InnerScroller getInnerScroller() {
        return mListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only once and then reused. On later calls the cached root is
        // first removed from its old parent, because a view can have only one parent and attaching
        // it again would throw.
        if(mListView == null || viewThis == null){
            viewThis = inflater.inflate(R.layout.abs_fragment_list_base, null);
            mListView = (InnerListView) viewThis.findViewById(R.id.listView);
            // A transparent selector and a divider height of zero remove the row highlight and the
            // separators.
            mListView.setSelector(new ColorDrawable(0));
            mListView.setDividerHeight(0);
            mListView.register2Outer(mOuterScroller, mIndex);
        }else {
            if(viewThis.getParent() != null){
                ((ViewGroup)viewThis.getParent()).removeView(viewThis);
            }
        }

        return viewThis;
    }
}
