/*
 * Variant of the list fragment whose list comes from a pull-to-refresh wrapper, with this fragment
 * registered as the refresh listener. Its labels are chosen by a language setting. The layout is
 * inflated once and reused. initRefreshLabels has an effect only after onCreateView, because the
 * wrapper is created there.
 */
package com.mb.library.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.mhvp.integrated.ptr.PullToRefreshInnerListView;
import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class AbsPullToRefreshListFragment extends AbsListFragment{
    public static final String TAG = "sz[InnerPullToRefresh]" ;
    protected PullToRefreshInnerListView mPullToRefreshListView;

    /**
     * Hides AbsListFragment's viewThis. Only this field is set here, so the parent's copy stays
     * null in this subclass.
     */
    protected View viewThis;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call builds both the wrapper and mListView. Later calls only detach the cached
        // root from its previous parent before returning it.
        if (mListView == null || viewThis == null) {
            viewThis = inflater.inflate(R.layout.abs_fragment_pulltorefresh_list_base,
                    null);
            mPullToRefreshListView = (PullToRefreshInnerListView) viewThis.findViewById(R.id.pull_refresh_inner_listview);
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.setOnRefreshListener(this);
            }

            mListView = mPullToRefreshListView.getRefreshableView();
            mListView.setSelector(new ColorDrawable(0));
            mListView.setDividerHeight(0);
            // Registers with the scroller and index that setOuterScroller stored, even if that
            // happened before the view existed.
            mListView.register2Outer(mOuterScroller, mIndex);
        }else {
            if(viewThis.getParent() != null){
                ((ViewGroup)viewThis.getParent()).removeView(viewThis);
            }
        }

        return viewThis;
    }

    /**
     * Sets the pull, release and refreshing labels from either the plain or the en_ string
     * resources, depending on SetUtils.isSetChLanguage. Does nothing while the wrapper is null.
     */
    protected void initRefreshLabels(){
        if(mPullToRefreshListView != null) {
            mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel(
                    SetUtils.isSetChLanguage(getContext())?
                            getContext().getResources().getString(R.string.pull_to_refresh_pull_label)
                            :getContext().getResources().getString(R.string.en_pull_to_refresh_pull_label));
            mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel(
                    SetUtils.isSetChLanguage(getContext())?
                            getContext().getResources().getString(R.string.pull_to_refresh_release_label)
                            :getContext().getResources().getString(R.string.en_pull_to_refresh_release_label));
            mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(
                    SetUtils.isSetChLanguage(getContext())?
                            getContext().getResources().getString(R.string.pull_to_refresh_refreshing_label)
                            :getContext().getResources().getString(R.string.en_pull_to_refresh_refreshing_label));
        }
    }
}
