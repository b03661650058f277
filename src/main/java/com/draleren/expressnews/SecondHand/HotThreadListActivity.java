/*
 * Shows hot threads passed in through the intent rather than fetched. loadCache reads the "list"
 * extra and posts message 1, and parserMessage answers by building a HotThreadAdapter and ending
 * the refresh. A refresh goes through request, which posts the same message, so it only rebuilds
 * the adapter over the same list. Tapping a row opens its link.
 */
package com.draleren.expressnews.SecondHand;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ThreadItem;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.ArrayList;

public class HotThreadListActivity extends BaseListActivity {

	private ArrayList<ThreadItem> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_hot_thread_list_layout);
		init(0);
		loadCache();
	}

	private void loadCache() {
		mDatas = (ArrayList<ThreadItem>) getIntent().getSerializableExtra("list");
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The list position is one ahead of the data index, so position 1 opens mDatas[0].
			// Position 0 throws, and the exception is printed.
			ForwardUtils.forward2Web("", mDatas.get(position - 1).link, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setupView() {
		setListView();
		// The footer is removed, since no further pages are loaded.
		mListView.removeFooterView(mFooterLayout);
	}

	@Override
	protected void request(int schemaDef) {
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1:
			setAdapter();
			onRefreshComplete();
			break;
		default:

			break;
		}
	}

	private void setAdapter() {
		HotThreadAdapter aHotThreadAdapter = new HotThreadAdapter(this, 0, mDatas);
		mListView.setAdapter(aHotThreadAdapter);
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setCenterText("论坛热帖");
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}
}
