/*
 * Shows the comments of one PribeNex item passed in the launching intent, loads them 20 at a time,
 * and lets the user reply to any comment or delete their own. A list request sends mPribeNexId,
 * mPage and pageSize. The response is stored in aBeanPribeNexGetComment and mCopyDatas, and
 * parserMessage then replaces or appends to mDatas according to pullfalg. A header refresh, or a
 * result from the editor with request code 1, resets to page 1. Scrolling to the end adds the next
 * page. A tapped comment is kept in aDeletePribeNexComment, which the option popup, the delete
 * request and message 101 all read.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.MyDialog;
import com.mb.library.ui.widget.PullToRefreshView1;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.mb.library.utils.text.LanguageUtils;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexCommandAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.write.WriteActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Comment list for one PribeNex. Network results arrive in onProtocalSuccess and are handed to
 * mHandler as 100 (list loaded) or 101 (comment deleted), so the list and views change only in
 * parserMessage.
 */
public class PribeNexListOfCommandActivity extends PribeNexBaseActivity implements
		PullToRefreshView1.OnHeaderRefreshListener,
		PullToRefreshView1.OnFooterRefreshListener, AbsListView.OnScrollListener,
		ReplyCallback, PopAlertWithMultiBtn.MyPopItemClickListener {

	private String mPribeNexId = "";
	private PribeNex mPribeNex;
	private PullToRefreshView1 mPullToRefreshView1;
	private ListView mListView;
	/**
	 * Passed as the userData of the delete request so onProtocalSuccess can tell its response
	 * apart from list responses, which carry null userData.
	 */
	private static final String DELETE_COMMENT="DELETECOMMENT";
	private PribeNexCommandAdapter mAdapter;
	private List<PribeNexComment> mDatas=new ArrayList<PribeNexComment>();
	/**
	 * Holds only the page from the latest list response; it is reassigned on each response and
	 * copied into mDatas by message 100.
	 */
	private List<PribeNexComment> mCopyDatas=new ArrayList<PribeNexComment>();  //临时数据
	private static final int GETCOMMENT=0;// 获取评论列表
	private static final int DELCOMMENT=1;// 删除评论
	/**
	 * One-based page number sent as a string; incremented at the scroll end and reset to 1 by a
	 * header refresh or a reload after the editor.
	 */
	private int mPage=1;
	/**
	 * Must agree with the literal 20 in parserMessage, where a shorter page is taken as the last
	 * one.
	 */
	private String pageSize="20";
	int lastVisibleIndex;
	View footview;
	/**
	 * Set before each list request and read when message 100 arrives: 0 replaces mDatas, 1 appends
	 * to it.
	 */
	private int pullfalg; //0 下拉 1上拉
	/**
	 * The comment from the latest tap; cleared only after a successful delete.
	 */
	PribeNexComment aDeletePribeNexComment;  //要删除或回复的评论
	int firstVisibleItem;
	BeanPribeNex.BeanPribeNexGetComment aBeanPribeNexGetComment=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.notifications_activity);
		try {
	    	// A missing or non-PribeNex extra throws here and is caught. No list request is sent,
	    	// and mPribeNex stays null for the title and reply handlers.
	    	mPribeNex =(PribeNex)getIntent().getSerializableExtra("pribenex");
	    	mPribeNexId = mPribeNex.getId();
	    	init(GETCOMMENT) ;//获取评论列表
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    	
	}
	
	@Override
	public void onLeftTitleClick(View v) {
		finish();	
	}

	@Override
	public void onRightTitleClick(View v) {
		// A top-level comment is written with an empty reply id, and request code 1 makes
		// onActivityResult reload the list.
		if(UserHelp.isLogin(getApplication())){
			Intent aIntent = new Intent(this, WriteActivity.class);
			aIntent.putExtra("id", mPribeNex.getId());
			aIntent.putExtra("reply","");
			aIntent.putExtra("moonshowcomment",true);
			startActivityForResult(aIntent,1);
		} else {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		    overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		}
	}
	
	//回调函数
		@Override
		public void onProtocalSuccess(Object obj, Object userData) {
			//删除成功
			if(userData!=null&&userData.equals(DELETE_COMMENT)&&obj instanceof BaseBean){
			       // A nonzero result code posts 102, which parserMessage's default branch passes
			       // over, so only the progress dialog is hidden.
			       if(((BaseBean)obj).getResultCode()==0){
			    	   mHandler.sendEmptyMessage(101);
			       }else{
			    	   mHandler.sendEmptyMessage(102);
			       }
			}
			
			// List responses are recognised by type, not by userData.
			if (obj instanceof BeanPribeNex.BeanPribeNexGetComment) {
				aBeanPribeNexGetComment = (BeanPribeNex.BeanPribeNexGetComment) obj;	
				mCopyDatas= aBeanPribeNexGetComment.getResponseData().getComments();
			    mHandler.sendEmptyMessage(100);	
			}
		}

		@Override
		protected void setCh() {
			mTopTitleView.setBtnText("发表评论");
			mTopTitleView.setCenterText( "评论");
		}
		@Override
		protected void setEn() {
			mTopTitleView.setBtnText("Send");
			mTopTitleView.setCenterText("Comments");
		}
		
		@Override
		protected void setupView() {		
			mPullToRefreshView1=(PullToRefreshView1)findViewById(R.id.notification_list_refresh_view);
			mPullToRefreshView1.setOnHeaderRefreshListener(this);
			mPullToRefreshView1.setOnFooterRefreshListener(this);
			mPullToRefreshView1.setLastUpdated(( new Date()).toLocaleString());
			mListView=(ListView)findViewById(R.id.pull_refresh_notification_list);
			mListView.setOnScrollListener(this);
			// Inflated once; message 100 removes or re-adds it to mark whether another page may
			// exist.
			footview=LayoutInflater.from(getApplicationContext()).inflate(R.layout.listviewfootview, null);
			//设置adapter
		    mAdapter=new PribeNexCommandAdapter(this,0,mDatas,this);
		    // The footer is added before setAdapter because older platform versions only accept
		    // footers added before an adapter is set.
		    mListView.addFooterView(footview);
		    mListView.setAdapter( mAdapter);
		}
		
		@Override
		protected void request(int schemaDef) {
			if(schemaDef==GETCOMMENT){
				APIPribeNex api=new APIPribeNex(this);
				api.getCommentList(mPribeNexId, mPage+"",pageSize, this, null);
			}else if(schemaDef==DELCOMMENT){
				// The delete request is sent only when the comment's author id equals the
				// logged-in user's id; otherwise only a toast is shown and nothing is sent.
				if(aDeletePribeNexComment.getAuthor().getId().equals(UserHelp.getUserId(getApplication()))){
					APIPribeNex api=new APIPribeNex(this);
					api.requestPribeNexDelComment(aDeletePribeNexComment.getId(), this, DELETE_COMMENT);
				}else{
					Toast.makeText(getApplication(), "只能删除自己的评论", Toast.LENGTH_SHORT).show();
				}
			
			}
		}
		
		@Override
		protected void parserMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// For any other result code the list, footer and empty view stay as they were,
				// though the progress dialog is still hidden below.
				if(aBeanPribeNexGetComment.getResult().getCode()==0){
					if(pullfalg==0){   //如果是下拉就清除原先数据
						mDatas.clear();
						mDatas.addAll(mCopyDatas);
						mPullToRefreshView1.onHeaderRefreshComplete("更新于:" + (new Date()).toLocaleString()); 
					}else{   //上拉刷新后加载更多数据
						mDatas.addAll(mCopyDatas);
						mPullToRefreshView1.onFooterRefreshComplete();
					}
					mAdapter.notifyDataSetChanged();
					
					// With 12 comments returned the footer is removed, so the scroll-end check in
					// onScrollStateChanged can no longer match. With 20 returned the footer is
					// re-added if it was missing.
					if(mCopyDatas==null||mCopyDatas.size()<20){
						mListView.removeFooterView(footview);
					}else{
						if (mListView.getFooterViewsCount() < 1) {
							mListView.addFooterView(footview);
						}
					}
					
					if (mDatas != null&&mDatas.size()==0) {
						mLoadingView.showEmpty(0, "还没有评论，随便逛逛吧");
					}
					
				}
				break;
			case 101:
				// Removes by object, so this relies on aDeletePribeNexComment being the same
				// instance stored in mDatas.
				mDatas.remove(aDeletePribeNexComment);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getApplication(), "评论删除成功", Toast.LENGTH_SHORT).show();
				aDeletePribeNexComment=null;
				
				if (mDatas != null&&mDatas.size()==0) {
					mLoadingView.showEmpty(0, "还没有评论，随便逛逛吧");
				}
				break;
			default:
				break;
			}	
			// Runs after every message, including 102, so a failed delete still hides the dialog.
			try {
				hideProgressDialog(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}

		@Override
		protected void initTopView() {
			mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
			mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The footer sits at the position equal to the adapter count. With 20 comments, a last
			// visible position of 20 means the footer is on screen and triggers the next page.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex==mAdapter.getCount()) {
				// An empty list sends no request and only ends the footer refresh state.
				if(mDatas.size()>0){
					pullfalg=1;
					mPage++;
					request(GETCOMMENT);
				}else{
					mPullToRefreshView1.onFooterRefreshComplete();
				}	    			
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem  = firstVisibleItem;
			// For example, first item 5 with 16 visible gives a last visible position of 20.
			lastVisibleIndex=firstVisibleItem+visibleItemCount-1;
		}
		
		
		@Override
		public void onFooterRefresh(PullToRefreshView1 view) {
			// The footer pull gesture loads nothing itself; paging is driven by
			// onScrollStateChanged.
			mPullToRefreshView1.onFooterRefreshComplete();	
			
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView1 view) {
			mPage=1;
			pullfalg=0;
			request(GETCOMMENT);	
		}

		@Override
		public void callback(int index) {
			// Index logging is limited to non-release environments.
			if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
				System.out.println("index :" + index);
			}
			
			if(UserHelp.isLogin(getApplication())){			
				Intent aIntent = new Intent(this, WriteActivity.class);
				aIntent.putExtra("id", mPribeNex.getId());
				aIntent.putExtra("moonshowcomment",true);
				// The reply carries the tapped comment's id, and the editor is prefilled with
				// "//@name:message" quoting that comment.
				aIntent.putExtra("reply", mDatas.get(index)
						.getId());
				aIntent.putExtra("content", "//@"
						+ mDatas.get(index).getAuthor().getName() + ":"
						+ mDatas.get(index).getMessage());
				startActivityForResult(aIntent, 1);
			} else {
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			    overridePendingTransition(R.anim.slide_in_from_bottom, 0);	
			}				
		}

		@Override
		public void onClick(int index) {
			// The row index is also given to the popup, which hands it back as parentPosition in
			// the three-argument callback.
			aDeletePribeNexComment=mDatas.get(index);
			ArrayList<String> options=new ArrayList<String>();
			options.add("回复");
			try {
				// An exception here, such as from a comment with no author, only leaves out the
				// delete option.
				if(UserHelp.isLogin(getApplication())&&aDeletePribeNexComment.getAuthor().getId().equals(UserHelp.getUserId(getApplication()))){
					   options.add("删除");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			options.add("取消");
			PopAlertWithMultiBtn popAlert = new PopAlertWithMultiBtn(this,this,options,index);
		    //在列表控件上弹出选项
		    popAlert.showPopLocation(mListView);	
		}

		/**
		 * Only the three-argument overload below acts on a choice; this overload and the next do
		 * nothing.
		 */
		@Override
		public void onPopItemClickListener(int position) {
			
		}

		@Override
		public void onPopItemClickListener(int position, Object obj) {
			
		}

		@Override
		public void onPopItemClickListener(int position,Object obj, int parentPosition) {
			System.out.println("onPopItemClickListener :" + position);
			// Choices are matched against the literal labels added in onClick; "取消" matches
			// neither branch and does nothing.
			if(aDeletePribeNexComment!=null&&obj!=null){
			     if(obj.equals("回复")){
			    	 if(UserHelp.isLogin(getApplication())){
							// A parentPosition of -1 opens no editor.
							if(parentPosition!=-1){
								Intent aIntent = new Intent(this, WriteActivity.class);
								aIntent.putExtra("id", mPribeNex.getId());
								aIntent.putExtra("reply", mDatas.get(parentPosition)
										.getId());
								aIntent.putExtra("moonshowcomment",true);
								aIntent.putExtra("content", "//@"
										+ mDatas.get(parentPosition).getAuthor().getName() + ":"
										+ mDatas.get(parentPosition).getMessage());
								startActivityForResult(aIntent, 1);
							}
						} else {
							startActivity(new Intent(getApplicationContext(), LoginActivity.class));
						    overridePendingTransition(R.anim.slide_in_from_bottom, 0);	
						}
						 
			     }else if(obj.equals("删除")){
			    	 // Confirming shows the progress dialog and passes DELCOMMENT to requestData;
			    	 // cancelling does nothing.
			    	 MyDialog dialog =new MyDialog(this){
							@Override
							public void setconfirm() {
								PribeNexListOfCommandActivity.this.showProgressDialog();
								PribeNexListOfCommandActivity.this.requestData(DELCOMMENT);		
							}
							@Override
							public void setcancle() {
							}
						};
						dialog.setContent(LanguageUtils.getStringByLan(this, "确认删除这条评论吗？", " Delete ?"));
						dialog.showDialog();
			     }
			}
			
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
			try {
				// Only a result with data from the editor, which uses request code 1, reloads from
				// page 1. pullfalg is reset to 0, so the reload replaces the list.
				if(data!=null&&requestCode==1){
					if(requestCode==1){  //重新加载评论
						 mPage=1;
						 pullfalg=0;
						 requestData(GETCOMMENT);	
					}
				}else{
					// Returning without data or with another request code reloads only when the
					// list is still empty, so an editor closed without data leaves the list
					// unchanged.
					if(requestCode!=1&&mDatas.isEmpty()){
						requestData(GETCOMMENT);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
}
