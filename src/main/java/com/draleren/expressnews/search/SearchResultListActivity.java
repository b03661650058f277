/*
 * Shows paged search results for the keyword passed in the intent under "key". Each request() asks
 * APIDeal for page mPage, filtered by the saved show-expired setting. onProtocalSuccess stores
 * that page in mCopyDatas and posts message 1 to mHandler, so parserMessage runs setData2View,
 * which merges the page into mDatas and advances mPage. A header row holds a show-expired toggle
 * that saves the setting and reloads. Touches on the header set a flag that makes isFlingAvis
 * report false once.
 */
package com.draleren.expressnews.search;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListActivity extends BaseListActivity {

	private String mSearchKey = "" ;
	private SearchDealAdapter mAdapter;
	private List<UserDeal> mDatas = new ArrayList<UserDeal>();
	
	/**
	 * Holds only the latest page. Each response replaces it, and setData2View then copies it into
	 * mDatas.
	 */
	private List<UserDeal> mCopyDatas = new ArrayList<UserDeal>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_search_list);
		mSearchKey = getIntent().getStringExtra("key");
		
		init(0);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void onCenterTitleClick(View v) {
		
	}

	@Override
	public void onRightTitleClick(View v) {
		
	}

	@Override
	public void onSedRightTitleClick(View v) {
		
	}

	@Override
	public void onThirdRightTitleClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
        	// the list has two header rows before the first deal
        	UserDeal aDeal = mDatas.get(position-2);
        	// A null local marks a deal opened from its converted Deal object; any other deal
        	// opens its local detail by dealId.
        	if( aDeal.local == null ) {
        		ForwardUtils.forward2DealDetail(this, aDeal.toDeal());
        	}else {
        		ForwardUtils.forward2LocalDetail(this, aDeal.dealId);
        	}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onProtocalSuccess(Object result, Object extra) {
		if (result instanceof BeanUser.BeanUserDealList ) {
        	BeanUser.BeanUserDealList aSearchDealResponseData = (BeanUser.BeanUserDealList)result;
        	// The page is replaced here, not appended; merging waits for the handler message.
        	mCopyDatas  = aSearchDealResponseData.getResponseData().getDeals();
        	mHandler.sendEmptyMessage(1);
        }
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	@Override
	protected void setCh() {
		
	}

	@Override
	protected void setEn() {
		
	}

	@Override
	protected void setupView() {
		
		setListView();
		
		View aView = LayoutInflater.from(this).inflate(
                R.layout.belvonor_store_deal_header_layout, null);
		// Returning false lets the touch continue through normal handling; the listener only
		// records that a gesture began on the header.
		aView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch( event.getAction() ) {
            	case MotionEvent.ACTION_DOWN :
            		isFlingHeaderView= true;
                break;
                case MotionEvent.ACTION_UP :
                	isFlingHeaderView= false;
                    break;
                case MotionEvent.ACTION_MOVE :
                	isFlingHeaderView= true;
                    break;
            	}
				return false;
			}
		});
		TextView aTitle = (TextView) aView.findViewById(R.id.header_title);
		CompoundButton aCheckBox = (CompoundButton)aView.findViewById(R.id.show_exp);
		// The toggle starts from the saved setting, the same value request() sends.
		aCheckBox.setChecked(SetUtils.isShowSearchEP(this));
		aCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dealShowEp(isChecked);
			}
		});
		
        aCheckBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFlingHeaderView = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isFlingHeaderView = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isFlingHeaderView = true;
                        break;
                }
                return false;
            }
        });
		
		if( SetUtils.isSetChLanguage(this) ) {
			aTitle.setText("显示过期折扣");
		}else{
			aTitle.setText("Show expired");
		}
		mListView.addHeaderView(aView);
		
	}
	
	/**
	 * The setting is saved before doOnrefresh, so the reload's request() reads the new value. The
	 * auto flag tells setData2View to stop the refresh animation started here.
	 */
	private void dealShowEp( boolean isSHow ) {
		SetUtils.setIsShowSearchEp(this, isSHow);
		autoUpdateUi();
		setAutoFlag(true);
		doOnrefresh();
	}
	
	/**
	 * Both header touch listeners set this on DOWN and MOVE and clear it on UP; isFlingAvis also
	 * clears it after using it.
	 */
	boolean isFlingHeaderView = false;
	
    // a fling that started on the header is ignored once
    public boolean isFlingAvis(MotionEvent event) {
    	// After a header gesture this returns false once, then resets the flag, so the next call
    	// returns true.
    	boolean isFlag = true ;
    	if( isFlingHeaderView ) {
    		isFlag = false;
    		isFlingHeaderView = false;
    	}
    	return isFlag;
    }
    
    /**
     * True only from dealShowEp until the next setData2View finishes.
     */
    private boolean isAutoRefresh = false;
    public void setAutoFlag( boolean isFlag ) {
    	isAutoRefresh = isFlag;
    }
    
    public void autoUpdateUi() {
    	mPullToRefreshListView.setAutoRefresh();
    }

	@Override
	protected void request(int schemaDef) {
		APIDeal api = new APIDeal(this);
		api.searchDeal(mSearchKey, "", "", Integer.toString(mPage),
					SetUtils.isShowSearchEP(this), this, null);
	}

	@Override
	protected void parserMessage(Message msg) {
		switch(msg.what){
		case 1:
			setData2View();
			break;
		}
	}
	
	private void setData2View() {
		// On a refresh the old rows are dropped, so page results replace the list instead of
		// adding to it.
		if( isRefresh ) {
			mDatas.clear();
		}
		mDatas.addAll(mCopyDatas);
		// An empty page ends paging: load-more is turned off and the footer shows the end text in
		// the current language.
		if (mCopyDatas.size() < 1) {
			noLoadMore();
			if( SetUtils.isSetChLanguage(this)){
				mFooterLayout.setEmpty("列表加载完毕");
			}else{
				mFooterLayout.setEmpty("Loaded");
			}
		}
		// The empty view appears only when no results are held at all, not just when the last page
		// was empty.
		if( mDatas.isEmpty() ) {
			mLoadingView.showEmpty(R.drawable.news_empty, "");
		}
		// The adapter is built once around mDatas itself, so later pages only need a change
		// notification.
		if( mAdapter == null) {
			mAdapter = new SearchDealAdapter(this, 0, mDatas);
			mListView.setAdapter(mAdapter);
		}else {
			mAdapter.notifyDataSetChanged();
		}
		
		// The page counter advances after every response, even an empty one.
		mPage++;
		// Ends the auto-refresh that a show-expired toggle started, and resets the flag so later
		// loads skip this.
		if( isAutoRefresh ) {
			setAutoFlag(false);
			mPullToRefreshListView.stopAutoRefersh();
		}
		onRefreshComplete();
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        mTopTitleView.setCenterText(mSearchKey);
	}

}
