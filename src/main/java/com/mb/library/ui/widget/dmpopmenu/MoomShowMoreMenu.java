/*
 * Shows a bottom-anchored popup of three actions for one PribeNex and sends favorite and report
 * requests through APIPribeNex, with this object as the observer. The popup view is inflated once
 * in the constructor. showPopMenu must run first, because it stores the item, activity and parent
 * view that the click handlers read. Each request carries a tag string; onProtocalSuccess uses it
 * to post a code to mHandler, which applies the result to isCollect and the shared PribeNex. A
 * second message to mhHandler then closes the progress dialog and relabels the collect button,
 * while errors post code 4 instead.
 */
package com.mb.library.ui.widget.dmpopmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.ListSelect.ListSelectStr;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.belvonor.android.R;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.draleren.expressnews.pribenex.sharepop.PopReplyAlertPribeNex;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;

/**
 * Bottom-anchored "more" menu for one PribeNex: toggles its favorite state, opens the report list,
 * and mirrors server results back into the shared PribeNex object and the button label.
 */
public class MoomShowMoreMenu implements View.OnClickListener,ProtocalObserver{
	protected View mPopView;
	protected PopupWindow mPopWin;
	protected TextView tvMoreCollect;
	protected TextView tvMoreReport;
	protected TextView tvMoreCanncle;
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected CustomProgressDialog sProgressDialog;
	private Activity mActivity;
	private View mParentView;
	private boolean isRequest = false;
	/**
	 * Chooses which request the collect button sends; it is set from the item's flag on each show
	 * and from a successful server reply.
	 */
	private boolean isCollect = false;
	//业务
	private PribeNex mPribeNex;
	/**
	 * Each response is parked in a field so the handler can read it on its own thread after
	 * onProtocalSuccess returns.
	 */
	BaseBean mBrandDelFavoriteResponseData;
	BaseBean mBrandFavoriteResponseData;
	/**
	 * setUpView runs only in the constructor, so once these references are dropped the menu cannot
	 * be shown again.
	 */
	public void clear() {
		mPopView = null;
		mInflater = null;
		mPopWin = null;
	}
	/**
	 * Inflating once here means the same view and listeners are reused by every later showPopMenu.
	 */
	public MoomShowMoreMenu(Context aContext) {
		mContext = aContext;
		mInflater = LayoutInflater.from(aContext);
		setUpView();
		initProgressDialog();
	}
	
	private PopReplyAlertPribeNex alert;
	
	protected void initProgressDialog() {
		sProgressDialog = CustomProgressDialog.createDialog(mContext);
		sProgressDialog.setMessage( "loading...");		
	}
	
	private void setUpView() {
		mPopView = mInflater.inflate(R.layout.more_menu, null);
		tvMoreCollect = (TextView) mPopView.findViewById(R.id.more_collect);
		tvMoreReport = (TextView) mPopView.findViewById(R.id.more_report);
		tvMoreCanncle = (TextView) mPopView.findViewById(R.id.more_canncle);
		mPopView.findViewById(R.id.main_bg).setOnClickListener(this);
		tvMoreCollect.setOnClickListener(this);
		tvMoreReport.setOnClickListener(this);
		tvMoreCanncle.setOnClickListener(this);
		
	}
	
	/**
	 * The PribeNex is stored even when aParentView is null, but the popup is only built and shown
	 * for a non-null parent. mPribeNex must be non-null, since its favorite flag is read right
	 * away.
	 */
	public void showPopMenu(View aParentView, Activity aActivity,PribeNex mPribeNex) {
		this.mPribeNex = mPribeNex;
		if(aParentView != null) {
			mActivity = aActivity;
			mParentView = aParentView;
			if (SetUtils.isSetChLanguage(mContext)){
				if (mPribeNex.getIsFavorite()) {
					isCollect = true;
					tvMoreCollect.setText("取消收藏");	
				}else {
					isCollect = false;
					tvMoreCollect.setText("收藏");	
				}
				tvMoreReport.setText("举报");	
				tvMoreCanncle.setText("取消");					
			} else {
				if (mPribeNex.getIsFavorite()) {
					isCollect = true;
					tvMoreCollect.setText("canncle collect");	
				}else {
					isCollect = false;
					tvMoreCollect.setText("collect");	
				}
			
				tvMoreReport.setText("report");	
				tvMoreCanncle.setText("cancel");	
			}
			
			// A new window wraps the reused view on each show; the last argument makes it
			// focusable so it receives key input such as Back.
			mPopWin = new PopupWindow( mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );
			mPopWin.setBackgroundDrawable( mContext.getResources().getDrawable( R.color.transparent ) );
			mPopWin.setAnimationStyle( R.style.AnimBottom );
			mPopWin.update();
			mPopWin.showAtLocation( aParentView, Gravity.BOTTOM, 0, 0 );		
		}	
	}
	
	/**
	 * Requires a prior showPopMenu with a non-null parent, otherwise mPopWin is still null.
	 */
	public void dismiss() {
		mPopWin.dismiss();
	}
	
	/**
	 * hide keeps the dialog for reuse by a later showProgressDialog, unlike dismissProgressDialog.
	 */
	protected void hideProgressDialog() {
		if (sProgressDialog != null) {
			sProgressDialog.hide();
		}
	}

	protected void dismissProgressDialog() {
		if (sProgressDialog != null) {
			sProgressDialog.dismiss();
		}
	}
	
	protected void showProgressDialog() {
		// Cancelable so the user can back out while a request is pending.
		sProgressDialog.setCancelable(true);
		sProgressDialog.show();
	}
	
	//取消收藏
	private void requestDelFavorite(){
		APIPribeNex api = new APIPribeNex( mContext );
		// The tag is handed back as aExtra to onProtocalSuccess and selects which result handler
		// runs.
		api.requestPribeNexDelFavorite(mPribeNex.getId(),MoomShowMoreMenu.this,"api_delfavorite");
	}
	
	//收藏
	private void requestFavorite(){
		APIPribeNex api = new APIPribeNex( mContext );
		api.requestPribeNexAddFavorite(mPribeNex.getId(),MoomShowMoreMenu.this,"api_addfavorite");
	}
		
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_bg:
			dismiss();
			break;
		case R.id.more_collect:// 收藏
			// Removing a favorite is sent without a login check; only adding one requires a
			// logged-in user.
			if (isCollect) {
				System.out.println("UNFAV");
				//取消收藏
				showProgressDialog();
				requestDelFavorite();
				isRequest = isRequest ? false : true;
			}else {
				//收藏 
				if (UserHelp.isLogin(mContext)){
					showProgressDialog();
					requestFavorite();
					isRequest = isRequest ? false : true;
				}
				else {
					// A logged-out user is sent to login instead, with no progress dialog and no
					// request.
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}

			break;
		case R.id.more_report:
			// A logged-in user cannot report their own post; only logged-out users are sent to
			// the login screen.
			if (UserHelp.isLogin(mContext)) {
				// Author id must be non-null, since equals is called on it.
				if (!mPribeNex.getAuthor().getId().equals(UserHelp.getUserId(mContext))) {
					reportDialogshow(mParentView);
				}
			}else {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}
			
			break;
		case R.id.more_canncle:// 取消
			dismiss();
			break;
		default:
			break;
		}
		
	}
	
	public void reportDialogshow(View v){
		// setitemclick receives the position in the list, not the entry's id.
		alert = new PopReplyAlertPribeNex(mActivity,getReportstrlist(mContext)) {
			@Override
			public void setitemclick(int id) {
				switch(id){
				case 6:
					// the last entry only closes the list
					break;
				default:
					APIPribeNex api = new APIPribeNex(mContext);
					// The list is rebuilt and the entry's id is sent as the reason, so position 0
					// sends reason 1 and position 5 sends reason 6.
					api.reportPribeNex(mPribeNex.getId(), getReportstrlist(mContext).get(id).getId(),null,MoomShowMoreMenu.this,"api_reportmoonshow");
				}
			}
		};
		alert.showPopMenu(v);
	}
	
	   /**
	    * Builds seven entries with ids 1 to 7 in order, so each id is its position plus one; the
	    * language is checked on each call, and the last two titles do not depend on it.
	    */
	   public static ArrayList<ListSelectStr> getReportstrlist(Context context){
	    	ArrayList<ListSelectStr> reportstrlist = new ArrayList<ListSelectStr>();
	    	ListSelectStr listitemobj = new ListSelectStr();
	    	listitemobj.setId(1);
	    	listitemobj.setTitlename(SetUtils.isSetChLanguage(context)? "\u5e7f\u544a\u5e16" : "Spam" );
	    	reportstrlist.add(listitemobj);
	    	
	    	ListSelectStr listitemobj1 = new ListSelectStr();
	    	listitemobj1.setId(2);
	    	listitemobj1.setTitlename(SetUtils.isSetChLanguage(context)? "\u8bc8\u9a97\u5e16" : "Scam");
	    	reportstrlist.add(listitemobj1);
	    	
	    	ListSelectStr listitemobj2 = new ListSelectStr();
	    	listitemobj2.setId(3);
	    	listitemobj2.setTitlename(SetUtils.isSetChLanguage(context)? "\u8272\u60c5\u5e16" : "Porn");
	    	reportstrlist.add(listitemobj2);
	    	
	    	ListSelectStr listitemobj3 = new ListSelectStr();
	    	listitemobj3.setId(4);
	    	listitemobj3.setTitlename(SetUtils.isSetChLanguage(context)? "\u4eba\u8eab\u653b\u51fb\u5e16" : "Offensive");
	    	reportstrlist.add(listitemobj3);
	    	
	    	ListSelectStr listitemobj4 = new ListSelectStr();
	    	listitemobj4.setId(5);
	    	listitemobj4.setTitlename(SetUtils.isSetChLanguage(context)? "\u653f\u6cbb\u5e16" : "Politics");
	    	reportstrlist.add(listitemobj4);
	    	
	    	ListSelectStr listitemobj5 = new ListSelectStr();
	    	listitemobj5.setId(6);
	    	listitemobj5.setTitlename("\u5176\u4ed6");
	    	reportstrlist.add(listitemobj5);
	    	
	    	ListSelectStr listitemobj6 = new ListSelectStr();
	    	listitemobj6.setId(7);
	    	listitemobj6.setTitlename("\u53d6\u6d88");
	    	reportstrlist.add(listitemobj6);
	    	return reportstrlist;
	    }
	@Override
	public void onProtocalError(Object error, Object aExtra) {
		// Any failure, whichever request it came from, posts code 4.
		mHandler.sendEmptyMessage(4);
	}
	@Override
	public void onProtocalProcess(Object percent) {
		
	}
	@Override
	public void onProtocalSuccess(Object response, Object aExtra) {
		// An empty message; mhHandler ignores its contents and only needs the signal.
		Message msg = new Message();
		UserInfo userInfo = new UserInfo();
		userInfo.setId(UserHelp.getUserId(mContext));
		userInfo.setAvatar(UserHelp.getUserAvatar(mContext));
		userInfo.setName(UserHelp.getUserName(mContext));
		// aExtra must be non-null, since equals is called on it.
		if (aExtra.equals("api_addfavorite")) {
			//收藏 
			mBrandFavoriteResponseData = (BaseBean)response;
			mHandler.sendEmptyMessage(1);
		}else if (aExtra.equals("api_delfavorite")) {
			//取消收藏
			mBrandDelFavoriteResponseData = (BaseBean)response;
			mHandler.sendEmptyMessage(2);
		}else if(aExtra.equals("api_reportmoonshow")){
			mHandler.sendEmptyMessage(3);
		}
		// Always sent, including for report results and unknown tags, so the progress dialog
		// closes and the label is refreshed after any success. Errors close the dialog and show
		// a toast instead.
		mhHandler.sendMessage(msg);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * results are applied there rather than on the callback's thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				doFavoriteResult();
				break;
			case 2:
				doCancelFavoriteResult();
				break;
			case 3:
				// A successful report closes the menu.
				dismiss();
				Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				if (sProgressDialog != null) {
					// The failure path leaves isCollect and the item untouched, so the label stays
					// as it was.
					sProgressDialog.cancel();
				}
				Toast.makeText(mContext, SetUtils.isSetChLanguage(mContext) ? "请求失败" : "request failed", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 收藏返回结果执行
	 */
	private void doFavoriteResult(){
		// Code 0 means success; any other code shows the server's tips text and leaves the state
		// and the open menu unchanged.
		if ( mBrandFavoriteResponseData.getResult().getCode() == 0 ) {
			//请求成功
			isCollect = true;
			mPribeNex.setIsFavorite(true);
			// Example: a count of 4 becomes 5.
			mPribeNex.setFavoriteNum(mPribeNex.getFavoriteNum()+1);
			Toast.makeText(mContext, "收藏成功" , Toast.LENGTH_SHORT).show();
			dismiss();
		}else {
			Toast.makeText(mContext, mBrandFavoriteResponseData.getResult().getTips() ,Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 取消收藏结果执行
	 */
	private void doCancelFavoriteResult(){
		if ( mBrandDelFavoriteResponseData.getResult().getCode() == 0 ) {
			isCollect = false;
			mPribeNex.setIsFavorite(false);
			// Clamped at zero: a count of 3 becomes 2, while 0 would give -1, which is not above
			// -1, so it stays 0.
			mPribeNex.setFavoriteNum((mPribeNex.getFavoriteNum() - 1)>-1 ? (mPribeNex.getFavoriteNum() - 1): 0);
			Toast.makeText(mContext, "取消收藏成功" , Toast.LENGTH_SHORT).show();
			dismiss();
		}else {
			Toast.makeText(mContext, mBrandDelFavoriteResponseData.getResult().getTips() ,Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Both handlers are created on the constructing thread and share its queue, and the mHandler
	 * message is queued first, so menuSetChanged sees isCollect already updated.
	 */
	public Handler mhHandler = new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if (sProgressDialog != null) {
				sProgressDialog.setCancelable(true);
				sProgressDialog.cancel();
			}				
			menuSetChanged();
		}				
		
	};
	
	/**
	 * Relabels from isCollect alone, so the label follows the last successful server result.
	 */
	private void menuSetChanged(){
		if (isCollect) {
			tvMoreCollect.setText("取消收藏");				
		}else {
			tvMoreCollect.setText("收藏");	
		}
	}
	
}
