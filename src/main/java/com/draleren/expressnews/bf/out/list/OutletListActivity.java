/*
 * Lists outlet malls grouped into state sections, filtered either by state or by a distance around
 * the device's GPS position. init restores the filters from shared preferences and finish saves
 * them. A distance filter first runs doLocation, whose callback sends the request, while a state
 * filter requests at once. Results arrive in onProtocalSuccess, are grouped into mDatas by
 * convert2SectionItem, and are shown through a handler message in loadListData, which falls back
 * to all states when a filtered result is empty. The two filters are exclusive, so choosing one
 * clears the other.
 */
package com.draleren.expressnews.bf.out.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.APIBF;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.BeanBF;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFMall;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.setionList.SectionListAdapter;
import com.mb.library.ui.widget.setionList.SectionListItem;
import com.mb.library.ui.widget.setionList.SectionListView;
import com.draleren.expressnews.bf.out.menu.SelectCityMenu;
import com.draleren.expressnews.bf.out.menu.SelectDisMenu;
import com.draleren.expressnews.model.gps.GpsTask;
import com.draleren.expressnews.model.gps.GpsTaskCallBack;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class OutletListActivity extends BaseSimpleActivity implements SelectCityMenu.SelectCityListener, SelectDisMenu.SelectDisListener {

	private SectionListView mListView;

	/**
	 * Shared by reference with the adapter created in loadListData. convert2SectionItem clears and
	 * refills it on each response.
	 */
	private ArrayList<SectionListItem> mDatas = new ArrayList<SectionListItem>();

	private SelectCityMenu mSelectCityMenu;

	private SelectDisMenu mSelectDisMenu;

	private RelativeLayout mSelectCityLayout;

	private RelativeLayout mSelectDisLayout;

	private TextView mCityTextView;

	private TextView mDisTextView;

	/**
	 * Selected state label. The "all states" labels carry a leading space; see isAllStates.
	 */
	private String mSelectCityStr = "";

	/**
	 * Distance filter text. It is empty when filtering by state, and it is sent with the request
	 * alongside mLat and mLang.
	 */
	private String mSelectDis = "";

	private String mLang = "";

	/**
	 * mLat and mLang hold the latitude and longitude, as strings, from the last GPS fix. Both are
	 * cleared when a state is chosen.
	 */
	private String mLat = "";

	public static final String OUTLET_CACHE_NAME = "outlet_cache";
	public static final String OUTLET_CACHE_DIS = "outlet_dis";
	public static final String OUTLET_CACHE_CITY = "outlet_city";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_outlet_list_layout);
		mSelectCityMenu = new SelectCityMenu(this, this);
		mSelectDisMenu = new SelectDisMenu(this, this);
		init(0);

	}

	@Override
	protected void init(int requestSchema) {
		setupView();
		setUpTopView();
		try {
			initTopView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initLoadingView();
		initProgressDialog();
		setViewTextLangRes();
		getCache();
		if (!TextUtils.isEmpty(mSelectDis)) {
			setDisMenuText();
			doLocation();
		} else {
			setCityMenuText();
			requestData(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_city_layout:
			doClickCity();
			break;
		case R.id.select_dis_layout:
			doClickDis();
		default:
		}

	}

	private void doClickCity() {
		doSelectCity();
	}

	private void doClickDis() {
		doSelectDis();
	}

	/**
	 * Highlights the state tab and resets the distance tab before opening the popup. resumeMenu
	 * removes the highlight once a choice is made or dismissed.
	 */
	private void doSelectCity() {

		mCityTextView.setTextColor(getResources().getColor(R.color.color_e5515f));
		mDisTextView.setTextColor(getResources().getColor(R.color.color_333333));

		mCityTextView.setCompoundDrawables(null, null, getDrawables(R.drawable.belvonor_bf_icon_select_press), null);
		mDisTextView.setCompoundDrawables(null, null, getDrawables(R.drawable.belvonor_bf_icon_select_normal), null);

		mSelectCityLayout.setBackgroundResource(R.drawable.belvonor_bf_select_city_bg_press);
		mSelectDisLayout.setBackgroundResource(R.drawable.belvonor_bf_select_dis_bg_normal);
		mSelectCityMenu.showPopMenu(mSelectCityLayout);
	}

	private Drawable getDrawables(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		// setCompoundDrawables uses the drawable's own bounds, so without these bounds the icons
		// would not be drawn at their size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	private void doSelectDis() {
		mDisTextView.setCompoundDrawables(null, null, getDrawables(R.drawable.belvonor_bf_icon_select_press), null);
		mCityTextView.setCompoundDrawables(null, null, getDrawables(R.drawable.belvonor_bf_icon_select_normal), null);

		mDisTextView.setTextColor(getResources().getColor(R.color.color_e5515f));
		mCityTextView.setTextColor(getResources().getColor(R.color.color_333333));

		mSelectDisLayout.setBackgroundResource(R.drawable.belvonor_bf_select_dis_bg_press);
		mSelectCityLayout.setBackgroundResource(R.drawable.belvonor_bf_select_city_bg_normal);
		mSelectDisMenu.showPopMenu(mSelectDisLayout, mSelectDis);
	}

	@Override
	public void onLeftTitleClick(View v) {
		this.finish();
	}

	@Override
	public void onProtocalSuccess(Object obj, Object schemaDef) {
		// Other response types are ignored. The handler message is sent even when the response
		// data is null, and in that case mDatas keeps its earlier contents.
		if (obj instanceof BeanBF.BeanBFOutletList) {
			BeanBF.BeanBFOutletList aOutListResponseData = (BeanBF.BeanBFOutletList) obj;
			if (aOutListResponseData.getResponseData() != null) {
				convert2SectionItem(aOutListResponseData.getResponseData().getMalls());
			}
			mHandler.sendEmptyMessage(1);
		}
	}

	private void convert2SectionItem(ArrayList<BFMall> aMalls) {
		// Sections follow the order of the comma-separated entries in the bf_city string, and the
		// entry at index 0 never forms a section. For each entry, every mall whose state equals
		// the trimmed entry, ignoring case, is added, with the untrimmed entry as its section
		// label. For example, with entries X then Y and malls in states "y" and "x", the list
		// holds the x mall and then the y mall. A mall whose state matches no entry is left out.
		String[] aCitys = getString(R.string.bf_city).split(",");
		mDatas.clear();
		for (int i = 1; i < aCitys.length; i++) {
			for (BFMall aBFMall : aMalls) {
				if (aBFMall.state.toUpperCase().equalsIgnoreCase(aCitys[i].trim())) {
					mDatas.add(new SectionListItem(aBFMall, aCitys[i]));
				}
			}
		}
	}

	@Override
	protected void setCh() {
		mCityTextView.setText("按地区筛选");
		mDisTextView.setText("按距离筛选");
	}

	@Override
	protected void setEn() {
		mCityTextView.setText("Fliter by State");
		mDisTextView.setText("Fliter by Distance");
	}

	@Override
	protected void setupView() {
		mListView = (SectionListView) findViewById(R.id.outlet_list);
		mListView.setOnItemClickListener(this);
		mSelectCityLayout = (RelativeLayout) findViewById(R.id.select_city_layout);
		mSelectDisLayout = (RelativeLayout) findViewById(R.id.select_dis_layout);
		mSelectCityLayout.setOnClickListener(this);
		mSelectDisLayout.setOnClickListener(this);
		mCityTextView = (TextView) findViewById(R.id.city_text);
		mDisTextView = (TextView) findViewById(R.id.dis_text);
	}

	@Override
	protected void request(int schemaDef) {
		String state;
		// "All states" is sent as an empty state, which means no state filter.
		if (isAllStates()) {
			state = "";
		} else {
			state = mSelectCityStr.trim();
		}

		APIBF aApibf = new APIBF(this);
		// mSelectDis, mLat and mLang are sent as they stand. After a state selection, all three
		// are empty strings.
		aApibf.getOutLetList(state, mSelectDis, mLat, mLang, this, null);
	}

	@Override
	protected void parserMessage(Message msg) {
		// Message 1 is posted by onProtocalSuccess. Other codes are ignored.
		switch (msg.what) {
		case 1:
			loadListData();
			break;
		default:
			break;
		}

	}

	private void loadListData() {
		// An empty result resets the filter to "all" and reloads. If "all" also returns nothing,
		// the empty list is shown instead of requesting again.
		boolean aIsAll = TextUtils.isEmpty(mSelectDis) && isAllStates();
		// Example: a distance search that returns no malls calls doSetAll, which clears the
		// distance and sets the state to " All". If that reload is also empty, aIsAll is true and
		// an empty adapter is set.
		if (mDatas.isEmpty() && !aIsAll) {
			doSetAll();
		} else {
			mListView.setAdapter(new SectionListAdapter(getLayoutInflater(), new OutletListAdapter(this, 0, mDatas)));
		}

	}

	/**
	 * The two labels for "all states" include a leading space, exactly as doSetAll sets them.
	 */
	private boolean isAllStates() {
		return " 全部".equals(mSelectCityStr) || " All".equals(mSelectCityStr);
	}

	private void doSetAll() {
		// Goes through setSelectCity, so it also clears the distance and coordinates and starts a
		// reload.
		setSelectCity(SetUtils.isSetChLanguage(this) ? " 全部" : " All");
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		if (SetUtils.isSetChLanguage(this)) {
			mTopTitleView.setCenterText("Outlet黑五购物");
		} else {
			mTopTitleView.setCenterText("Outlets");
		}
	}

	@Override
	public void onSelectCity(String aCity) {
		// An empty choice only restores the tab styling and keeps the current filter.
		if (TextUtils.isEmpty(aCity)) {
			resumeMenu();
		} else {
			setSelectCity(aCity);
		}

	}

	private void setSelectCity(String aCity) {
		mSelectCityStr = aCity;
		// Choosing a state clears the distance and GPS coordinates, so request sends a state-only
		// query.
		mSelectDis = "";
		mLang = "";
		mLat = "";
		setViewTextLangRes();
		mCityTextView.setText(mSelectCityStr);
		onReload();
		resumeMenu();
	}

	private void onReload() {
		mLoadingView.reStartLoad();
		requestData(0);
	}

	private void resumeMenu() {
		mCityTextView.setTextColor(getResources().getColor(R.color.color_333333));
		mDisTextView.setTextColor(getResources().getColor(R.color.color_333333));
		mCityTextView.setCompoundDrawables(null, null, getDrawables(R.drawable.belvonor_bf_icon_select_normal), null);
		mDisTextView.setCompoundDrawables(null, null, getDrawables(R.drawable.belvonor_bf_icon_select_normal), null);
		mSelectCityLayout.setBackgroundResource(R.drawable.belvonor_bf_select_city_bg_normal);
		mSelectDisLayout.setBackgroundResource(R.drawable.belvonor_bf_select_dis_bg_normal);
	}

	private void setDisMenuText() {
		mDisTextView.setText(mSelectDis + (SetUtils.isSetChLanguage(this) ? " 英里内" : " miles"));
	}
	
	private void setCityMenuText() {
		mCityTextView.setText(mSelectCityStr);
	}

	@Override
	public void onSelectDis(String aDis) {
		if (TextUtils.isEmpty(aDis)) {
			resumeMenu();
		} else {
			// The state is cleared to keep the filters exclusive. The request waits for the GPS
			// callback in doLocation, so only the loading view is restarted here.
			mSelectDis = aDis;
			mSelectCityStr = "";
			setViewTextLangRes();
			setDisMenuText();
			resumeMenu();
			doLocation();
			mLoadingView.reStartLoad();
		}

	}

	/**
	 * 当前定位
	 */
	private void doLocation() {
		// On timeout, the screen falls back to all states and shows a short toast. On a fix, the
		// coordinates are stored and the distance request is sent.
		GpsTask gpstask = new GpsTask(this, new GpsTaskCallBack() {

			@Override
			public void gpsConnectedTimeOut() {
				doSetAll();
				Toast.makeText(OutletListActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void gpsConnected(GpsTask.GpsData gpsdata) {
				mLat = String.valueOf(gpsdata.getLatitude());
				mLang = String.valueOf(gpsdata.getLongitude());
				requestData(0);
			}
		}, 30000);
		gpstask.execute();
	}

	@Override
	public void finish() {
		setCache();
		super.finish();
	}

	private void setCache() {
		SharedPreferences aSharedPreferences = getSharedPreferences(OUTLET_CACHE_NAME, Context.MODE_PRIVATE);
		// commit writes the two values synchronously before the activity finishes.
		aSharedPreferences.edit().putString(OUTLET_CACHE_DIS, mSelectDis).putString(OUTLET_CACHE_CITY, mSelectCityStr).commit();
	}

	private void getCache() {
		SharedPreferences aSharedPreferences = getSharedPreferences(OUTLET_CACHE_NAME, Context.MODE_PRIVATE);
		mSelectCityStr = aSharedPreferences.getString(OUTLET_CACHE_CITY, "");
		// A null default tells a first launch apart from a stored empty distance. With no saved
		// value, the distance becomes "100" and init starts a location search. After a state
		// search, setCache has stored "", so init takes the state path.
		mSelectDis = aSharedPreferences.getString(OUTLET_CACHE_DIS, null);
		if (mSelectDis == null) {
			mSelectDis = "100";
		}

	}
}
