/*
 * Shows a paged list of hot comments for one deal, fetched 10 at a time through APIDeal, with like
 * and unlike through APIComment and replies through WriteActivity. A list reply is staged in
 * mDatasNet and message 1 is posted to mHandler, where parserMessage merges it into mDatas. A like
 * reply updates mTempGoodComment and posts message 2, which swaps it into mDatas. isRefresh keeps
 * one list request in flight at a time and isAddCommentLike keeps one like request in flight;
 * pullfalg records whether the load replaces the list (0) or appends a page (1).
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.APIComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.PullToRefreshView1;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.write.WriteActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 热门评论列表
 */
public class DealListOfCommentActivity extends BaseSimpleActivity 
implements PullToRefreshView1.OnHeaderRefreshListener, PullToRefreshView1.OnFooterRefreshListener, AbsListView.OnScrollListener, ReplyCallback{
	private static final String TAG = DealListOfCommentActivity.class.getSimpleName();
	private PullToRefreshView1 mPullToRefreshView1;
	private ListView mListView;
	private NewsCommandAdapter mAdapter;
	private ArrayList<Comment> mDatas = new ArrayList<Comment>();
	private ArrayList<Comment> mDatasNet = new ArrayList<Comment>();
	/**
	 * One-based page number: a header refresh resets it to 1, and reaching the footer increments
	 * it before the next request.
	 */
	private int mPage = 1;
	View footview;
	private String dealId = "0";
	private String mType = "deal";
	/**
	 * The comment whose like or unlike is pending; set in callback, updated on success and cleared
	 * once message 2 has swapped it into mDatas.
	 */
	private Comment mTempGoodComment = null;
	
	/**点赞*/
	private static  final String API_COMMENT_LIKE="api_comment_like";
	/**取消点赞*/
	private static  final String API_COMMENT_DELLIKE="api_comment_dellike";
	
	/**
	 * Set when a like request starts; cleared by message 2 or by an error reply that carries an
	 * extra.
	 */
	private boolean isAddCommentLike=false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_activity);
		Intent intent = getIntent();
		// The deal id and comment type from the launching intent are sent with every list, like
		// and reply request.
		dealId = intent.getStringExtra("dealId");
		mType = intent.getStringExtra("type");
		init(0);
	}

	@Override
	protected void setupView() {
		mPullToRefreshView1 = (PullToRefreshView1) findViewById(R.id.notification_list_refresh_view);
		mPullToRefreshView1.setOnHeaderRefreshListener(this);
		mPullToRefreshView1.setOnFooterRefreshListener(this);
		mPullToRefreshView1.setLastUpdated(new Date().toLocaleString());

		mListView = (ListView) findViewById(R.id.pull_refresh_notification_list);
		// Inflated once and then added or removed as the list footer depending on whether the last
		// page was full.
		footview  =LayoutInflater.from(getApplicationContext()).inflate(R.layout.listviewfootview, null);
		mListView.setOnScrollListener(this);
		// mDatas is the list that parserMessage and onActivityResult change before calling
		// notifyDataSetChanged.
		mAdapter = new NewsCommandAdapter(this, 0, 0, mDatas,this);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
		mTopTitleView.setCenterText(SetUtils.isSetChLanguage(this)?"热门评论":"Hot Comments");
	}
	
	@Override
	public void onLeftTitleClick(View view) {
		finish();
	}

	@Override
	protected void request(int schemaDef) {
		/**
		 * 功能:请求抓取商品相关评论（热门），每页10条，第mPage页
		 */
		try {
			// Skips the call while a list request is running; the flag is cleared when a list
			// reply arrives, on onProtocalError and in showError.
			if(!isRefresh){
				isRefresh=true;
				APIDeal api=new APIDeal(this);
				// The page size of 10 matches the full-page check in parserMessage that decides
				// whether the footer stays.
				api.getCommentListOfHot(dealId, mType,"10", String.valueOf(mPage), this, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private boolean isRefresh=false;
	
	@Override
	public void onProtocalSuccess(Object responseObject, Object extra) {
		// The list request passes a null extra, so a non-null extra marks the reply to a like or
		// unlike request.
		if(extra!=null){
			if(API_COMMENT_LIKE.equals(extra)){
				
				BaseBean mBaseBean=(BaseBean)responseObject;
				if(mBaseBean!=null&&mBaseBean.getResultCode() ==0)
				{
					if(mTempGoodComment != null ){
						mTempGoodComment.setIsLike(true);
						mTempGoodComment.setLikeNum(mTempGoodComment.getLikeNum()+1);
					}
				}
				Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
				 mHandler.sendEmptyMessage(2);
			}else if(API_COMMENT_DELLIKE.equals(extra)){
				
				BaseBean mBaseBean=(BaseBean)responseObject;
				if(mBaseBean!=null&&mBaseBean.getResultCode() == 0)
				{
					if(mTempGoodComment != null ){
						mTempGoodComment.setIsLike(false);
						// The count never goes below zero: 5 becomes 4, while 0 stays 0.
						mTempGoodComment.setLikeNum(mTempGoodComment.getLikeNum()-1>0?mTempGoodComment.getLikeNum()-1:0);
					}
					Toast.makeText(getApplicationContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
				}
				 mHandler.sendEmptyMessage(2);
			}
		}
		/**请求结果-请求抓取商品相关评论（热门）*/
		else if(responseObject instanceof BeanDeal.BeanDealCommentList){
			// Releases the list guard so the next refresh or page can be requested.
			isRefresh=false;
			
			aBeanDealCommentList = (BeanDeal.BeanDealCommentList)responseObject;
			mDatasNet.clear();
			if(aBeanDealCommentList!=null
					&&aBeanDealCommentList.getResponseData()!=null
					&&aBeanDealCommentList.getResponseData().getComments() !=null)
			{
				// mDatasNet only ever holds the latest page; parserMessage copies it into mDatas.
				// If the reply has no comments, mDatasNet stays empty.
				mDatasNet.clear();
				mDatasNet.addAll(aBeanDealCommentList.getResponseData().getComments());
			}
			
			mHandler.sendEmptyMessage(1);
			
		}
	}
	BeanDeal.BeanDealCommentList aBeanDealCommentList  = null;
	@Override
	public void onProtocalError(Object responseObject, Object extra) {
		if(extra!=null){
			isAddCommentLike=false;
		}
		// Ends the pull animation only if a list request was running.
		if(isRefresh){
			completeRefresh();
		}
		isRefresh=false;
		System.out.println(TAG+" onProtocalError "+isRefresh);
		if (mLoadingView!=null) {
			mLoadingView.showEmpty(0, "网络错误，请检查后再试");
		}
	}

	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		isRefresh=false;
		System.out.println(TAG+" showError "+isRefresh);
	}
	
	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		/*数据返回请求成功处理*/
		case 1:
			if(aBeanDealCommentList!=null&&aBeanDealCommentList.getResultCode()==0){
				// A header refresh (pullfalg 0) replaces the list; a next page (pullfalg 1) is
				// appended to it.
				if (pullfalg == 0) {
					mDatas.clear();
				}
				mDatas.addAll(mDatasNet);
				completeRefresh();
				// A full page of 10 or more means more pages may exist, so the footer stays; a
				// page of 7 is taken as the last and the footer is removed.
				if(mDatasNet != null && mDatasNet.size()>=10){
					// Guards against adding the same footer twice on consecutive full pages.
					if (mListView.getFooterViewsCount()<1) {
						mListView.addFooterView(footview);
					}
				}
				else {
					mListView.removeFooterView(footview);
				}
				mAdapter.notifyDataSetChanged();
			}
			else {
				completeRefresh();
			}
			break;
		/*点赞或取消点赞后刷新列表*/
		case 2:
			isAddCommentLike = false;
			if( mTempGoodComment != null){
				if(mDatas != null){
					// Every entry with the same cid is replaced by mTempGoodComment, so the new
					// like state shows even if the list was reloaded meanwhile; remove then add at
					// i keeps the size, so the index loop stays valid.
					for(int i=0;i < mDatas.size();i++){
						if(mTempGoodComment.getCid()!=null&&mTempGoodComment.getCid().equals(mDatas.get(i).getCid())){
							mDatas.remove(i);
							mDatas.add(i,mTempGoodComment);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			mTempGoodComment = null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ends the pull that started the current load: the header for a refresh (pullfalg 0), the
	 * footer for a next page.
	 */
	private void completeRefresh() {
		if (pullfalg == 0) {
			mPullToRefreshView1.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		} else {
			mPullToRefreshView1.onFooterRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView1 view) {
		// Footer pulls only end the animation; paging is driven by scrolling in
		// onScrollStateChanged.
		mPullToRefreshView1.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView1 view) {
		// Resets to page 1 and pullfalg 0 so the reply replaces the list instead of appending to
		// it.
		mPage = 1;
		pullfalg = 0;
		request(0);
	}
	private int pullfalg;
	
	@Override
	public void onReLoadData(){
		System.out.println(TAG+" onReLoadData "+isRefresh);
		if(!isRefresh){
			isRefresh=true;
			requestData(0);
		}
	}
	int firstVisibleItem;
	/**
	 * @func 评论列表条目点击事件，打开回复页面
	 * 
	 */
	@Override
	public void onClick(int position) {
		// position indexes mDatas directly.
		Comment aComment = mDatas.get(position);
		Intent aIntent = new Intent(DealListOfCommentActivity.this, WriteActivity.class);
		aIntent.putExtra("id", dealId);
		aIntent.putExtra("type",mType);
		
		// Prefills the reply with a quote of the form "//@user:message".
		aIntent.putExtra("content", "//@"+aComment.getUser()+":"+aComment.getMsg());
		// Request code 1 is the one onActivityResult checks before inserting the new comment.
		startActivityForResult(aIntent, 1);
	}
	/**
	 * @Description: 评论点赞 OR 评论取消点赞
	 * @param position
	 */
	@Override
	public void callback(int position) {
		try {
			if(!isAddCommentLike){
				isAddCommentLike=true;
				// The comment is captured at tap time, and its current like state chooses between
				// addLike and delLike.
				mTempGoodComment = mDatas.get(position);
				APIComment api=new APIComment(this);
				if(!mTempGoodComment.getIsLike()){
					api.addLike(mType, mTempGoodComment.getCid(), this, API_COMMENT_LIKE);
				}else{
					api.delLike(mType, mTempGoodComment.getCid(), this, API_COMMENT_DELLIKE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	int lastVisibleIndex;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastVisibleIndex is the index of the last visible row and counts the footer view, so it
		// equals the adapter count only when the footer is on screen: with 10 comments plus
		// footer, rows 0 to 10 are shown and 10 equals the count. Without the footer it can reach
		// only 9, so no further page is requested.
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&lastVisibleIndex==mAdapter.getCount()){
			if (mDatas.size()>0 && !isRefresh) {
				// pullfalg 1 makes parserMessage append this page rather than replace the list.
				pullfalg = 1;
				mPage++;
				request(0);
			}else {
				mPullToRefreshView1.onFooterRefreshComplete();
			}
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem=firstVisibleItem;
		lastVisibleIndex=firstVisibleItem+visibleItemCount-1;
		
	}


	/**
	 * 回复成功后将新评论插入列表顶部
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (data != null && requestCode == 1) {
				data.getBooleanExtra("isReply", false);
				String msgStr = data
						.getStringExtra("content");
				Comment aComment = new Comment();
				// Not-logged-in users are shown as "手机用户" and get no avatar.
				aComment.setUser(UserHelp.isLogin(this)?UserHelp.getUserName(this):"手机用户");
				aComment.setMsg(msgStr);
				if(data.hasExtra("cid")){
					String cid = data.getStringExtra("cid");
					aComment.setCid(cid);
				}
				if (UserHelp.isLogin(this)
						) {
					aComment.setAvatar(UserHelp.getUserAvatar(this));
				}
				// The time is stored as the current epoch milliseconds, as a string.
				aComment.setTime(String.valueOf(System.currentTimeMillis()));
				// The new comment is inserted at the top locally, without reloading the list.
				mDatas.add(0, aComment);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
