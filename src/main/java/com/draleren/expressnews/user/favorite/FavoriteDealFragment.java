/*
 * Shows the signed-in user's deals: favourites when mType is 0, purchase records when it is 1.
 * Data is fetched one page at a time. request sends the API call for schema 0. onProtocalSuccess
 * puts the returned page in mCopyDatas and posts handler message 1. parserMessage then appends
 * that page to mDatas, builds or refreshes the adapter and advances mPage. Message 2 redraws rows
 * already held in mDatas without a request. The title bar's right button toggles the adapter's
 * edit mode, and tapping a row opens the deal detail and logs the view.
 */
package com.draleren.expressnews.user.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.store.UserDealListAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;
import java.util.List;

/*
 * 用户收藏的折扣列表 (type 0) 或购买过的折扣列表 (type 1)
 */
@SuppressLint("ValidFragment")
public class FavoriteDealFragment extends BaseListFragment implements UserDealListAdapter.IShowCouponNull, com.mb.library.ui.core.internal.OnTitleClickListener {
	/** The favourites page title bar (from the page layout, when it has one). */
	protected TopTitleView mTopTitleView;

	/** The favourites title bar has only one right button. */
	@Override
	public void onSedRightTitleClick(View view) {
	}

	@Override
	public void onThirdRightTitleClick(View view) {
	}
	/**
	 * Every row on screen; the same list object is handed to the adapter, so appending to it and
	 * calling notifyDataSetChanged is enough to update the list.
	 */
	private List<UserDeal> mDatas = new ArrayList<UserDeal>();
	/**
	 * Holds only the newest page, between the network callback and message 1, which merges it into
	 * mDatas and then empties it.
	 */
	private List<UserDeal> mCopyDatas = new ArrayList<UserDeal>();
	/**
	 * 是否处于可选状态
	 */
	private boolean isShowCheck = false;
	/**
	 * Created on the first data message and set to null in onDestroyView, so a recreated view gets
	 * a new adapter bound to its new list view.
	 */
	private UserDealListAdapter mUserDealListAdapter;
	/**
	 * Set only by the one-argument constructor; onActivityCreated then hides the title bar.
	 */
	private boolean noTitle = false;
	private LinearLayout mDiscountNull;
	private TextView mDiscountNullText;
	/**
	 * Chooses the API call, the log source page, the empty-state display and the title text.
	 */
	private int mType = 0;
//	0 收藏 1 购买过的折扣
	private Activity mActivity;
	public FavoriteDealFragment(){}
	public FavoriteDealFragment( Activity aActivity,int aType){
		mActivity = aActivity;
		mType = aType;
	}
	
	public FavoriteDealFragment(boolean isNoTitle){
		noTitle = isNoTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mMainView = inflater.inflate(R.layout.news_store_list_layout, null);
		mDiscountNull = (LinearLayout) mMainView.findViewById(R.id.discount_null);
		mDiscountNullText = (TextView) mMainView.findViewById(R.id.discount_null_text);
		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fragments made through the no-argument or boolean constructor have no activity yet, so
		// the host activity is used.
		if(null==mActivity){
			mActivity = getActivity();
		}
		init(400);
		if(noTitle){
			hintTopView();
		}
		// When this fragment instance still holds rows from before its view was rebuilt, message 2
		// redraws them; otherwise the first page is requested.
		if(mDatas!=null&&mDatas.size()>0){
			mHandler.sendEmptyMessage(2);
		}else{
			requestData(0);
		}
		setViewTextLangRes();
	}

	@Override
	protected void init(int requestSchema) {
		// The order matters: the handler must exist before data messages arrive, and mTopTitleView
		// is looked up before initTopView uses it. An exception in any step is only printed, and
		// the steps after it are skipped.
		try {
			initHandler();
			setupView();
			setUpTopView();
			requestData(requestSchema);
			initTopView();
			initProgressDialog();
			initLoadingView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) getView().findViewById(R.id.top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
		}
	}
	
	public void hintTopView(){
		if(mTopTitleView!=null){
			mTopTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * isShowToast limits the error toast to one per request; request sets it back to false before
	 * each new call.
	 */
	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		isRequestFail = true;
		if (isLoadMore) {
			mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?"加载失败，点击重试":"Error,Retry");
		}
		if (!isShowToast) {
			isShowToast = true;
			Toast.makeText(mActivity, ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT).show();
		}
		onRefreshComplete();
	}
	
	@Override 
	protected void initLoadingView() {
		mLoadingView = new MLoadingView(mActivity, getView());
		mLoadingView.setReLoadingListener(this);
	}

	@Override
	public void onLeftTitleClick(View mView) {
		getActivity().finish();
	}

	/**
	 * Logged-out users are sent to login with a slide-up animation. For logged-in users, entering
	 * edit mode needs an adapter with at least one row; leaving edit mode calls delStroe first.
	 */
	@Override
	public void onRightTitleClick(View mView) {
		if (!UserHelp.isLogin(getActivity())) {
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		} else {
			if (!isShowCheck) {
				// 进入可编辑状态
				if (mUserDealListAdapter == null) {
					Toast.makeText(getActivity(), SetUtils.isSetChLanguage(mActivity)?"没有可编辑的折扣信息":"No Data", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (mUserDealListAdapter.getCount() == 0) {
					Toast.makeText(getActivity(), SetUtils.isSetChLanguage(mActivity)?"没有可编辑的折扣信息":"No Data", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if(SetUtils.isSetChLanguage(mActivity)){
					mTopTitleView.setBtnText("完成");
				}else{
					mTopTitleView.setBtnText("Done");
				}
			} else {
				if(SetUtils.isSetChLanguage(mActivity)){
					mTopTitleView.setBtnText("编辑");
				}else{
					mTopTitleView.setBtnText("Edit");
				}
				delStroe();
			}
			//设置可操作状态
			isShowCheck = !isShowCheck;
			// The adapter is told the new state, so it can show or hide its row selection.
			mUserDealListAdapter.setChange(isShowCheck);
		}

	}

	private void delStroe() {
	}

	/**
	 * fromPage is "fav_list" for type 0 and "history_list" for type 1, and stays empty for any
	 * other type; fromId and contentType are always sent empty.
	 */
	private void sendLog(String dealId) {
		APILog api = new APILog(mActivity);
		String logType = APILog.DEAL_VIEW;
		String fromId = "";
		String contentType = "";
		String fromPage = "";
		if(mType==0){
			fromPage = "fav_list";
		}else if(mType==1){
			fromPage = "history_list";
		}
		api.addLog(logType, dealId, fromPage, fromId, contentType, this, null);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Positions are shifted by one, so tapping position 3 opens mDatas.get(2). An
			// out-of-range position throws, and the exception is only printed.
			UserDeal aUserDeal = mDatas.get(position - 1);
			// A row with no local part becomes a Deal; otherwise it is opened and logged as a
			// LocalDeal.
			if (aUserDeal.local == null) { // belvonor
				Deal deal = aUserDeal.toDeal();
				ForwardUtils.forward2DealDetail(mActivity, deal);
				sendLog(deal.dealId);
			} else {        //local deal
				LocalDeal aLocalDeal = aUserDeal.toLocalDeal();
				ForwardUtils.forward2DealDetail(mActivity, aLocalDeal);
				sendLog(aLocalDeal.dealId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * resumeNet clears the in-flight mark set by waitNet in request. If the response has no deal
	 * list, mCopyDatas keeps its contents, which are empty after the last merge. Message 1 then
	 * treats the page as the end of the list.
	 */
	@Override
	public void onProtocalSuccess(Object result, Object extra) {
		resumeNet();
		if (result instanceof BeanUser.BeanUserDealList) {
			if ("FAV_LIST".equals(extra)) {
				BeanUser.BeanUserDealList aBeanUserDealList = (BeanUser.BeanUserDealList) result;
				if (aBeanUserDealList.getResponseData() != null && aBeanUserDealList.getResponseData().getDeals() != null) {
					mCopyDatas = aBeanUserDealList.getResponseData().getDeals();
				}
				mHandler.sendEmptyMessage(1);
			}else if("BUYRECORD_LIST".equals(extra)){
				BeanUser.BeanUserDealList aBeanUserDealList = (BeanUser.BeanUserDealList) result;
				if (aBeanUserDealList.getResponseData() != null && aBeanUserDealList.getResponseData().getDeals() != null) {
					mCopyDatas = aBeanUserDealList.getResponseData().getDeals();
				}
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void setupView() {
		setListView(getView());
		mListView.setFooterDividersEnabled(false);
		
	}

	/**
	 * Only schema 0 sends anything, and only when no call is already in flight. The page number is
	 * sent as a string and the page size is fixed at 20. The extra tag ("FAV_LIST" or
	 * "BUYRECORD_LIST") comes back in onProtocalSuccess to tell which call it was.
	 */
	@Override
	protected void request(int schemaDef) {
		try {
			if(schemaDef == 0){
				if(!isNet()){
					isShowToast = false;
					waitNet();
					isRequestFail = false;
					APIUser api = new APIUser(mActivity);
					if(mType==0){
						api.getUserFavoritelist(String.valueOf(mPage),"20",this,"FAV_LIST");
					}else if(mType==1){
						api.getUserBuyRecord(String.valueOf(mPage),"20",this,"BUYRECORD_LIST");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 网络数据返回后追加到列表
			try {
				if (mActivity == null) {
					mActivity = getActivity();
				}
				// On a refresh the old rows are dropped, so the new page replaces them instead of
				// being appended.
				if (isRefresh) {
					resumeLoadMore();
					mDatas.clear();
				}
				mDatas.addAll(mCopyDatas);
				if (mUserDealListAdapter == null) {
					mUserDealListAdapter = new UserDealListAdapter(mType,isShowCheck,mActivity,0, mDatas);
					mListView.setAdapter(mUserDealListAdapter);
				} else {
					mUserDealListAdapter.notifyDataSetChanged();
				}
				mUserDealListAdapter.setIShowCouponNull(this);
				// An empty page ends paging. The purchase list hides its footer, while the
				// favourites list shows a "loaded" text in it.
				if (mCopyDatas.isEmpty()) {
					noLoadMore();
					if(mType==1){
						mFooterLayout.setVisibility(View.GONE);
					}else if(mType==0){
						mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?"加载完成":"Load");
					}
				}
				// The page is cleared so that a later response without deals does not append it
				// again. mPage advances even after an empty page.
				mCopyDatas.clear();
				mPage++;
				onRefreshComplete();
				if(mDatas.isEmpty()){
					onShowCouponNull(mType);
				}else{
					mDiscountNull.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				break;	
			}
			break;
		case 2:
			// 用已有数据重新显示列表
			if (mListView != null ) {
				// The adapter is rebuilt here after onDestroyView has set it to null.
				if (mUserDealListAdapter == null) {
					mUserDealListAdapter = new UserDealListAdapter(mType,isShowCheck,mActivity,0, mDatas);
					mListView.setAdapter(mUserDealListAdapter);
				} else {
					mUserDealListAdapter.notifyDataSetChanged();
				}
				mUserDealListAdapter.setIShowCouponNull(this);
				resumeLoadMore();
				onRefreshComplete();
				if(mDatas.isEmpty()){
					onShowCouponNull(mType);
				}else{
					mDiscountNull.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Favourites show the loading view's empty image and hint; purchases show the inline
	 * discount_null layout, whose instructions come from textinfoC or textinfoE.
	 */
	@Override
	public void onShowCouponNull(int type) {
		if(type == 0){
			mLoadingView.showEmpty(R.drawable.belvonor_empty,"还没有折扣信息，随便逛逛");
		}else if(type==1){
			mDiscountNull.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Chinese and English instructions, applied to mDiscountNullText by setCh and setEn; "\r\n"
	 * splits each one into two lines.
	 */
	String textinfoC = "请在折扣详情页右上角点击..."+"\r\n"+"选择“添加到我购买过的折扣”";
	String textinfoE = "Press ... in deal detail page"+"\r\n"+"Select Add to History ";
	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
		// The 8dp side padding is converted to pixels; at density 2.0 it becomes 16 px on each
		// side of the right button.
		float aDensity = getResources().getDisplayMetrics().density;
		mTopTitleView.mRightBtn.setPadding((int) (8 * aDensity), 0,
				(int) (8 * aDensity), 0);
	}
	
	 /**
	  * With no rows, the empty image is shown with blank text. The title and button texts are then
	  * reapplied in the current language.
	  */
	 public void setLang() {
	        if (mDatas != null) {
	            if (mDatas.isEmpty()) {
	                MLoadingView mLoadingView = FavoriteDealFragment.this.mLoadingView;
	                if (SetUtils.isSetChLanguage(mActivity)) {
	                }

	                mLoadingView.showEmpty(R.drawable.belvonor_empty, "");
	            }
	        }
	        setViewTextLangRes();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	    }

	private boolean isShowToast=false;
	private boolean isReload=false;
	/**
	 * The adapter holds the destroyed view's list, so it is dropped; mDatas is kept for message 2
	 * when the view is rebuilt.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mUserDealListAdapter=null;
	}
	
	/**
	 * SetUtils decides between the Chinese and English texts for the title, the Edit button and
	 * the empty-state instructions.
	 */
	protected void setViewTextLangRes() {
		if (SetUtils.isSetChLanguage(mActivity)) {
			setCh();
		} else {
			setEn();
		}
	}

	/**
	 * The title depends on mType, and the right button is set back to the edit label.
	 */
	protected void setCh() {
		if(mType == 0){
			mTopTitleView.setCenterText("我的收藏");
		}else if(mType==1){
			mTopTitleView.setCenterText("我购买过的折扣");
		}
		mDiscountNullText.setText(textinfoC);
		mTopTitleView.setBtnText("编辑");
	}

	protected void setEn() {
		if(mType == 0){
			mTopTitleView.setCenterText("Bookmarks");
		}else if(mType==1){
			mTopTitleView.setCenterText("DisCount");
		}
		mDiscountNullText.setText(textinfoE);
		mTopTitleView.setBtnText("Edit");
	}
}
