/*
 * Shows a letter-indexed, sectioned list of cities for choosing a location, parsed from a raw
 * config resource picked by the "fid" extra. request fills mDatas, copies it into mShowDatas and
 * posts message 1; parserMessage answers that message by rebuilding the list adapter from
 * mShowDatas. Typing in the search box refilters mDatas into mShowDatas and posts the same
 * message, and the side bar jumps to a letter's section. Back and the title's left button return
 * RESULT_OK with no data, while the header row returns RESULT_OK with a "reloaction" flag.
 */
package com.draleren.expressnews.SecondHand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.SideBar;
import com.mb.library.ui.widget.setionList.SectionListAdapter;
import com.mb.library.ui.widget.setionList.SectionListItem;
import com.mb.library.ui.widget.setionList.SectionListView;
import com.draleren.expressnews.model.config.ConfigCity;
import com.draleren.expressnews.model.config.ConfigParser;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class SecondConfigCityActivity extends BaseSimpleActivity implements SideBar.SideBarListener {
	/**
	 * Full parsed list; filtering reads it but never changes it.
	 */
	private ArrayList<SectionListItem> mDatas = new ArrayList<SectionListItem>();
	/**
	 * The subset the adapter is built from, and the list onSelectItem searches for a section's
	 * position.
	 */
	private ArrayList<SectionListItem> mShowDatas = new ArrayList<SectionListItem>();
	private SectionListView mListView = null;
	// 字母定位
	private SideBar mSideBar;
	// 搜索框
	private EditText mSearchEditText;
	private ImageView mCloseImg;
	private ImageView mCancelSearchBtn;
	/**
	 * request calls equals on this value, so the launching intent is expected to supply it.
	 */
	private String mFid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_second_config_city_layout);

		mFid = getIntent().getStringExtra("fid");
		init(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_close: {
			mSearchEditText.setText("");
			break;
		}
		}
	}

	@Override
	public void onLeftTitleClick(View v) {
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets RESULT_OK before finishing, so the caller sees OK without the "reloaction" extra,
		// the same as the title's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void request(int schemaDef) {
		// ForumId_Car selects car_tag; any other fid uses zufang_tag.
		mDatas = ConfigParser.getSectionListItems(ConfigParser.getCityConfigData(this, mFid
				.equals(ForumId.ForumId_Car) ? R.raw.car_tag : R.raw.zufang_tag));
		// addAll appends, so mShowDatas becomes a full copy only when it was empty beforehand.
		mShowDatas.addAll(mDatas);
		// The adapter is rebuilt when the handler delivers message 1 to parserMessage, the same
		// path searchStoreByName uses.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1:
			loadData();
			break;
		}
	}

	private void loadData() {
		// A fresh adapter wraps mShowDatas on each call, so every filter change rebuilds the list
		// rather than updating it in place.
		ConfigCityAdapter aConfigCityAdapter = new ConfigCityAdapter(this, 0, mShowDatas);
		mListView.setAdapter(new SectionListAdapter(getLayoutInflater(), aConfigCityAdapter));
	}

	protected void initTopView() {
		this.mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		if (SetUtils.isSetChLanguage(this)) {
			mTopTitleView.setCenterText("选择位置");
		} else {
			mTopTitleView.setCenterText("Location");
		}

	}

	@Override
	public void onSelectItem(String aItem) {
		// aSelect is the letter's index in ConfigParser.aChars, left at 0 if the letter is absent.
		int aSelect = 0;
		for (int i = 0; i < ConfigParser.aChars.length; i++) {
			if (aItem.equalsIgnoreCase(ConfigParser.aChars[i])) {
				aSelect = i;
				break;
			}
		}

		int aSelectItem = 0;
		for (SectionListItem aItems : mShowDatas) {
			if (aItems.section.equalsIgnoreCase(aItem)) {
				aSelectItem = mShowDatas.indexOf(aItems);
				break;
			} else {
				// Reset on every non-matching item until a match breaks the loop. If mShowDatas is
				// empty the loop never runs, aSelectItem stays 0, and setSelection still runs with
				// aSelect alone.
				aSelectItem = -1;
			}
		}

		if (aSelectItem >= 0) {
			// For example, letter index 2 whose first city sits at index 10 of mShowDatas gives
			// setSelection(12).
			mListView.setSelection(aSelectItem + aSelect);
		}
	}
	
	private void doSelectCurrentLocation(){
		Intent aIntent = new Intent();
		// The key is spelled as the caller must read it; this flag is what tells a header tap
		// apart from a plain back.
		aIntent.putExtra("reloaction", true);
		setResult(RESULT_OK, aIntent);
		finish();
	}

	@Override
	protected void setupView() {
		mListView = (SectionListView) findViewById(R.id.source_list);
		mListView.setOnItemClickListener(this);
		
		View aHeaderView = LayoutInflater.from(this).inflate(R.layout.belvonor_select_city_header_layout, null);
		aHeaderView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSelectCurrentLocation();
			}
		});
		// The header row takes the first list position, above the city items.
		mListView.addHeaderView(aHeaderView);

		mSideBar = (SideBar) findViewById(R.id.sideBar);
		// Registers this activity as the side bar's listener, so letter touches arrive in
		// onSelectItem.
		mSideBar.setListView(this);
		mSearchEditText = (EditText) findViewById(R.id.search_edittext);
		mCloseImg = (ImageView) findViewById(R.id.search_close);
		mCloseImg.setOnClickListener(this);

		mCancelSearchBtn = (ImageView) findViewById(R.id.search_start_search);
		mCancelSearchBtn.setOnClickListener(this);

		mSearchEditText.setHint("搜索");

		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, including clearing the box, which restores the full list.
				searchStoreByName(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void searchStoreByName(String aName) {
		mShowDatas.clear();
		if (TextUtils.isEmpty(aName)) {
			mShowDatas.addAll(mDatas);
			showSearchClose(View.GONE);
		} else {
			showSearchClose(View.VISIBLE);
			// With no data loaded yet, returns before posting message 1, leaving mShowDatas empty.
			if (mDatas.isEmpty())
				return;
			for (SectionListItem aListItem : mDatas) {
				ConfigCity aStoreInfo = (ConfigCity) aListItem.item;
				// Matches a case-sensitive substring or a prefix of the upper- or lower-cased
				// name. Query "ne" matches "New York" through toLowerCase and "NE" matches through
				// toUpperCase, but "nE" matches by neither prefix test.
				if (aStoreInfo.city.contains(aName) || aStoreInfo.city.toUpperCase().startsWith(aName)
						|| aStoreInfo.city.toLowerCase().startsWith(aName)) {
					mShowDatas.add(aListItem);
				}
			}
		}

		mHandler.sendEmptyMessage(1);
	}

	private void showSearchClose(int aViewFlag) {
		mCloseImg.setVisibility(aViewFlag);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
	}
}
