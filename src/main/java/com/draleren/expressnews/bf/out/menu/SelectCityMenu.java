/*
 * Shows a full-width drop-down popup listing city names and reports the user's choice through
 * SelectCityListener. The constructor reads a comma-separated city string resource, picking the
 * Chinese variant when SetUtils reports Chinese, then builds the list and popup at once, so
 * showPopMenu can be called right away. Tapping a city calls the listener with that name and then
 * calls dismiss, which calls the listener again with an empty string. Tapping the background calls
 * it only with the empty string.
 */
package com.draleren.expressnews.bf.out.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvonor.android.R;
import com.mb.library.utils.ListArrayUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.List;

public class SelectCityMenu implements AdapterView.OnItemClickListener, View.OnClickListener{
	List<String> mCitysArray;
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected View mPopView;
	protected PopupWindow mPopWin;
	
	private ListView mMenuView;
	SelectCityListener mSelectCityListener;
	public SelectCityMenu(Context aContext,SelectCityListener aSelectCityListener) {
		mContext = aContext;
		mInflater = LayoutInflater.from(aContext);
		mSelectCityListener = aSelectCityListener;
		String[] aCitys;
		if (SetUtils.isSetChLanguage(mContext)) {
			// Splitting on commas gives one row per entry, e.g. "A,B,C" gives three cities in that
			// order, and these positions are the ones onItemClick uses to index mCitysArray.
			aCitys = mContext.getString(R.string.bf_city_ch).split(",");	
		}else {
			aCitys = mContext.getString(R.string.bf_city).split(",");
		}
		mCitysArray = ListArrayUtil.ArrayToList(aCitys);
		setUpView();
	}

	private void setUpView() {
		mPopView = mInflater.inflate(R.layout.belvonor_bf_select_city_layout, null);
		
		mMenuView = (ListView) mPopView.findViewById(R.id.city_list);
		mPopView.findViewById(R.id.main_bg).setOnClickListener(this);
		mMenuView.setAdapter(new CityListAdapter(mContext,0, mCitysArray));
		mMenuView.setOnItemClickListener(this);
		mMenuView.requestFocus();
		
		// The last argument makes the popup focusable, so it takes touches and key events while
		// open.
		mPopWin = new PopupWindow(mPopView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
	}
	
	public void showPopMenu(View aParentView) {
		mPopWin.update();
		mPopWin.showAsDropDown(aParentView);
	}
	
	/**
	 * Replacing the item handler means this class's onItemClick, and so onSelectCity for taps, no
	 * longer runs.
	 */
	public void setOnItemListener(AdapterView.OnItemClickListener aOnItemClickListener) {
		mMenuView.setOnItemClickListener(aOnItemClickListener);
	}
	
	public void dismiss() {
		mPopWin.dismiss();
		if (mSelectCityListener!=null) {
			mSelectCityListener.onSelectCity("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mSelectCityListener!=null) {
			mSelectCityListener.onSelectCity(mCitysArray.get(position));
		}
		dismiss();
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

	public interface SelectCityListener{
		public void onSelectCity(String aCityName);
	} 
}
