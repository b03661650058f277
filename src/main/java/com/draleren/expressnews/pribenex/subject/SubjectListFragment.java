/*
 * Shows a paged list of subjects under a header of recommended tags, loaded from the subject API.
 * request asks for page mPage with ten items and uses isGetData so only one request runs at a
 * time. onProtocalSuccess copies the subjects into mDataNet and the tags into mDataTags, then
 * sends message 1 through mHandler. On case 1, parserMessage clears the busy flags, refreshes the
 * header for page 1, and merges mDataNet into mData. Pulling down restarts from page 1, pulling up
 * fetches the next page, and showError clears the flags so a later request can start.
 */
package com.draleren.expressnews.pribenex.subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.APISubject;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.BeanSubjectListItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class SubjectListFragment extends BaseListFragment{

    private static final String TAG = SubjectListFragment.class.getSimpleName();

    private Activity mActivity;
    private MLoadingView mLoadingView;
    private View mMainView;
    private SubjectTagLayout mSubjectTagLayout;
    /**
     * mData backs the adapter and holds every page loaded so far. mDataNet holds only the latest
     * response and is emptied after each merge.
     */
    private ArrayList<SubjectList> mData = new ArrayList<SubjectList>();
    private ArrayList<SubjectList> mDataNet = new ArrayList<SubjectList>();
    /**
     * Replaced only when a response carries recommended tags; otherwise the previous tags stay.
     */
    private ArrayList<PribeNexTag> mDataTags = new ArrayList<PribeNexTag>();

    private SubjectAdapter mAdatper;
    /**
     * Never reassigned in this class, so every request passes an empty tag.
     */
    private String tag = "";
    public static int isSearchShow = 0;
    /**
     * Set when a request starts and cleared by message 1 or showError. While it is true, request
     * returns without calling the API.
     */
    private boolean isGetData = false;
    /**
     * The activity argument is not used; mActivity is set later in onAttach.
     */
    public static SubjectListFragment newInstance(Activity aActivity) {
        SubjectListFragment  mSubjectListFragment = new SubjectListFragment();
        return mSubjectListFragment;
    }
    @Override
    public void onAttach(Activity context) {
        mActivity = context;
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView= inflater.inflate(R.layout.subject_list_layout,null);
        // The loading view is bound to the inflated root here, and parserMessage calls loadOver on
        // it once data arrives.
        mLoadingView= new MLoadingView(mActivity, mMainView);
        return mMainView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Any exception from init is printed and swallowed, so the fragment keeps whatever
            // views were set up before the failure.
            init(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void reload() {
        // Does nothing until the list view exists. It then marks a refresh, resets to page 1,
        // requests again, and scrolls to the top.
        if(mPullToRefreshListView != null){
            isRefresh= true;
            mPullToRefreshListView.setAutoRefresh();
            mPage = 1;
            requestData(0);
            mListView.setSelection(0);
        }
    }

    @Override
    protected void setupView() {
        setListView(mMainView);

        mSubjectTagLayout = new SubjectTagLayout(mActivity);
        mSubjectTagLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The tag header is added here, before setData2List first sets an adapter on the list.
        mListView.addHeaderView(mSubjectTagLayout.getHeadView());

        // Image loading pauses during both scroll and fling. The fragment is passed as the wrapped
        // listener, so its own onScroll still runs.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this);
        mListView.setHeaderDividersEnabled(false);
        mListView.setOnScrollListener(listener);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftTitleClick(View v) {
        mActivity.finish();
    }

    @Override
    protected void request(int schemaDef) {

        if(isGetData){
            return;
        }
        isGetData = true;
        APISubject api= new APISubject(mActivity);
        // The page size is fixed at ten. mPage only advances in setData2List, after a page comes
        // back non-empty.
        api.getList(tag,String.valueOf(mPage), "10", this,"");
    }
    @Override
    public void onProtocalSuccess(Object obj, Object extra) {


        if(obj instanceof BeanSubjectListItem){
            BeanSubjectListItem aBeanSubjectListItem = (BeanSubjectListItem)obj;
            // mDataNet is cleared even when the body carries no subjects, so an empty response
            // reaches setData2List as a zero-item page and turns off load more.
            mDataNet.clear();
            if(aBeanSubjectListItem != null ){
                if(aBeanSubjectListItem.getResponseData() != null){
                    if(aBeanSubjectListItem.getResponseData().getSubjects() != null){
                        mDataNet.addAll(aBeanSubjectListItem.getResponseData().getSubjects());
                    }

                    if(aBeanSubjectListItem.getResponseData().getRecommendTags() != null){
                        mDataTags.clear();
                        mDataTags.addAll(aBeanSubjectListItem.getResponseData().getRecommendTags());
                    }
                }
            }
            // The message is sent for every BeanSubjectListItem, including one with no response
            // data.
            mHandler.sendEmptyMessage(1);
        }
        // resumeNet runs for every successful callback, whatever type the object is.
        resumeNet();
    }

    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        // Both busy flags are reset so that pull-to-refresh and request can run again. The footer
        // shows the retry text only when a load-more failed.
        isRefresh = false;
        isGetData= false;
        isRequestFail= true;
        if(isLoadMore) {
            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?"加载失败，点击重试":"Error,Retry");
        }
        onRefreshComplete();
    }
    @Override
    protected void parserMessage(Message msg) {

        switch (msg.what) {
            case 1:
                if(mLoadingView!=null){
                    mLoadingView.loadOver();
                }
                isGetData = false;
                isLoadingNet= false;

                // The header must be set before setData2List, because setListHeadData only acts
                // when mPage is 1 and setData2List increments mPage.
                setListHeadData();
                setData2List();
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.stopAutoRefersh();
                break;
            default:
                break;
        }
    }

    private void setListHeadData(){
        if(mPage == 1){
            if(mSubjectTagLayout != null){
                mSubjectTagLayout.setDatas(mDataTags);
            }
        }
    }
    private void setData2List() {

        if(isRefresh) {
            isRefresh = false;
        }

        // Page 1 replaces the rows and later pages append. Example: page 1 returns 10 items, so
        // mData has 10 and mPage becomes 2. Page 2 returns 4, so mData has 14 and mPage becomes 3.
        // Page 3 returns 0, so mData stays at 14 and load more is turned off.
        if(mPage == 1){
            mData.clear();
            mData.addAll(mDataNet);
        }else{
            mData.addAll(mDataNet);
        }

        if(mDataNet.size()>0) {
            resumeLoadMore();
            mFooterLayout.setVisible();
            mPage++;
        }else{
            noLoadMore();
            mFooterLayout.setGone();
        }

        // The adapter is created on the first delivery and wraps mData itself, so later merges
        // only need notifyDataSetChanged.
        if(mAdatper == null){
            mAdatper = new SubjectAdapter(mActivity, 0, mData);
            mListView.setAdapter(mAdatper);
        }else{
            mAdatper.notifyDataSetChanged();
        }
        System.out.println(TAG +" mData size is " +mData.size());
        // Emptied after the merge so the next response starts from nothing.
        mDataNet.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh() {
        Log.e("onPullDownToRefresh","onPullDownToRefresh");
        // Ignored while a refresh or page load is already marked in progress. Otherwise it resets
        // the footer and reloads from page 1.
        if(!isRefresh) {
            resumeLoadMore();
            isRefresh=true;
            mFooterLayout.onResume();
            mFooterLayout.refreshing();
            mPage=1;
            requestData(0);
        }
    }
    @Override
    public void onPullUpToRefresh() {
        // Requests whatever mPage the last successful page left, and only when load more is still
        // allowed.
        if(!isRefresh && !isLoadMore && isCanLoadMore) {
            mFooterLayout.refreshing();
            isRefresh = true;
            requestData(0);
        }
    }

    /**
     * Becomes 1 when the first visible index drops and 2 when it rises. It is left unchanged when
     * the index stays the same, and the branches that test it do nothing.
     */
    int scrollDirection;
    private int first = 0;
    @SuppressLint("NewApi")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (firstVisibleItem < first) {
            scrollDirection= 1;//向上滑动
        } else if (firstVisibleItem > first) {
            scrollDirection= 2;//向下滑动
        }
        if (first != firstVisibleItem) {
            first = firstVisibleItem;
        }

        if (scrollDirection == 1) {

        } else if (scrollDirection == 2) {
        }
    }

    /**
     * Returns true only when the view's y position in the window exceeds its own measured height.
     * For example, a view 120 px tall at y 400 gives true, and at y 80 gives false.
     */
    private boolean ViewisVisiable(View v) {

        boolean isVisiable = false;
        int height = v.getMeasuredHeight();
        int[] coord = new int[2];
        v.getLocationInWindow(coord);

        if (height < coord[1]) {
            isVisiable = true;
        }
        return isVisiable;
    }
}
