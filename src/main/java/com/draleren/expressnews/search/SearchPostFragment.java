/*
 * Shows search for one content type in two modes: a keyword-suggestion list with a cloud of up to
 * ten hot-search tags in the list footer, or a paged list of result posts under a guide header.
 * The isShowListTag flag picks the mode. Requests go through APISearch, each with an extra string
 * tag. onProtocalSuccess uses that tag to route the response into staging lists and fields, then
 * sends a WHAT_ code to mHandler, and parserMessage switches on those codes to merge staged data
 * into the displayed lists and adapters. The host activity starts searches through doSearch.
 * Keywords the user picks from the list or the tag cloud go back to the host through
 * EditTextSetString and are stored in the search history.
 */
package com.draleren.expressnews.search;

import android.app.Activity;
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
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.BeanSearch;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.KeyWord;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.DmPageChangeListener;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.pribenex.main.PribeNexMainListAdapter;
import com.draleren.expressnews.more.set.SetUtils;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implements OnTagSelectListener so that taps in the hot-search cloud arrive in onTagSelected.
 */
public class SearchPostFragment extends BaseListFragment implements TagCloudLinkView.OnTagSelectListener{

    /**
     * Codes 1 and 2 belong to the post list and codes 3 and 4 to the keyword list: the LOAD code
     * merges newly staged network data, and the RELOAD code redisplays what is already held
     * without a request. Code 5 fills the hot-search tags.
     */
    private static final int WHAT_LOAD_POST = 1;
    private static final int WHAT_RELOAD_POST = 2;
    private static final int WHAT_LOAD_KEY = 3;
    private static final int WHAT_RELOAD_KEY = 4;
    private static final int WHAT_LOAD_HOT_SEARCH = 5;

    private static final String TAG = SearchPostFragment.class.getSimpleName();

    /**
     * Set in onAttach; onCreate and every later view or API call depend on it.
     */
    private Activity mActivity;
    private DmPageChangeListener mDmPageChangeListener;
    /**
     * Assigned only when the host is a SearchMultiActivity; while it is null, list taps and tag
     * taps do nothing but return early.
     */
    public EditTextSetString mEditTextSetString;

    /**
     * type comes from the fragment arguments in onCreate and is passed to getListOfType; an empty
     * keyword makes request and doSearch skip the network.
     */
    private String type = "";
    private String keyword = "";

    /**
     * Only ever set to 1 here, so each keyword response is treated as a first page and replaces
     * mListTag.
     */
    private int mTagPage = 1;
    /**
     * History keywords from SearchKeyCache bucket 2, the same bucket that tag and list taps write
     * to.
     */
    private ArrayList<String> mCacheKeys = new ArrayList<>();
    /**
     * mListTag backs the keyword adapter; mListCopyTag stages one response until WHAT_LOAD_KEY
     * merges it.
     */
    private ArrayList<DataWithMark> mListTag = new ArrayList<>();
    private List<KeyWord> mListCopyTag = new ArrayList<>();

    private SearchKeyAdapter mTagAdapter = null;

    private View mHotSearchLayout = null;
    private RelativeLayout mHotSearchBody = null;

    private TagCloudLinkView mTagCloudLinkView = null;
    /**
     * Keyword strings for the tag cloud, capped at ten when filled from the hot-search response.
     */
    private ArrayList<String> mHotSearchTags = new ArrayList<>();
    private TextView mTextHotSearch = null;

    /**
     * mDatas backs the post adapter; mCopyDatas stages one page and is cleared after each
     * successful merge.
     */
    private ArrayList<ArticleInfo> mDatas = new ArrayList<>();
    private ArrayList<ArticleInfo> mCopyDatas = new ArrayList<>();

    private PribeNexMainListAdapter mPostAdapter = null;

    /**
     * Guide items for the header; each post response that carries guides replaces the previous
     * set.
     */
    ArrayList<ArticleInfo> mGuideDatasNet = new ArrayList<>();

    /**
     * Mode flag; it is saved in onSaveInstanceState and restored in onCreate.
     */
    private boolean isShowListTag = true;
    private float mDensity = 1;
    /**
     * Holds a contentType_id key for each post already in mDatas, so an item returned again on a
     * later page is dropped.
     */
    LinkedHashSet<String> mFiltSet = new LinkedHashSet<>();

    /**
     * Last response of each kind, kept so parserMessage can check its result code.
     */
    BeanSearch.BeanSearchOfIndex aBeanSearchOfIndex =null;
    BeanSearch.BeanSearchResult aBeanSearchResult =null;
    BeanSearch.BeanSearchKeyWords aBeanSearchKeyWords =null;

    private PostHeaderGuideLayout mPostHeaderGuideLayout;

    /**
     * Extra tags passed with each request and compared in onProtocalSuccess to tell the responses
     * apart.
     */
    private final static String EXTRA_SEARCH = "search";
    private final static String SEARCH_TYPE = "TYPE_POST";
    private final static String SEARCH_KEYWORD = "KEYWORDS";

    /**
     * Stores type in the arguments Bundle, which onCreate reads back; this is the only place that
     * sets those arguments.
     */
    public static SearchPostFragment newInstance(String type)
    {
        SearchPostFragment aSearchPostFragment = new SearchPostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        aSearchPostFragment.setArguments(bundle);
        return aSearchPostFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        System.out.println(TAG+" onAttach");
        if(activity instanceof SearchMultiActivity)
        {
            try {
                mEditTextSetString = (EditTextSetString) activity;
                mDmPageChangeListener = (DmPageChangeListener) activity;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type",type);
        outState.putBoolean("isShowListTag",isShowListTag);
        System.out.println(TAG + " onSaveInstanceState");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            isShowListTag = savedInstanceState.getBoolean("isShowListTag");
        }
        // Requires arguments set by newInstance; getArguments() would be null otherwise.
        type = getArguments().getString("type");
        // Relies on onAttach having already stored mActivity.
        mDensity = mActivity.getResources().getDisplayMetrics().density;
    }

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println(TAG+" onCreateView");
        mainView = inflater.inflate(R.layout.search_layout_post, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println(TAG + " onActivityCreated");

        // Must run first, because it builds mListView, mHotSearchBody, the tag cloud and the
        // handler that the branches below use.
        init(0);

        if (isShowListTag) {
            // Nulling the adapter makes the RELOAD or LOAD handling create a new one for the
            // freshly built ListView, while data kept in the fields from an earlier view is reused
            // instead of being fetched again.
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
        // Hot tags kept from before are redrawn directly; otherwise request(1) fetches them.
        if(mHotSearchTags!=null && mHotSearchTags.size()>0){ resetHotTags(); }else{ request(1);/// 加载热门搜索
        }
    }

    @Override
    protected void init(int requestSchema)
    {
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

    @Override
    public void onResume() {
        super.onResume();
        if (SetUtils.isSetChLanguage(mActivity)) {
            setCh();
        } else {
            setEn();
        }
    }

    protected void setCh(){
        mTextHotSearch.setText("热门搜索");
    }

    /**
     * Replaces the list with history entries only when the cache has any; adapter mode 2 marks
     * history rows, unlike mode 4 used for network keywords.
     */
    private void initCacheListData(){
        mCacheKeys = SearchKeyCache.getCacheKey(mActivity, 2);
        if (mCacheKeys != null && mCacheKeys.size() != 0) {
            mListTag.clear();
            mListTag.addAll(changeWithMark(mCacheKeys,true));
            mTagAdapter = new SearchKeyAdapter(mActivity, 0, mListTag, 2);
            mListView.setAdapter(mTagAdapter);
        }
    }

    protected void setEn(){
        mTextHotSearch.setText("Hot");
    }

    /**
     * Wraps each string and flags it as history or not; a null or empty input gives an empty list.
     */
    private ArrayList<DataWithMark> changeWithMark(ArrayList<String> aList,boolean isHistoryData)
    {
        ArrayList<DataWithMark> list = new ArrayList<>();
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
     * Same wrapping for KeyWord objects, taking their keyword text.
     */
    private ArrayList<DataWithMark> changeTagToWithMark(List<KeyWord> aList,boolean isHistoryData)
    {
        ArrayList<DataWithMark> list = new ArrayList<>();

        if (aList != null && aList.size() > 0) {
            for (KeyWord aKeyWord : aList) {
                DataWithMark aDataWithMark = new DataWithMark();
                aDataWithMark.setStr(aKeyWord.getKeyword());
                aDataWithMark.setHistorylist(isHistoryData);
                list.add(aDataWithMark);
            }
        }
        return list;
    }

    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        resumeNet();
        if(extra!=null)
        {
            if (SEARCH_TYPE.equals(extra))//search post
            {
                if (result instanceof BeanSearch.BeanSearchResult) {
                    aBeanSearchResult = (BeanSearch.BeanSearchResult) result;
                    if(aBeanSearchResult!=null && aBeanSearchResult.getResponseData()!=null) {
                        // Posts are appended to staging, while guides replace the header data only
                        // when the response includes them.
                        if (aBeanSearchResult.getResponseData().getPosts() != null) {mCopyDatas.addAll(aBeanSearchResult.getResponseData().getPosts());}
                        if (aBeanSearchResult.getResponseData().getGuides() != null) { mGuideDatasNet.clear();mGuideDatasNet.addAll(aBeanSearchResult.getResponseData().getGuides()); }
                    }
                    mHandler.sendEmptyMessage(WHAT_LOAD_POST);
                }
            }
            else if(EXTRA_SEARCH.equals(extra))// search tag
            {
                if (result instanceof BeanSearch.BeanSearchKeyWords) {
                    aBeanSearchKeyWords = (BeanSearch.BeanSearchKeyWords) result;
                    if(aBeanSearchKeyWords!=null && aBeanSearchKeyWords.getResponseData()!=null && aBeanSearchKeyWords.getResponseData().getKeywords()!=null) mListCopyTag.addAll(aBeanSearchKeyWords.getResponseData().getKeywords());
                    mHandler.sendEmptyMessage(WHAT_LOAD_KEY);
                }
            }
            else if(SEARCH_KEYWORD.equals(extra))//load keywords
            {
                if (result instanceof BeanSearch.BeanSearchOfIndex) {
                    aBeanSearchOfIndex = (BeanSearch.BeanSearchOfIndex) result;
                    mHandler.sendEmptyMessage(WHAT_LOAD_HOT_SEARCH);
                }
            }
        }
    }

    /**
     * Never reset, so at most one error toast appears for the life of this fragment instance.
     */
    private boolean isShowToast = false;// show the error toast only once
    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        isRequestFail = true;
        if (isLoadMore) {
            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?"加载失败，点击重试":"Error,Retry");
        }
        if(!isShowToast)
        {
            isShowToast = true;
            Toast.makeText(mActivity, ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT).show();
        }
        onRefreshComplete();
    }

    @Override
    protected void setupView() {
        setListView(getView());
        mListView.setDividerHeight(0);
        mHotSearchLayout = LayoutInflater.from(mActivity).inflate(R.layout.tagcloundlinkview_layout, null);
        mTextHotSearch = (TextView) mHotSearchLayout.findViewById(R.id.text_hotsearch);
        mTextHotSearch.setVisibility(View.GONE);
        mHotSearchBody = (RelativeLayout) mHotSearchLayout.findViewById(R.id.layout_cloud_tips);
        mTagCloudLinkView = (TagCloudLinkView)mHotSearchLayout.findViewById(R.id.cloud_tips);

        mPostHeaderGuideLayout = new PostHeaderGuideLayout(mActivity);
        mPostHeaderGuideLayout.setOnDmPageChangeListener(mDmPageChangeListener);
        mListView.addHeaderView(mPostHeaderGuideLayout.getGuideView());

        mListView.addFooterView(mHotSearchLayout);
        mPostAdapter = null;
        mTagAdapter = null;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position includes header rows: with one header, the first keyword is position 1
                // and index 0. Taps on the header or footer give an index outside mListTag and are
                // ignored.
                int tagIndex = position - mListView.getHeaderViewsCount();
                // Acts only in keyword mode. It switches to post mode, resets paging, passes the
                // keyword to the host and saves it to history bucket 2.
                if (isShowListTag && mEditTextSetString!=null && tagIndex >= 0 && tagIndex < mListTag.size())
                {
                    isShowListTag = false;
                    keyword = mListTag.get(tagIndex).getStr();
                    mPage = 1;
                    mEditTextSetString.onSetEditText(keyword, isShowListTag);
                    if(!TextUtils.isEmpty(keyword)){
                        SearchKeyCache.cacheKey(keyword,mActivity,2);
                    }
                }
                try{
                    // The input method is hidden on every tap, whatever the mode.
                    if(mEditTextSetString!=null){ mEditTextSetString.onSetInputMethodState(0); }
                } catch(Exception e){}
            }

        });
        mTagCloudLinkView.setOnTagSelectListener(this);///set tag select listener
    }

    @Override
    protected void initProgressDialog() {
        try {
            sProgressDialog = CustomProgressDialog.createDialog(mActivity);
            sProgressDialog.setMessage("loading...");
        }catch(Exception e){e.printStackTrace(); }
    }

    @Override
    protected void request(int schemaDef)
    {
        try
        {
            isRequestFail = false;
            if (schemaDef == 0)
            {
                if (!TextUtils.isEmpty(keyword))
                {
                    if (isShowListTag)
                    {
                        APISearch api = new APISearch(mActivity);
                        api.getListOfKeyWord(keyword, 20, this, EXTRA_SEARCH);
                    } else {
                        APISearch api = new APISearch(mActivity);
                        api.getListOfType(type, keyword, mPage, 10, false, this, SEARCH_TYPE);
                    }
                }
                else {
                    if (isShowListTag) {
                        if (mListTag != null) {mListTag.clear();}
                        if (mListCopyTag != null) {mListCopyTag.clear();}
                        mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
                    } else {mHandler.sendEmptyMessage(WHAT_RELOAD_POST); }
                }
            }
            else if (schemaDef == 1)
            {
                new APISearch(mActivity).getHotByIndex(20, this, SEARCH_KEYWORD);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onPullUpToRefresh() {
        if (!isLoadMore && isCanLoadMore) {
            KLog.i("onPullUpToRefresh", "onPullUpToRefresh---加载更多");
            isLoadMore = true;
            mFooterLayout.setVisible();
            mFooterLayout.onResume();
            mFooterLayout.refreshing();
            requestData(0);
        }
    }

    public void doSearch(String keyword, Boolean searchTag)
    {
        try {
            mPostHeaderGuideLayout.setGuideViewData(null);
            mGuideDatasNet.clear();
            mDatas.clear();
            mPostAdapter = null;
            mTagAdapter = null;
            mPage = 1;
            mTagPage = 1;
            this.keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
            isRequestFail = false;
            isShowListTag = searchTag;

            // The loading view runs only when a request is sent; an empty keyword leads straight
            // to a RELOAD message.
            if (!TextUtils.isEmpty(keyword)) {
                mLoadingView.showEmpty(0, "");
                mLoadingView.startLoad();
                if (isShowListTag) {
                    APISearch api = new APISearch(mActivity);
                    api.getListOfKeyWord(keyword,20,this, EXTRA_SEARCH);
                } else {
                    APISearch api = new APISearch(mActivity);
                    api.getListOfType(type, keyword, mPage, 10, false, this, SEARCH_TYPE);
                }
            } else {
                if (isShowListTag) {
                    if (mListTag != null) {mListTag.clear();}
                    if (mListCopyTag != null) {mListCopyTag.clear();}
                    mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
                } else {
                    if (mDatas != null) {mDatas.clear();}
                    mHandler.sendEmptyMessage(WHAT_RELOAD_POST);
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }

    @Override
    protected void parserMessage(Message msg) {
        // The hot-search area is shown only in keyword mode, and this is re-applied on every
        // message.
        if (isShowListTag) {
            mHotSearchBody.setVisibility(View.VISIBLE);
        } else { mHotSearchBody.setVisibility(View.GONE);}
        switch (msg.what) {
            case WHAT_LOAD_POST:
                if(aBeanSearchResult!=null && aBeanSearchResult.getResultCode() == 0)
                {
                    // A refresh or the first page starts over: the filter and the list are cleared
                    // and load-more is enabled again.
                    if (isRefresh||mPage==1) {mFiltSet.clear();resumeLoadMore();mDatas.clear();}///刷新处理
                    Iterator<ArticleInfo> iterator=mCopyDatas.iterator();
                    while(iterator.hasNext())
                    {
                        ArticleInfo item=iterator.next();
                        // Two posts with the same contentType and id give the same key, so only
                        // the first one is added.
                        String aStr = item.contentType+"_"+item.getId();
                        if(!mFiltSet.contains(aStr)){ mDatas.add(item); mFiltSet.add(aStr); }
                    }

                    if (mPostHeaderGuideLayout != null && mGuideDatasNet.size() > 0) { mPostHeaderGuideLayout.setGuideViewData(mGuideDatasNet); }

                    if (mPostAdapter==null)
                    {
                        mPostAdapter = new PribeNexMainListAdapter(mActivity, mDatas, 2, "TYPE_POST");
                        mListView.setAdapter(mPostAdapter);
                    } else {mPostAdapter.notifyDataSetChanged();}
                    // The page size requested is 10, so fewer staged items mark the last page. For
                    // example, 7 posts switch off load-more and show the finished text. The count
                    // is taken before duplicates are removed.
                    if (mCopyDatas.isEmpty() || mCopyDatas.size() < 10) {
                        // 判断是否是最后一页
                        noLoadMore();
                        mFooterLayout.setVisible();
                        mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?"列表加载完毕":"Loaded");
                    }
                    // After the first page, mPage becomes 2, so the next pull-up asks for page 2.
                    mCopyDatas.clear();
                    mPage++;

                    // The empty view appears only when neither guides nor posts were found.
                    if(mGuideDatasNet.isEmpty() && mDatas.isEmpty()){ mFooterLayout.setGone(); mLoadingView.showEmpty(R.drawable.belvonor_empty, SetUtils.isSetChLanguage(mActivity)?"还没有信息，随便逛逛":"No Data");  }
                }
                break;
            case WHAT_RELOAD_POST:
                // Redisplays without a request. After a successful merge mCopyDatas is empty, so
                // load-more is switched off and the footer hidden.
                if(mListView!=null)
                {
                    resumeLoadMore();
                    if (mPostAdapter == null) {
                        mPostAdapter = new PribeNexMainListAdapter(mActivity, mDatas, 2,"TYPE_POST");
                        mListView.setAdapter(mPostAdapter);
                    } else {mPostAdapter.notifyDataSetChanged();}

                    if (mPostHeaderGuideLayout != null && mGuideDatasNet.size()>0) { mPostHeaderGuideLayout.setGuideViewData(mGuideDatasNet); }

                    if (mCopyDatas.isEmpty() || mCopyDatas.size() < 10) { noLoadMore(); mFooterLayout.setGone(); }
                    if (mDatas.isEmpty()) mLoadingView.showEmpty(R.drawable.belvonor_empty, SetUtils.isSetChLanguage(mActivity)?"还没有信息，随便逛逛":"No Data");
                }
                break;
            case WHAT_LOAD_KEY:
                // Keyword results are not paged, so load-more is always switched off after a
                // merge.
                if(aBeanSearchKeyWords!=null && aBeanSearchKeyWords.getResultCode() == 0)
                {
                    mTextHotSearch.setVisibility(View.VISIBLE);
                    if (isRefresh||mTagPage==1) {resumeLoadMore(); mListTag.clear();} ///刷新处理
                    mListTag.addAll(changeTagToWithMark(mListCopyTag,false));
                    if (mTagAdapter==null)
                    {
                        mTagAdapter = new SearchKeyAdapter(mActivity, 0, mListTag, 4);
                        mListView.setAdapter(mTagAdapter);
                    } else { mTagAdapter.notifyDataSetChanged(); }
                    noLoadMore();
                    mFooterLayout.setGone();
                    mListCopyTag.clear();
                    // With no suggestions, history is shown instead. The no-results footer text
                    // stays only if history is empty too, and any history hides the footer.
                    if (mListTag.isEmpty()) {
                        initCacheListData();///show cached keys
                        noLoadMore();
                        if (mListTag.isEmpty()) { mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?mActivity.getResources().getString(R.string.belvonor_no_search_tips):"No Data"); }
                        if(mCacheKeys!=null && mCacheKeys.size()>0){mFooterLayout.setGone();}/// hide  when cached
                    }

                }else{mTextHotSearch.setVisibility(View.GONE);}
                break;
            case WHAT_RELOAD_KEY:
                // Same as WHAT_LOAD_KEY without new data, and it also redraws the hot tags.
                if(mListView!=null)
                {
                    resumeLoadMore();
                    if (mTagAdapter == null) {
                        mTagAdapter = new SearchKeyAdapter(mActivity, 0, mListTag, 4);
                        mListView.setAdapter(mTagAdapter);
                    } else { mTagAdapter.notifyDataSetChanged();}
                    resetHotTags();
                    if (mListTag.isEmpty()) {
                        initCacheListData();///show cached keys
                        noLoadMore();
                        if (mListTag.isEmpty()) { mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?mActivity.getResources().getString(R.string.belvonor_no_search_tips):"No Data"); }
                        if(mCacheKeys!=null && mCacheKeys.size()>0){mFooterLayout.setGone();}/// hide  when cached
                    }
                }
                break;
            case WHAT_LOAD_HOT_SEARCH:
                // Keeps only the first ten keywords of the response, replacing any earlier tags.
                if(aBeanSearchOfIndex!=null && aBeanSearchOfIndex.getResultCode()==0){
                    if(aBeanSearchOfIndex.getResponseData()!=null && aBeanSearchOfIndex.getResponseData().getKeywords()!=null) {
                        List<KeyWord> aKeywords = aBeanSearchOfIndex.getResponseData().getKeywords();
                        mHotSearchTags.clear();
                        for (KeyWord item : aKeywords) { if(mHotSearchTags.size()<10)mHotSearchTags.add(item.getKeyword()); }
                        resetHotTags();
                    }
                }
                break;
            default:
                break;
        }
        onRefreshComplete();/// overscroll to turn back
        // With no keyword rows but hot tags present, the footer is hidden on every message, so its
        // empty text never shows next to the tag cloud.
        if(mListTag!=null && mListTag.size()==0 && mHotSearchTags!=null && mHotSearchTags.size()>0){ mFooterLayout.setGone();}
    }

    /**
     * Does nothing when there are no tags; setTags has to come before drawTags for the new tags to
     * be drawn.
     */
    private void resetHotTags(){
        if(mHotSearchTags!=null && mHotSearchTags.size()>0) {
            mHotSearchBody.setVisibility(View.VISIBLE);
            List<TagItem> list = new ArrayList<>();
            for (String str : mHotSearchTags) { if (list.size() < 10) list.add(new TagItem(0, str)); }
            mTagCloudLinkView.setTags(list);
            mTagCloudLinkView.drawTags();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try { if(mEditTextSetString!=null ){ mEditTextSetString.onSetInputMethodState(0); } }catch(Exception e){}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    protected void initLoadingView() {
        mLoadingView = new MLoadingView(mActivity,mainView);
        mLoadingView.setReLoadingListener(this);
    }

    @Override
    public void onDestroyView() {
        System.out.println(TAG+"  onDestroyView");
        super.onDestroyView();
        mPostAdapter = null;
        mTagAdapter = null;
    }

    @Override
    public void onDetach() {
        System.out.println(TAG+" onDetach");
        super.onDetach();
    }

    @Override
    public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
        if(isShowListTag && mEditTextSetString!=null ) {
            isShowListTag = false;
            keyword = mHotSearchTags.get(position);
            mPage = 1;
            mEditTextSetString.onSetEditText(keyword, isShowListTag);
            if(!TextUtils.isEmpty(keyword)){
                SearchKeyCache.cacheKey(keyword,mActivity,2);
            }
        }
        try{
            if(mEditTextSetString!=null){ mEditTextSetString.onSetInputMethodState(0); }
        }catch(Exception e){}
    }

}
