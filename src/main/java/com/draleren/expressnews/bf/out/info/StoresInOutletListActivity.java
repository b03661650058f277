/*
 * Lists the stores of one outlet, using the ArrayList passed in the "cache" extra.
 * OutDetailActivity fills that extra from the fetched outlet's stores. onCreate reads the list,
 * setupView finds the ListView, request posts message 1 instead of fetching anything, and
 * parserMessage attaches a StoresInOutletAdapter over the list.
 */
package com.draleren.expressnews.bf.out.info;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStoreSimple;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;

import java.util.ArrayList;

public class StoresInOutletListActivity extends BaseSimpleActivity {

	private ArrayList<BFStoreSimple> mDatas; 
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_outlet_stores_layout);
		// The cast is unchecked. A missing extra leaves mDatas null, and the adapter then
		// dereferences it.
		mDatas = (ArrayList<BFStoreSimple>) getIntent().getSerializableExtra("cache");
		init(0);
	}
	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	protected void setCh() {
	}

	@Override
	protected void setEn() {
	}

	@Override
	protected void setupView() {
		mListView = (ListView) findViewById(R.id.outlet_stores_list);
	}

	@Override
	protected void request(int schemaDef) {
		// Nothing is fetched, because the data already came with the intent; this step only posts
		// message 1.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void parserMessage(Message msg) {
		// A new adapter is created on each call. getView inflates its own layout, so the 0
		// resource id is not used for the rows.
		mListView.setAdapter(new StoresInOutletAdapter(this, 0, mDatas));
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setCenterText("Tips about this Outlet");
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

}
