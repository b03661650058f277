/*
 * Shows a paged list of favourite subjects fetched through APISubject, inside the list, footer and
 * loading views supplied by BaseListFragment. A fetch starts in request(0), and the reply arrives
 * in onProtocalSuccess. That method fills the one-batch buffer mDataNet and posts message 1 to the
 * base handler, where parserMessage calls setData2List to merge the batch into mData, advance
 * mPage and refresh the adapter. The isGetData flag stops a second fetch from starting while one
 * is pending. mData is kept when the view is destroyed, so a rebuilt view rebinds it through
 * message 2 instead of fetching again.
 */
package com.draleren.expressnews.user.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.APISubject;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.BeanSubjectListItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.pribenex.subject.SubjectAdapter;

import java.util.ArrayList;

/**
 * 主题收藏
 */
public class FavoriteSubjectFragment extends BaseListFragment implements com.mb.library.ui.core.internal.OnTitleClickListener {
    /** The favourites page title bar (from the page layout, when it has one). */
    protected com.mb.library.ui.widget.TopTitleView mTopTitleView;

    /** The favourites title bar has only one right button. */
    @Override
    public void onSedRightTitleClick(android.view.View view) {
    }

    /**
     * Also left empty, so taps on a third right button do nothing.
     */
    @Override
    public void onThirdRightTitleClick(android.view.View view) {
    }

    private static final String TAG = FavoriteSubjectFragment.class.getSimpleName();
    private Activity mActivity;
    private View mView;
    private SubjectAdapter mAdatper = null;
    private boolean noTitle = false;
    /**
     * The items the list shows; the adapter wraps this same list object, which is only cleared and
     * refilled, never reassigned, so notifyDataSetChanged sees every change.
     */
    private ArrayList<SubjectList> mData = new ArrayList<SubjectList>();
    /**
     * Holds only the batch from the latest reply; setData2List empties it after merging.
     */
    private ArrayList<SubjectList> mDataNet = new ArrayList<SubjectList>();

    /**
     * True while a fetch is pending; set in request and cleared by message 1 or by
     * onProtocalError.
     */
    private boolean isGetData = false;

    /**
     * noTitle is read in onActivityCreated, so it must be set here before the fragment is
     * attached; UserFavoriteActivity passes true and shows its own title bar.
     */
    public static FavoriteSubjectFragment newInstance(boolean notitle) {
        FavoriteSubjectFragment mFavoriteSubjectFragment = new FavoriteSubjectFragment();
        mFavoriteSubjectFragment.noTitle = notitle;
        return mFavoriteSubjectFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.news_store_list_layout, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init(400);
        if (noTitle) {
            hintTopView();
        }
        // Items kept from an earlier view are rebound through message 2 with no network call; an
        // empty list triggers the first fetch.
        if (mData != null && mData.size() > 0) {
            mHandler.sendEmptyMessage(2);
        } else {
            requestData(0);
        }
    }

    @Override
    protected void setUpTopView() {
        mTopTitleView = (TopTitleView) getView().findViewById(R.id.top_title);
        if (mTopTitleView != null)
            mTopTitleView.setOnTitleClickListener(this);
    }

    public void hintTopView() {
        if (mTopTitleView != null)
            mTopTitleView.setVisibility(View.GONE);
    }

    @Override
    protected void setupView() {
        setListView(getView());
        // 去掉分隔线
        mListView.setDividerHeight(0);
        mListView.setFooterDividersEnabled(false);
    }

    @Override
    protected void initLoadingView() {
        mLoadingView = new MLoadingView(mActivity, getView());
        mLoadingView.setReLoadingListener(this);
    }

    @Override
    protected void request(int schemaDef) {
        // Only schema 0 fetches, and only while nothing is pending; the current mPage and the
        // fixed string "10" are sent, and this fragment receives the reply.
        if (schemaDef == 0 && !isGetData) {
            isGetData = true;
            APISubject api = new APISubject(mActivity);
            api.getFavoriteList(String.valueOf(mPage), "10", this, "");
        }
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        if (obj instanceof BeanSubjectListItem) { // 主题
            BeanSubjectListItem aBeanSubjectListItem = (BeanSubjectListItem) obj;
            mDataNet.clear();
            // A reply with no response data or no subject list still posts message 1 with an empty
            // batch, which setData2List treats as the end of the list.
            if (aBeanSubjectListItem != null && aBeanSubjectListItem.getResponseData() != null && aBeanSubjectListItem.getResponseData().getSubjects() != null) {
                mDataNet.addAll(aBeanSubjectListItem.getResponseData().getSubjects());
            }
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onProtocalError(Object obj, Object extra) {
        // Clearing the flag lets the next fetch go out; mData and mPage are left unchanged.
        isGetData = false;

    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Both loading flags are cleared before the merge so that the next load-more can
                // start.
                isGetData = false;
                isLoadingNet = false;
                setData2List();
                break;
            case 2:

                // Message 2 rebinds the kept mData to the current list view. After onDestroyView
                // mAdatper is null, so a new adapter is built for the new view.
                if (mListView != null) {
                    if (mAdatper == null) {
                        mAdatper = new SubjectAdapter(mActivity, 0, mData);
                        mAdatper.setHiddenheaderDivider(true);
                        mListView.setAdapter(mAdatper);
                    } else {
                        mAdatper.notifyDataSetChanged();
                    }
                    resumeLoadMore();
                    onRefreshComplete();

                    if (mData.isEmpty()) {
                        mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有专题信息，随便逛逛");
                    }
                }
                break;

        }
    }

    private void setData2List() {

        if (isRefresh) {
            isRefresh = false;
        }

        // Page 1 replaces the list and later pages append. For example, with mPage 1 and 10 items,
        // mData holds 10 and mPage becomes 2; a later reply with 0 items adds nothing, stops
        // load-more, hides the footer and leaves mPage at 2.
        if (mPage == 1) {
            mData.clear();
            mData.addAll(mDataNet);
        } else {
            mData.addAll(mDataNet);
        }
        if (mDataNet.size() > 0) {
            resumeLoadMore();
            mFooterLayout.setVisible();
            mPage++;
        } else {// 加载完成
            noLoadMore();
            mFooterLayout.setGone();
        }
        if (mAdatper == null) {
            mAdatper = new SubjectAdapter(mActivity, 0, mData);
            mAdatper.setHiddenheaderDivider(true);
            mListView.setAdapter(mAdatper);
        } else {
            mAdatper.notifyDataSetChanged();
        }

        System.out.println(TAG + " mData size is " + mData.size());

        onRefreshComplete();

        // An empty list after the merge shows the empty-state image and prompt, on any page.
        if (mData.isEmpty()) {
            mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有专题信息，随便逛逛");
        }

        mDataNet.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next message 1 or 2 build a fresh one for the recreated
        // list view, while mData keeps its items.
        mAdatper = null;
    }


}
