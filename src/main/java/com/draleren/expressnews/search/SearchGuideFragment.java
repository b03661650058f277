/*
 * Shows guide-article search results inside a search screen and switches between two modes held in
 * isShowListTag: a list of keyword suggestions, with a hot-search tag cloud as the list footer,
 * and a paged list of matching articles. request and doSearch start the API calls.
 * onProtocalSuccess stores each response bean and posts a what code to mHandler, and parserMessage
 * then merges the data into mListTag or mDatas and sets or refreshes the adapter on the shared
 * mListView. Tapping a suggestion row or a hot tag switches to article mode and passes the keyword
 * to the host through EditTextSetString.onSetEditText.
 */
package com.draleren.expressnews.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.APISearch;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.BeanSearch.BeanSearchOfIndex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.BeanSearch.BeanSearchResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.APISubject;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.BeanSubjectTips;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.DmPageChangeListener;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

@SuppressLint("ValidFragment")
public class SearchGuideFragment extends BaseListFragment implements TagCloudLinkView.OnTagSelectListener {

    private static final String TAG = SearchPostFragment.class.getSimpleName();
    /**
     * Message what codes posted to mHandler and handled in parserMessage. The LOAD codes merge
     * freshly fetched data from a response bean. The RELOAD codes only rebind lists that are
     * already held, with no network call.
     */
    private static final int WHAT_LOAD_POST = 1;
    private static final int WHAT_RELOAD_POST = 2;
    private static final int WHAT_LOAD_KEY = 3;
    private static final int WHAT_RELOAD_KEY = 4;
    private static final int WHAT_LOAD_HOT_SEARCH = 5;

    /**
     * Extra tags passed with each API call and handed back to onProtocalSuccess to tell responses
     * apart: SEARCH_TYPE for article results, EXTRA_SEARCH for keyword suggestions, SEARCH_KEYWORD
     * for the hot-search list.
     */
    private static final String SEARCH_TYPE = "TYPE_GUIDE";
    private static final String SEARCH_KEYWORD = "KEYWORDS";
    private static final String EXTRA_SEARCH = "search";
    private DmPageChangeListener mDmPageChangeListener;

    private Activity mActivity;
    private String type = "";
    private String keyword = "";
    /**
     * Page counter for suggestion results. It is only ever set to 1, so the isRefresh || mTagPage
     * == 1 test in WHAT_LOAD_KEY holds and each suggestion batch replaces mListTag instead of
     * appending.
     */
    private int mTagPage = 1;

    /**
     * Recent search keys read from SearchKeyCache with a limit argument of 4. parserMessage also
     * reads this to decide whether to hide the empty-result footer.
     */
    private ArrayList<String> mCacheKeys = new ArrayList<String>();

    /**
     * Backs the suggestion adapter. Each entry is marked as history (cached keys) or not (server
     * suggestions). mListCopyTag is a staging buffer that onProtocalSuccess appends to and
     * WHAT_LOAD_KEY drains into this list.
     */
    private ArrayList<DataWithMark> mListTag = new ArrayList<DataWithMark>();
    private List<String> mListCopyTag = new ArrayList<String>();
    private SearchKeyAdapter mTagAdapter = null;

    private View mainView;

    private View mHotSearchLayout = null;
    private RelativeLayout mHotSearchBody = null;
    private TagCloudLinkView mTagCloudLinkView = null;
    /**
     * At most 10 hot keywords, filled by WHAT_LOAD_HOT_SEARCH. The list outlives view recreation,
     * so onActivityCreated can redraw the tag cloud without fetching again.
     */
    private ArrayList<String> mHotSearchTags = new ArrayList<String>();
    private TextView mTextHotSearch = null;

    /**
     * mDatas backs SearchGuideAdapter across pages. mCopyDatas holds only the latest page from
     * onProtocalSuccess until parserMessage merges it and clears it.
     */
    private ArrayList<ArticleInfo> mDatas = new ArrayList<ArticleInfo>();
    private ArrayList<ArticleInfo> mCopyDatas = new ArrayList<ArticleInfo>();
    private SearchGuideAdapter mPostAdapter = null;

    /**
     * 默认显示标签搜索
     */
    private boolean isShowListTag = true;

    private float mDensity = 1;
    /**
     * Host callback set in onAttach. It stays null unless the host is a SearchMultiActivity that
     * implements EditTextSetString, which is why every use is null-checked.
     */
    public EditTextSetString mEditTextSetString;

    /**
     * Keys of the form contentType_id for articles already in mDatas, used to drop duplicates
     * across pages. For example, an item with contentType 2 and id 57 gives "2_57", and a later
     * page carrying the same item is skipped. The set is cleared whenever page 1 loads.
     */
    LinkedHashSet<String> mFiltSet = new LinkedHashSet<String>();

    BeanSearchOfIndex aBeanSearchOfIndex = null;
    BeanSearchResult aBeanSearchResult = null;
    BeanSubjectTips aBeanSearchKeyWords = null;

    /**
     * Total result count reported by the last article response. Paging stops when mDatas reaches
     * this size.
     */
    private int count = 0;

    /**
     * Allows one error toast per request cycle. showError sets it, and request clears it when a
     * new call starts.
     */
    private boolean isShowToast = false;

    /**
     * The type goes into the fragment arguments. onCreate reads it back, and it becomes the first
     * argument of getListOfType.
     */
    public static SearchGuideFragment newInstance(String type) {
        SearchGuideFragment aSearchGuideFragment = new SearchGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        aSearchGuideFragment.setArguments(bundle);
        return aSearchGuideFragment;
    }

    /**
     * Casts to the callback interfaces only when the host is a SearchMultiActivity. A failed cast
     * is caught and printed, and the fields stay null. mActivity must be set here before onCreate
     * reads display metrics from it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        System.out.println(TAG + " onAttach");
        if (activity instanceof SearchMultiActivity) {
            try {
                mEditTextSetString = (EditTextSetString) activity;
                mDmPageChangeListener = (DmPageChangeListener) activity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Saves the mode and type. onCreate restores only isShowListTag and takes type from the
     * arguments again, so keyword and the loaded lists are not carried across a process restart.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", type);
        outState.putBoolean("isShowListTag", isShowListTag);
        System.out.println(TAG + " onSaveInstanceState");
    }

    /**
     * Requires the arguments set by newInstance: a fragment created without them would throw on
     * getArguments().getString.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isShowListTag = savedInstanceState.getBoolean("isShowListTag");
        }

        type = getArguments().getString("type");

        mDensity = mActivity.getResources().getDisplayMetrics().density;
    }

    /**
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println(TAG + " onCreateView");
        mainView = inflater.inflate(R.layout.search_layout_post, null);
        return mainView;
    }


    /**
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     *                           this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init(0) must run first so that mLoadingView, mHotSearchBody and the list view exist
        // before the branches below use them. The adapter for the current mode is nulled so that
        // the RELOAD message builds a new one on the new ListView. Data already held is rebound
        // without a request.
        super.onActivityCreated(savedInstanceState);
        System.out.println(TAG + " onActivityCreated");
        init(0);

        if (isShowListTag) {
            mLoadingView.startLoad();
            mTagAdapter = null;
            if (mListTag.isEmpty()) {
                requestData(0);
            } else {
                mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
            }
            mHotSearchBody.setVisibility(View.VISIBLE);
        } else {
            mPostAdapter = null;
            if (mDatas.isEmpty()) {
                requestData(0);
            } else {
                mHandler.sendEmptyMessage(WHAT_RELOAD_POST);
            }
            mHotSearchBody.setVisibility(View.GONE);
        }
        // With no keyword the tag cloud is shown: it is redrawn from the kept hot tags, or fetched
        // with request(1) on the first run.
        if (TextUtils.isEmpty(keyword)) {
            if (mHotSearchTags != null && mHotSearchTags.size() > 0) {
                resetHotTags();
            } else {
                request(1);
            }
        }
    }

    /**
     * Builds the handler, views, dialog and loading view in that order. Any exception skips the
     * remaining steps and is only printed.
     */
    @Override
    protected void init(int requestSchema) {
        try {
            initHandler();
            setupView();
            setUpTopView();
            initTopView();
            initProgressDialog();
            initLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the hot-search label language on every resume, so a language change made elsewhere
     * shows up when the user returns.
     */
    public void onResume() {
        super.onResume();

        if (SetUtils.isSetChLanguage(mActivity)) {
            setCh();
        } else {
            setEn();
        }
    }


    protected void setCh() {
        mTextHotSearch.setText("热门搜索");
    }

    /**
     * Fallback used when there are no server suggestions. It replaces mListTag with recent keys
     * marked as history and sets a new adapter in mode 4 (server suggestions use mode 2). When the
     * cache is null or empty, mListTag and the adapter are left unchanged.
     */
    private void initCacheListData() {
        mCacheKeys = SearchKeyCache.getCacheKey(mActivity, 4);
        if (mCacheKeys == null || mCacheKeys.size() == 0) {
            return;
        }
        mListTag.clear();
        mListTag.addAll(changeWithMark(mCacheKeys, true));
        mTagAdapter = new SearchKeyAdapter(mActivity,
                0, mListTag, 4);
        mListView.setAdapter(mTagAdapter);
    }

    protected void setEn() {
        mTextHotSearch.setText("Hot");
    }

    /**
     * Wraps each string in a DataWithMark with the given history flag, keeping input order. For
     * example, ["a","b"] with true gives two history items. Null or empty input gives an empty
     * list.
     */
    private ArrayList<DataWithMark> changeWithMark(ArrayList<String> aList, boolean isHistoryData) {
        ArrayList<DataWithMark> list = new ArrayList<DataWithMark>();
        if (aList != null && aList.size() > 0) {
            for (String s : aList) {
                DataWithMark aDataWithMark = new DataWithMark();
                aDataWithMark.setStr(s);
                aDataWithMark.setHistorylist(isHistoryData);
                list.add(aDataWithMark);
            }
        }
        return list;
    }

    /**
     * Same wrapping for any List. It is used for server suggestions, with the history flag false.
     */
    private ArrayList<DataWithMark> changeTagToWithMark(List<String> aList, boolean isHistoryData) {
        ArrayList<DataWithMark> list = new ArrayList<DataWithMark>();
        if (aList != null && aList.size() > 0) {
            for (String aKeyWord : aList) {
                DataWithMark aDataWithMark = new DataWithMark();
                aDataWithMark.setStr(aKeyWord);
                aDataWithMark.setHistorylist(isHistoryData);
                list.add(aDataWithMark);
            }
        }
        return list;
    }

    /**
     * Calls resumeNet first to release the busy state that request set with waitNet. It then
     * branches on the extra tag. For article results, mCopyDatas is replaced only when
     * responseData is present, but WHAT_LOAD_POST is posted regardless and parserMessage checks
     * the result code. Suggestion tags are appended to mListCopyTag and cleared there only after
     * WHAT_LOAD_KEY consumes them.
     */
    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        resumeNet();
        if (extra != null) {
            if (SEARCH_TYPE.equals(extra)) {
                if (result instanceof BeanSearchResult) {
                    aBeanSearchResult = (BeanSearchResult) result;
                    if (aBeanSearchResult != null && aBeanSearchResult.getResponseData() != null) {
                        mCopyDatas.clear();
                        count = aBeanSearchResult.getResponseData().getCounts();
                        if (aBeanSearchResult.getResponseData().getGuides() != null) {
                            mCopyDatas.addAll(aBeanSearchResult.getResponseData().getGuides());
                        }
                    }
                    mHandler.sendEmptyMessage(WHAT_LOAD_POST);
                }
            } else if (EXTRA_SEARCH.equals(extra)) {
                if (result instanceof BeanSubjectTips) {
                    aBeanSearchKeyWords = (BeanSubjectTips) result;
                    if (aBeanSearchKeyWords != null && aBeanSearchKeyWords.getResponseData() != null
                            && aBeanSearchKeyWords.getResponseData().getTags() != null) {
                        mListCopyTag.addAll(aBeanSearchKeyWords.getResponseData().getTags());
                    }
                    mHandler.sendEmptyMessage(WHAT_LOAD_KEY);
                }
            } else if (SEARCH_KEYWORD.equals(extra)) {
                if (result instanceof BeanSearchOfIndex) {
                    aBeanSearchOfIndex = (BeanSearchOfIndex) result;
                    mHandler.sendEmptyMessage(WHAT_LOAD_HOT_SEARCH);
                }
            }
        }
    }

    /**
     * Marks the request as failed and shows retry text in the footer while loading more. It toasts
     * the error once per cycle and ends any pull-to-refresh state.
     */
    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        isRequestFail = true;
        if (isLoadMore) {
            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity()) ? "加载失败，点击重试" : "Error,Retry");
        }
        if (!isShowToast) {
            isShowToast = true;
            Toast.makeText(mActivity, ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT).show();
        }
        onRefreshComplete();
    }

    /**
     * The hot-search layout is added as a footer, so the tag cloud scrolls below the rows of
     * whichever adapter is set. Its label stays hidden until suggestions load. Both adapters start
     * null so that the first LOAD or RELOAD message creates one.
     */
    @Override
    protected void setupView() {
        setListView(getView());
        mListView.setFooterDividersEnabled(false);

        mHotSearchLayout = LayoutInflater.from(mActivity).inflate(R.layout.tagcloundlinkview_layout, null);
        mTextHotSearch = (TextView) mHotSearchLayout.findViewById(R.id.text_hotsearch);
        mTextHotSearch.setVisibility(View.GONE);
        mHotSearchBody = (RelativeLayout) mHotSearchLayout.findViewById(R.id.layout_cloud_tips);
        mTagCloudLinkView = (TagCloudLinkView) mHotSearchLayout.findViewById(R.id.cloud_tips);
        mListView.addFooterView(mHotSearchLayout);
        mPostAdapter = null;
        mTagAdapter = null;

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count maps a row to an mListTag index. For example, with
                // one header, position 3 gives index 2. The bounds check ignores taps on headers
                // and on the hot-search footer.
                int tagIndex = position - mListView.getHeaderViewsCount();
                if (isShowListTag && mEditTextSetString != null && tagIndex >= 0 && tagIndex < mListTag.size()) {
                    // The mode flips before onSetEditText so the host receives false, meaning an
                    // article search, along with the keyword.
                    isShowListTag = false;
                    keyword = mListTag.get(tagIndex).getStr();
                    mPage = 1;
                    mEditTextSetString.onSetEditText(keyword, isShowListTag);
                    if (!TextUtils.isEmpty(keyword)){
                        SearchKeyCache.cacheKey(keyword, mActivity, 4);
                    }
                }
                // This runs after the tag branch above. It uses position - 1, which assumes
                // exactly one header view. It fires for any click on a row of mDatas, even one that
                // was handled as a tag.
                if (mDatas !=null && position > 0 && position <= mDatas.size()){
                    Intent i = new Intent(mActivity, GuideDetailActivity.class);
                    i.putExtra("guideid", mDatas.get(position - 1).getId());
                    i.putExtra("guide", (Serializable) mDatas.get(position - 1));
                    mActivity.startActivity(i);
                }

                // Hides the soft keyboard after any row tap. Exceptions from the host are
                // swallowed.
                try {
                    if (mEditTextSetString != null) {
                        mEditTextSetString.onSetInputMethodState(0);
                    }
                } catch (Exception e) {

                }

            }
        });
        mTagCloudLinkView.setOnTagSelectListener(this);
    }

    @Override
    protected void initProgressDialog() {
        try {
            sProgressDialog = CustomProgressDialog.createDialog(mActivity);
            sProgressDialog.setMessage("loading...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schema 0 searches with the current keyword in the current mode, and schema 1 fetches 20 hot
     * keywords. A call starts only when isNet() returns false, and waitNet() is called before it.
     * With an empty keyword there is no network call: the busy state is released at once, and the
     * suggestion lists are cleared or the article list is rebound.
     */
    @Override
    protected void request(int schemaDef) {
        try {
            if (!isNet()) {
                isShowToast = false;
                waitNet();
                isRequestFail = false;

                if (schemaDef == 0) {
                    if (!TextUtils.isEmpty(keyword)) {
                        if (isShowListTag) {
                            APISubject api2 = new APISubject(mActivity);
                            api2.getSearchTips(keyword, this, EXTRA_SEARCH);
                        } else {
                            APISearch api = new APISearch(mActivity);
                            api.getListOfType(type, keyword, mPage, 10, false, this, SEARCH_TYPE);
                        }
                    } else {
                        resumeNet();
                        if (isShowListTag) {
                            if (mListTag != null) {
                                mListTag.clear();
                            }
                            if (mListCopyTag != null) {
                                mListCopyTag.clear();
                            }
                            mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
                        } else {
                            mHandler.sendEmptyMessage(WHAT_RELOAD_POST);
                        }

                    }
                } else if (schemaDef == 1) {
                    APISearch aAPISearch = new APISearch(mActivity);
                    aAPISearch.getHotByIndex(20, this, SEARCH_KEYWORD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the host to run a new search. It resets both page counters, both adapters,
     * the article list and the mode, and turns a null keyword into "". A non-empty keyword calls
     * the API directly, without the isNet gate in request. An empty one clears the current mode's
     * list and posts a RELOAD.
     */
    public void doSearch(String keyword, Boolean searchTag) {
        try {
            mDatas.clear();
            mPostAdapter = null;
            mTagAdapter = null;
            mPage = 1;
            mTagPage = 1;
            this.keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
            isRequestFail = false;
            isShowListTag = searchTag;
            if (!TextUtils.isEmpty(keyword)) {
                mLoadingView.showEmpty(0, "");
                mLoadingView.startLoad();
                if (isShowListTag) {
                    APISubject api2 = new APISubject(mActivity);
                    api2.getSearchTips(keyword, this, EXTRA_SEARCH);
                } else {
                    APISearch api = new APISearch(mActivity);
                    api.getListOfType(type, keyword, mPage, 10, false, this, SEARCH_TYPE);
                }
            } else {
                if (isShowListTag) {
                    if (mListTag != null) {
                        mListTag.clear();
                    }
                    if (mListCopyTag != null) {
                        mListCopyTag.clear();
                    }
                    mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
                } else {
                    if (mDatas != null) {
                        mDatas.clear();
                    }
                    mHandler.sendEmptyMessage(WHAT_RELOAD_POST);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void parserMessage(Message msg) {
        // Keeps the hot-search body visible only in suggestion mode, before any case runs.
        if (isShowListTag) {
            mHotSearchBody.setVisibility(View.VISIBLE);
        } else {
            mHotSearchBody.setVisibility(View.GONE);
        }
        switch (msg.what) {
            case WHAT_LOAD_POST:
                if (aBeanSearchResult != null && aBeanSearchResult.getResultCode() == 0) {
                    // A refresh or page 1 replaces mDatas and the duplicate set. Later pages
                    // append only items whose contentType_id key has not been seen.
                    if (isRefresh || mPage == 1) {
                        mFiltSet.clear();
                        resumeLoadMore();
                        mDatas.clear();
                    }
                    Iterator<ArticleInfo> iterator = mCopyDatas.iterator();
                    while (iterator.hasNext()) {
                        ArticleInfo item = iterator.next();
                        String aStr = item.contentType + "_" + item.getId();
                        if (!mFiltSet.contains(aStr)) {
                            mDatas.add(item);
                            mFiltSet.add(aStr);
                        }
                    }
                    // Stops paging on an empty page, a page shorter than the 10 requested, or when
                    // mDatas reaches the server count. For example, with count 23, pages of 10, 10
                    // and 3 stop at the third because 3 < 10. With count 20, two full pages stop
                    // because mDatas.size() equals 20.
                    if (mCopyDatas.isEmpty() || mCopyDatas.size() < 10 || mDatas.size() == count) {
                        noLoadMore();
                        mFooterLayout.setGone();
                    }
                    if (mPostAdapter == null) {
                        mPostAdapter = new SearchGuideAdapter(mActivity, 1, mDatas);
                        mListView.setAdapter(mPostAdapter);
                    } else {
                        mPostAdapter.notifyDataSetChanged();
                    }
                    mCopyDatas.clear();
                    // The page number advances after each successful merge, so the next request
                    // asks for the next page. doSearch and a tag tap reset it to 1.
                    mPage++;
                    if (mDatas.isEmpty()) {
                        mLoadingView.showEmpty(R.drawable.belvonor_empty,
                                SetUtils.isSetChLanguage(mActivity) ? "还没有信息，随便逛逛" : "No Data");
                    }
                }
                break;
            // Rebinds mDatas without a request. Paging stays off when the list is empty or already
            // holds count items.
            case WHAT_RELOAD_POST:
                if (mListView != null) {
                    resumeLoadMore();
                    if (mPostAdapter == null) {
                        mPostAdapter = new SearchGuideAdapter(mActivity, 1, mDatas);
                        mListView.setAdapter(mPostAdapter);
                    } else {
                        mPostAdapter.notifyDataSetChanged();
                    }
                    if (mDatas.isEmpty() || mDatas.size() >= count) {
                        noLoadMore();
                        mFooterLayout.setGone();
                    }
                    if (mDatas.isEmpty()) {
                        mLoadingView.showEmpty(R.drawable.belvonor_empty,
                                SetUtils.isSetChLanguage(mActivity) ? "还没有信息，随便逛逛" : "No Data");
                    }
                }
                break;
            // Suggestions come as a single batch, so load-more is always turned off here. A failed
            // result code hides the hot-search label.
            case WHAT_LOAD_KEY:
                if (aBeanSearchKeyWords != null && aBeanSearchKeyWords.getResultCode() == 0) {
                    mTextHotSearch.setVisibility(View.VISIBLE);
                    if (isRefresh || mTagPage == 1) {
                        resumeLoadMore();
                        mListTag.clear();
                    }
                    mListTag.addAll(changeTagToWithMark(mListCopyTag, false));
                    if (mTagAdapter == null) {
                        mTagAdapter = new SearchKeyAdapter(mActivity, 0,
                                mListTag, 2);
                        mListView.setAdapter(mTagAdapter);
                    } else {
                        mTagAdapter.notifyDataSetChanged();
                    }
                    noLoadMore();
                    mFooterLayout.setGone();
                    mListCopyTag.clear();
                    // When no suggestions arrive, cached history fills the list. The no-tips text
                    // shows only if the list is still empty, and the footer is hidden when history
                    // was found.
                    if (mListTag.isEmpty()) {
                        initCacheListData();
                        noLoadMore();
                        if (mListTag.isEmpty()) {
                            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity()) ? mActivity.getResources().getString(R.string.belvonor_no_search_tips) : "No Data");
                        }
                        if (mCacheKeys != null && mCacheKeys.size() > 0) {
                            mFooterLayout.setGone();
                        }
                    }
                } else {
                    mTextHotSearch.setVisibility(View.GONE);
                }
                break;
            // Rebinds mListTag without a request and redraws the tag cloud. It uses the same
            // history fallback as WHAT_LOAD_KEY when the list is empty.
            case WHAT_RELOAD_KEY:
                if (mListView != null) {
                    resumeLoadMore();
                    if (mTagAdapter == null) {
                        mTagAdapter = new SearchKeyAdapter(mActivity, 0,
                                mListTag, 2);
                        mListView.setAdapter(mTagAdapter);
                    } else {
                        mTagAdapter.notifyDataSetChanged();
                    }
                    resetHotTags();
                    if (mListTag.isEmpty()) {
                        initCacheListData();
                        noLoadMore();
                        if (mListTag.isEmpty()) {
                            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity()) ? mActivity.getResources().getString(R.string.belvonor_no_search_tips) : "No Data");
                        }
                        if (mCacheKeys != null && mCacheKeys.size() > 0) {
                            mFooterLayout.setGone();
                        }
                    }
                }
                break;
            case WHAT_LOAD_HOT_SEARCH:
                // Keeps only the first 10 keywords, in server order, replacing any earlier hot
                // tags.
                if (aBeanSearchOfIndex != null && aBeanSearchOfIndex.getResultCode() == 0 &&
                        aBeanSearchOfIndex.getResponseData() != null &&
                        aBeanSearchOfIndex.getResponseData().getSubjectKeywords() != null) {
                    List<String> aKeywords = aBeanSearchOfIndex.getResponseData().getSubjectKeywords();
                    mHotSearchTags.clear();
                    for (String item : aKeywords) {
                        if (mHotSearchTags.size() < 10) {
                            mHotSearchTags.add(item);
                        }
                    }
                    resetHotTags();
                }
                break;
            default:
                break;
        }
        onRefreshComplete();
        // With no suggestions but some hot tags, the footer status text is hidden so the tag cloud
        // shows on its own.
        if (mListTag != null && mListTag.size() == 0 && mHotSearchTags != null && mHotSearchTags.size() > 0) {
            mFooterLayout.setGone();
        }

    }


    /**
     * Ignored while a load is running or after paging has stopped. Otherwise it shows the footer
     * spinner and requests the next page with the current mPage.
     */
    public void onPullUpToRefresh() {
        if (isLoadMore || !isCanLoadMore) {
            return;
        }
        KLog.i("onPullUpToRefresh", "onPullUpToRefresh---加载更多");
        isLoadMore = true;
        mFooterLayout.setVisible();
        mFooterLayout.onResume();
        mFooterLayout.refreshing();
        requestData(0);
    }

    /**
     * Builds up to 10 TagItems, each with id 0, in mHotSearchTags order. That order lets
     * onTagSelected use the tag position as an index into mHotSearchTags. With no tags, the body
     * is hidden.
     */
    private void resetHotTags() {
        if (mHotSearchTags != null && mHotSearchTags.size() > 0) {
            mHotSearchBody.setVisibility(View.VISIBLE);
            List<TagItem> list = new ArrayList<TagItem>();
            TagItem tag = null;
            for (String str : mHotSearchTags) {
                if (list.size() < 10) {
                    tag = new TagItem(0, str);
                    list.add(tag);
                }
            }

            mTagCloudLinkView.setTags(list);
            mTagCloudLinkView.drawTags();
        } else {
            mHotSearchBody.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard on every scroll-state change. Host exceptions are ignored.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动的时候隐藏键盘
        try {
            if (mEditTextSetString != null) {
                mEditTextSetString.onSetInputMethodState(0);
            }
        } catch (Exception e) {
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    protected void initLoadingView() {
        // The loading view is built over mainView, so onCreateView must have run. This fragment
        // receives the reload callbacks.
        mLoadingView = new MLoadingView(mActivity, mainView);
        mLoadingView.setReLoadingListener(this);
    }

    /**
     * Drops both adapters, because they were bound to the destroyed ListView. The data lists are
     * kept for onActivityCreated to rebind.
     */
    @Override
    public void onDestroyView() {
        System.out.println(TAG + "  onDestroyView");
        super.onDestroyView();
        mPostAdapter = null;
        mTagAdapter = null;
    }

    @Override
    public void onDetach() {
        System.out.println(TAG + " onDetach");
        super.onDetach();

    }

    @Override
    public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
        if (isShowListTag && mEditTextSetString != null) {
            isShowListTag = false;
            keyword = mHotSearchTags.get(position);
            mPage = 1;
            mEditTextSetString.onSetEditText(keyword, isShowListTag);
            if (!TextUtils.isEmpty(keyword)){
                SearchKeyCache.cacheKey(keyword, mActivity, 4);
            }
        }

        try {
            if (mEditTextSetString != null) {
                mEditTextSetString.onSetInputMethodState(0);
            }
        } catch (Exception e) {

        }
    }
}
