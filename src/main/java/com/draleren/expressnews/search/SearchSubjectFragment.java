/*
 * Fragment that shows one list in one of two modes, chosen by isShowTips: keyword suggestions with
 * a hot-search tag cloud in the footer, or paged subject search results. The host activity calls
 * doSearch to set the keyword and mode, which starts a tips, hot-tag or subject request;
 * onProtocalSuccess copies each response into a staging list and posts a message code that
 * parserMessage switches on to merge it into the displayed list and adapter. Tapping a suggestion
 * or a hot tag switches to result mode, stores the keyword in the search history and passes it to
 * the host through EditTextSetString. keyword, isShowTips and the page counters are shared by all
 * these paths, so they must be set before a request is issued.
 */
package com.draleren.expressnews.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.APISearch;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.BeanSearch;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.APISubject;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.BeanSubjectTips;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.draleren.expressnews.pribenex.subject.SubjectSearchRstAdapter;
import com.draleren.expressnews.more.set.SetUtils;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;

public class SearchSubjectFragment extends BaseListFragment implements
TagCloudLinkView.OnTagSelectListener {

    private Activity mActivity;
	private SubjectSearchRstAdapter mAdapter;
	public EditTextSetString mEditTextSetString;
	private SearchKeyAdapter mKeyAdapter;
	
	/**
	 * Action tags passed with each request and compared in onProtocalSuccess to tell the responses
	 * apart; SEARCH_KEYWORD marks the hot-tag request, which sends an empty keyword.
	 */
	private static final String SEARCH_TYPE = "TYPE_SUBJECT";
	private static final String SEARCH_KEYWORD = "KEYWORDS";
	private static final String SEARCH_TIPSWORD = "TIPSWORD";
	/**
	 * Message codes that response and reload paths post and that parserMessage switches on.
	 */
	private static final int WHAT_LOAD_SUBJECT = 1;
	private static final int WHAT_RELOAD_SUBJECT = 2;
	private static final int WHAT_LOAD_KEY = 3;
	private static final int WHAT_RELOAD_KEY = 4;
	private static final int WHAT_LOAD_HOT_SEARCH = 5;
    private static final String TAG = SearchSubjectFragment.class.getSimpleName();
    
    private View mHotSearchLayout = null; 
    private RelativeLayout mHotSearchBody = null;
    private TagCloudLinkView mTagCloudLinkView = null; 
    
    private ArrayList<String> mHotSearchTags = new ArrayList<String>(); // 热门搜索标签
	
	private TextView mTextHotSearch = null;
	
	private ArrayList<String> mHotKeys = new ArrayList<String>();
	
	private boolean isGetHotSearchTags = false;
	
	private int mTipsPage = 1;
     
	/**
	 * Displayed suggestions; mCopyKeys holds the latest tips response until parserMessage merges
	 * it, and mCacheKeys holds the stored history used when there are no suggestions.
	 */
	private ArrayList<DataWithMark> mKeys = new ArrayList<DataWithMark>();
	private ArrayList<String> mCopyKeys = new ArrayList<String>();
	private ArrayList<String> mCacheKeys = new ArrayList<String>();
	/**
	 * Displayed subjects; mDataNet collects one page of results and is cleared after parserMessage
	 * appends it to mDatas.
	 */
	private ArrayList<SubjectList> mDatas = new ArrayList<SubjectList>();
	private ArrayList<SubjectList> mDataNet = new ArrayList<SubjectList>();

		
	private String type = "";
	private boolean isShowTips = true; //是否是关键词提示搜索结果
	
	private String keyword = "";
	
	private float mDensity = 1.0f;
	
    /**
     * 返回SearchSubjectFragment实例
     */
    public static SearchSubjectFragment newInstance(String type) {
        SearchSubjectFragment f = new SearchSubjectFragment();

        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);

        return f;
    }
    
    
    @Override
	public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	System.out.println(TAG+" onAttach");
    	mActivity = activity;
    	
    	if(activity instanceof SearchMultiActivity){
    		try {
    			// Only set when the host is a SearchMultiActivity; otherwise it stays null and
    			// taps on suggestions or tags leave the mode unchanged.
    			mEditTextSetString = (EditTextSetString) activity;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putSerializable("type", type);
    }
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	System.out.println(TAG+"  onCreate");
    	// The type comes from the arguments set in newInstance and is passed with every subject
    	// search.
    	type = getArguments().getString("type");
    	// Screen density scales the 10dp item padding in parserMessage, e.g. density 2.0 gives 20
    	// px on each side.
    	mDensity = mActivity.getResources().getDisplayMetrics().density;
    }
    
    private View mMainView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println(TAG+"  onCreateView");
    	mMainView = inflater.inflate(R.layout.search_layout_post, null);
    	return mMainView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        init();
    	System.out.println(TAG + " activity is onActivityCreated");
    	
    	if(mActivity == null){
    		System.out.println(TAG + " activity is null in onActivityCreated");
    		mActivity = getActivity();
    	}
		// Rebuilds the list for the current mode on a new view: adapters are dropped because they
		// belonged to the old list, and when data is already held, posting a reload code (4 is
		// WHAT_RELOAD_KEY, 2 is WHAT_RELOAD_SUBJECT) rebinds it without a network call.
		if(isShowTips){
			mKeyAdapter = null;
			if (mKeys.isEmpty()) {
				requestData(0);
			}else{
				mHandler.sendEmptyMessage(4);
			}
			
			if(mHotSearchTags != null && mHotSearchTags.size() > 0){
				resetHotTags();
			}else{
				// Unlike doSearch, this path does not check isGetHotSearchTags before asking for
				// hot tags.
				request(1);
			}
			
		}else{
			mAdapter = null;
			if (mDatas.isEmpty()) {
				requestData(0);
			}else{
				mHandler.sendEmptyMessage(2);
			}
			if(mHotSearchBody != null){
				mHotSearchBody.setVisibility(View.GONE);
			}
		}
    }
    
    
    private boolean mVisibleToUser = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mVisibleToUser = isVisibleToUser;
    }
    
	@Override
	public void onDestroyView() {
		System.out.println(TAG+"  onDestroyView");
		super.onDestroyView();

		// Cleared so the next view builds fresh adapters bound to its own list view.
		mKeyAdapter = null;
		mAdapter = null;
	}

	@Override
    protected void setupView() {
		setListView( getView());
		mListView.setFooterDividersEnabled(false);
		mHotSearchLayout = LayoutInflater.from(mActivity).inflate(R.layout.tagcloundlinkview_layout, null);
		mTextHotSearch = (TextView) mHotSearchLayout.findViewById(R.id.text_hotsearch);
		mHotSearchBody = (RelativeLayout) mHotSearchLayout.findViewById(R.id.layout_cloud_tips);
		mTagCloudLinkView = (TagCloudLinkView) mHotSearchLayout.findViewById(R.id.cloud_tips);
		// The footer is added before any adapter is set, which older ListView versions require.
		mListView.addFooterView(mHotSearchLayout);	
		
		
		mAdapter = null;
		mKeyAdapter = null;

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(isShowTips){
					if(mEditTextSetString != null && position >= 1 && position - 1 < mKeys.size()){
						// Switching to result mode before calling the host means the host receives
						// false as the mode for this keyword.
						isShowTips = false;
						// The list has the hot-search footer and, assuming one header, positions
						// are shifted by one; the check above skips position 0 and the footer.
						keyword = mKeys.get(position - 1).getStr();
						mPage = 1;
						mEditTextSetString.onSetEditText(keyword,isShowTips);
						if(!TextUtils.isEmpty(keyword)){
							// History is stored under the WHAT_LOAD_KEY code, the same code
							// initCacheListData reads it back with.
							SearchKeyCache.cacheKey(keyword,mActivity,WHAT_LOAD_KEY);
						}
					}
				}
				try {
					if(mEditTextSetString!= null){
						mEditTextSetString.onSetInputMethodState(0);
					}
				} catch (Exception e) {
				}
				
			}
			
		});
		mTagCloudLinkView.setOnTagSelectListener(this);
    }


	@Override
	protected void initLoadingView() {
    	mLoadingView = new MLoadingView(mActivity, mMainView);
        mLoadingView.setReLoadingListener(this);
	}
	

	@Override
	protected void request(int schemaDef) {
		System.out.println(TAG + " isShowTips :" + isShowTips + "; schemaDef :" + schemaDef);
		try {
			// Schema 0 repeats the current mode's query for the current keyword; schema 1 fetches
			// hot tags. With an empty keyword nothing is sent, and the current mode's list is
			// cleared and redrawn locally.
			if (schemaDef == 0) {
				if(!TextUtils.isEmpty(keyword)){
					if (isShowTips) {
						/**
						 * 搜索智能提示.
						 */
						APISubject api = new APISubject(mActivity);
						api.getSearchTips(keyword, this,SEARCH_TIPSWORD);
					}else{
						/**
						 * 搜索专题(帖子).
						 */
						APISearch api = new APISearch(mActivity);
						// Asks for page mPage with 10 items per page; parserMessage treats fewer
						// than 10 as the last page.
						api.getListOfType(type,keyword, mPage, 10,false,this, SEARCH_TYPE);
					}
					
				}else{
					if (isShowTips) {
						if(mKeys != null){
							mKeys.clear();
						}
						if(mCopyKeys!= null){
							mCopyKeys.clear();
						}
						mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
					}else{
						if(mDatas != null){
							mDatas.clear();
						}
						mHandler.sendEmptyMessage(WHAT_RELOAD_SUBJECT);
					}
				}
				
			}else if(schemaDef == 1){ // 获取热门搜索关键词
				APISubject api = new APISubject(mActivity);
				api.getSearchTips("", this,SEARCH_KEYWORD);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	
	/**
	 * 搜索接口
	 * @param keyword 关键词
	 * @param searchKey 是否是搜索关键词结果
	 */
	public void doSearch(String keyword,Boolean searchKey,Activity activity){
		try {
			System.out.println(TAG+" mActivity is null " + (mActivity == null));
			mPage = 1;
			mTipsPage = 1;
			// A null keyword becomes "", so the emptiness checks below and in request behave the
			// same for both.
			this.keyword = TextUtils.isEmpty(keyword)?"":keyword;
			isShowTips = searchKey;
			
			// Before attachment only keyword, mode and pages are stored; onActivityCreated later
			// issues the request from those values.
			if(mActivity != null){
				mAdapter = null;
				mKeyAdapter = null;
				isRequestFail = false;
				
				if(!TextUtils.isEmpty(this.keyword)){
					if(mLoadingView != null){
						// Clears any earlier empty state before the loading indicator starts.
						mLoadingView.showEmpty(0, "");
						mLoadingView.startLoad();
					}
					if (isShowTips) {
						/**
						 * 搜索智能提示.
						 */
						APISubject api = new APISubject(mActivity);
						api.getSearchTips(keyword, this,SEARCH_TIPSWORD);
					}else{
						/**
						 * 搜索专题(帖子).
						 */
						APISearch api = new APISearch(mActivity);
						api.getListOfType(type,keyword, mPage, 10,false,this, SEARCH_TYPE);
					}
					
				}else{
					if (isShowTips) {
						if(mKeys != null){
							mKeys.clear();
						}
						if(mCopyKeys!= null){
							mCopyKeys.clear();
						}
						mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);

						/**
						 * 热门搜索
						 */
						System.out.println(TAG + "  热门搜索 isGetHotSearchTags  "+isGetHotSearchTags);
						// The flag stops repeat hot-tag requests from this path once one has been
						// sent, even if the tag list is still empty.
						if(!isGetHotSearchTags && (mHotSearchTags == null || mHotSearchTags.size() <= 0)){
							isGetHotSearchTags = true;
							APISubject api = new APISubject(mActivity);
							api.getSearchTips("", this,SEARCH_KEYWORD);
						}
						System.out.println(TAG + "  热门搜索 isGetHotSearchTags  "+isGetHotSearchTags);
						
					}else{
						if(mDatas != null){
							mDatas.clear();
						}
						mHandler.sendEmptyMessage(WHAT_RELOAD_SUBJECT);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    
	
	@Override
	public void onProtocalSuccess(Object obj, Object action){
		super.onProtocalSuccess(obj, action);
		if(obj instanceof BeanSubjectTips){
			BeanSubjectTips beanSubjectTips = (BeanSubjectTips) obj;
			// The previous hot keys are kept unless the result code is 0 with response data;
			// WHAT_LOAD_HOT_SEARCH is posted in every case.
			if(SEARCH_KEYWORD.equals(action)){
				if(beanSubjectTips != null){
					if(beanSubjectTips.getResultCode() == 0){
						if(beanSubjectTips.getResponseData() != null){
							mHotKeys.clear();
							if(beanSubjectTips.getResponseData().getTags() != null){
								mHotKeys.addAll(beanSubjectTips.getResponseData().getTags());
							}
						}
					}
				}		
				mHandler.sendEmptyMessage(WHAT_LOAD_HOT_SEARCH);

			}else if(SEARCH_TIPSWORD.equals(action)){
				if(beanSubjectTips != null){
					if(beanSubjectTips.getResultCode() == 0){
						if(beanSubjectTips.getResponseData() != null) {
						System.out.println(TAG + "  tags is "+(beanSubjectTips.getResponseData().getTags() == null
								? 0 : beanSubjectTips.getResponseData().getTags().size()));
							if(beanSubjectTips.getResponseData().getTags() != null){
								// mCopyKeys is replaced only when tags are present, so a response
								// without tags merges nothing.
								mCopyKeys.clear();
								mCopyKeys.addAll(beanSubjectTips.getResponseData().getTags());
							}
						}
					}
				}
				mHandler.sendEmptyMessage(WHAT_LOAD_KEY);
			}
			
			
		}else if(obj instanceof BeanSearch.BeanSearchResult){
			BeanSearch.BeanSearchResult beanSearchResult = (BeanSearch.BeanSearchResult) obj;
			if(beanSearchResult != null){

				if(beanSearchResult.getResultCode() == 0){
					if(beanSearchResult.getResponseData() != null) {
						if(beanSearchResult.getResponseData().getSubjects() != null){
							// Appended rather than replaced; parserMessage clears mDataNet after
							// merging it.
							mDataNet.addAll(beanSearchResult.getResponseData().getSubjects());
						}
					}
				}
			}
			
			mHandler.sendEmptyMessage(WHAT_LOAD_SUBJECT);
		}
	}
	


	@Override
	protected void parserMessage(Message msg) {
		// The tag-cloud body is shown only in suggestion mode with tags held, whatever message
		// arrives.
		if(isShowTips && mHotSearchTags != null && mHotSearchTags.size() > 0){
			if(mHotSearchBody != null){
				mHotSearchBody.setVisibility(View.VISIBLE);
			}
		}else{
			if(mHotSearchBody != null){
				mHotSearchBody.setVisibility(View.GONE);
			}
		}
		
		switch (msg.what) {
		case  WHAT_LOAD_SUBJECT:  //加载信息
			// Page 1 replaces the list and re-enables load-more. Example: page 1 returns 10 items,
			// load-more stays on and mPage becomes 2; page 2 returns 4, so load-more is turned
			// off.
			if(mPage == 1){	
				resumeLoadMore();
				mDatas.clear();
			}
			mDatas.addAll(mDataNet);
			if(mAdapter == null){
				mAdapter = new SubjectSearchRstAdapter(mActivity, 0, mDatas);
				mAdapter.setItemPadding((int)(10 * mDensity), (int)(10 * mDensity), (int)(10 * mDensity), (int)(10 * mDensity));
				mListView.setAdapter(mAdapter);
			}else{
				mAdapter.notifyDataSetChanged();
			}
			System.out.println(TAG + " 加载专题");
			// 少于一页时关闭底部加载更多
			if (mDataNet.isEmpty() || mDataNet.size() < 10) {
				noLoadMore();
				mFooterLayout.setGone();
			}
			mDataNet.clear();
			mPage++;
			if (mDatas.isEmpty()) {
				mLoadingView.showEmpty(R.drawable.belvonor_empty, SetUtils
						.isSetChLanguage(mActivity) ? "还没有信息，随便逛逛"
						: "No Data");
			}
			break;
		// Fetches nothing: it rebinds the adapter to the subjects already held, used on view
		// recreation and when the keyword is empty.
		case WHAT_RELOAD_SUBJECT:   //重新加载信息
			if(mListView != null){
				resumeLoadMore();
				if(mAdapter == null){
					mAdapter = new SubjectSearchRstAdapter(mActivity, 0, mDatas);
					mAdapter.setItemPadding((int)(10 * mDensity), (int)(10 * mDensity), (int)(10 * mDensity), (int)(10 * mDensity));
					mListView.setAdapter(mAdapter);
				}else{
					mAdapter.notifyDataSetChanged();
				}
				
				System.out.println(TAG + "  重新加载专题");
				if (mDatas.isEmpty() || mDatas.size() < 10) {
					noLoadMore();
					mFooterLayout.setGone();
				}
				if (mDatas.isEmpty()) {
					mLoadingView.showEmpty(R.drawable.belvonor_empty, SetUtils
							.isSetChLanguage(mActivity) ? "还没有信息，随便逛逛"
							: "No Data");
				}
			}
			break;
		case WHAT_LOAD_KEY: // 加载索引词
			// mTipsPage is only ever set to 1 in this class, so every tips response clears mKeys
			// first.
			if(mTipsPage == 1){
				// 开启底部自动滑动加载
				resumeLoadMore();
				mKeys.clear();
				System.out.println(TAG+" mKeys is clear");
			}
			
			// The false flag marks these as live suggestions; initCacheListData passes true for
			// history entries.
			mKeys.addAll(SearchKeyCache.changeWithMark(mCopyKeys,false));
			if(mKeyAdapter == null){
				mKeyAdapter  = new SearchKeyAdapter(mActivity, 0, mKeys,WHAT_LOAD_KEY);
				mListView.setAdapter(mKeyAdapter);
			}else{
				mKeyAdapter.notifyDataSetChanged();
			}
			System.out.println(TAG + "  加载索引词");

			
			// Suggestions use a page size of 20, so e.g. 12 tips end load-more and hide the
			// footer.
			if(mCopyKeys.isEmpty() || mCopyKeys.size() < 20){
				noLoadMore();
				mFooterLayout.setGone();
				System.out.println(TAG+" mCopyKeys size < 20");
			}
			
			System.out.println(TAG+" mTipsPage "+mTipsPage);

			mCopyKeys.clear();

			// With no suggestions the list falls back to search history; if history is empty too,
			// the footer shows the no-tips text, otherwise the footer is hidden.
			if(mKeys.isEmpty()){
				initCacheListData();
				noLoadMore();
		    	 if(mKeys.isEmpty()){
		    		 mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?
		    		mActivity.getResources().getString(R.string.belvonor_no_search_tips):"No Data");
		    	 }
				if(mCacheKeys != null && mCacheKeys.size() > 0){
					System.out.println(TAG+" mCacheKeys size >0");
					mFooterLayout.setGone();
				}
			}
			
			
			break;
		case WHAT_RELOAD_KEY:
			if(mListView != null){
				// 开启底部自动滑动加载
				resumeLoadMore();
				
				// Redraws the tag cloud before rebinding, so tags stay in step with the suggestion
				// list.
				resetHotTags();
				
				if(mKeyAdapter == null){
					System.out.println(TAG + "  重新加载索引关键词   setadapter");
					mKeyAdapter  = new SearchKeyAdapter(mActivity, 0, mKeys,WHAT_LOAD_KEY);
					mListView.setAdapter(mKeyAdapter);
				}else{
					System.out.println(TAG + "  重新加载索引关键词   notify");
					mKeyAdapter.notifyDataSetChanged();
				}
				
				if(mKeys.isEmpty()){
					initCacheListData();
					noLoadMore();
			    	 if(mKeys.isEmpty()){
			    		 mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?
			    		mActivity.getResources().getString(R.string.belvonor_no_search_tips):"No Data");
			    	 }
					if(mCacheKeys != null && mCacheKeys.size() > 0){
						System.out.println(TAG+" mCacheKeys size >0");
						mFooterLayout.setGone();
					}
				}
			}
			break;
			
		case WHAT_LOAD_HOT_SEARCH:
			if(mListView != null){
				if(mHotKeys != null){
					// Copies the staged hot keys into the list that resetHotTags and onTagSelected
					// index into.
					mHotSearchTags.clear();
					mHotSearchTags.addAll(mHotKeys);
					if (isShowTips) {
						resetHotTags();
					}
				}
				// After hot tags arrive, the suggestion list is redrawn so history or the empty
				// footer is refreshed alongside the tags (only while suggestions show: tags that
				// arrive after a search must not put the keywords over its results).
				if (isShowTips) {
					mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
				}
			}
			break;
		}

		if(mPullToRefreshListView != null){
			onRefreshComplete();
		}

	}
	
	
	/**
	 * 重新加载热门搜索标签
	 */
	private void resetHotTags(){
		if(mHotSearchTags != null && mHotSearchTags.size() > 0){
			mHotSearchBody.setVisibility(View.VISIBLE);
			List<TagItem> list = new ArrayList<TagItem>(); 
			for(String tagText : mHotSearchTags){
				// At most the first 10 tags are drawn; with 15 stored tags, entries 11 to 15 are
				// skipped.
				if(list.size() < 10) {
					list.add(new TagItem(0,tagText));
				}
			}
			mTagCloudLinkView.setTags(list);
			mTagCloudLinkView.drawTags();
		}else{
			if(mHotSearchBody != null){
				mHotSearchBody.setVisibility(View.GONE);
			}
		}
		
	}


	/**
	 * 获取关键词缓存数据
	 */
	private void initCacheListData() {
		// Replaces mCacheKeys each time and, when history exists, binds a new adapter over mKeys,
		// replacing whichever adapter the list had.
		mCacheKeys = SearchKeyCache.getCacheKey(mActivity, WHAT_LOAD_KEY);
		if(mCacheKeys != null && mCacheKeys.size() != 0){
			mKeys.clear();
			mKeys.addAll(SearchKeyCache.changeWithMark(mCacheKeys,true));
			mKeyAdapter = new SearchKeyAdapter(mActivity, 0, mKeys,WHAT_LOAD_KEY);
			mListView.setAdapter(mKeyAdapter);
		}
	}
	
	
	@Override
	protected void showError(Message msg) {
		// A failed hot-tag request skips the base class error handling, so the suggestion list
		// stays visible; it still marks the failure and ends the refresh.
		if(msg.what == WHAT_LOAD_HOT_SEARCH){
			isRequestFail = true;
			onRefreshComplete();
		}else{
			super.showError(msg);
			isRequestFail = true;
			onRefreshComplete();	
		}
	}
	
    @Override
    protected void doOnrefresh() {
        // The isRefresh guard ignores pulls while a refresh is running; only the page counter of
        // the current mode is reset.
        if (!isRefresh) {
            Log.i("doOnrefresh", 
                "doOnrefresh----下拉刷新");

            if (isShowTips) {
                mTipsPage = 1;
            } else {
                mPage = 1;
            }
            isRefresh = true;
            requestData(0);
        }
    }


	@Override
	public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
		if(isShowTips){
			if(mEditTextSetString != null){
				isShowTips = false;
				// The position indexes mHotSearchTags directly, which matches because resetHotTags
				// builds the tags in list order from its first entries.
				keyword = mHotSearchTags.get(position);
				mPage = 1;
				mEditTextSetString.onSetEditText(keyword,isShowTips);
				if(!TextUtils.isEmpty(keyword)){
					SearchKeyCache.cacheKey(keyword,mActivity,WHAT_LOAD_KEY);
				}
			}
		}
		try {
			if(mEditTextSetString!= null){
				mEditTextSetString.onSetInputMethodState(0);
			}
		} catch (Exception e) {
		}
	}

	
}
