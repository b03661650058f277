/*
 * Builds a banner for the local section that tells the user whether nearby offers are live, coming
 * soon or not open for their city, or that no location could be found. getLinkView must run before
 * setData, because setData writes to the three views that getLinkView looks up. setData takes the
 * user's selected city, falls back to the current city, and with neither picks its message from
 * the stored location and the GPS state.
 */
package com.draleren.expressnews.local.city;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.belvonor.android.R;
import com.mb.library.utils.location.LocalCityManager;
import com.draleren.expressnews.more.set.SetUtils;

public class LocalChangeNoCityLinkLayout {

	private static final String TAG = LocalChangeNoCityLinkLayout.class
			.getSimpleName();

	private Activity mActivity;
	private View mMainView;
	private LayoutInflater mLayoutInflater;

	private TextView mCityChangeNoLocation;
	private TextView mLocalOsoonLayout;
	private RelativeLayout mLocalChangeLineLayout;
	private LocalCityManager mLocalCityManager;

	public LocalChangeNoCityLinkLayout(Activity aActivity) {
		mActivity = aActivity;
		mLayoutInflater = LayoutInflater.from(mActivity);
		mLocalCityManager = LocalCityManager.getInstance(aActivity);
	}

	/**
	 * Inflates a new layout on every call and rebinds the fields to it, so setData only updates
	 * the most recently returned view.
	 */
	public View getLinkView() {
		mMainView = mLayoutInflater.inflate(R.layout.local_change_nocurrcity_link,
				null);
		mCityChangeNoLocation = (TextView) mMainView
				.findViewById(R.id.city_change_noLocation);
		mLocalOsoonLayout = (TextView) mMainView
				.findViewById(R.id.local_osoon_layout);
		mLocalChangeLineLayout = (RelativeLayout) mMainView
				.findViewById(R.id.local_change_line_layout);
		return mMainView;
	}

	public void setData() {
		City mCity;
		// A city the user selected as the data source wins; the current city is read only when
		// nothing is selected.
		mCity = SetUtils.getLocalDataSourceCityByUserSelected(mActivity);
		if (mCity == null) {
			mCity = SetUtils.getCurrentCity(mActivity);
		}

			if(mCity != null)
			{
				// Once a city is known, the no-location message is hidden whatever its status.
				mCityChangeNoLocation.setVisibility(View.GONE);
				// "opened" hides the whole banner, "upcoming" shows the city name with a fixed
				// suffix, and "unopen" and any other status share the not-open text.
				switch (mCity.getStatus()) {
					case "opened":
						mLocalOsoonLayout.setVisibility(View.GONE);
						mLocalChangeLineLayout.setVisibility(View.GONE);
						break;

					case "upcoming":
						mLocalOsoonLayout.setText(mCity.getName()+"周边即将开通");
						mLocalOsoonLayout.setVisibility(View.VISIBLE);
						mLocalChangeLineLayout.setVisibility(View.VISIBLE);
						break;

					case "unopen":
						getUnopenText();
						break;

					default:
						getUnopenText();
						break;
				}
			}else{
				// A stored location with no resolved city counts as a not-open area, not as a
				// location failure.
				if( SetUtils.getCurrentLocation(mActivity) != null )
				{
					getUnopenText();
					mCityChangeNoLocation.setVisibility(View.GONE);
				}else{
					// Only the GPS provider is checked: when it is enabled the short message is
					// shown, otherwise the message also tells the user to turn on location
					// services.
					LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
					// 判断GPS模块是否开启
					if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						mCityChangeNoLocation.setText("无法获取您的位置");
					}else{
						mCityChangeNoLocation.setText("无法获取您的位置\n建议开启定位服务： 设置 > 定位服务 > 开启定位服务");
					}
					mCityChangeNoLocation.setVisibility(View.VISIBLE);
					mLocalOsoonLayout.setVisibility(View.GONE);
					mLocalChangeLineLayout.setVisibility(View.GONE);
				}
			}


	}

	/**
	 * Shows the fixed not-open text and the change-line row, but leaves mCityChangeNoLocation
	 * alone, so each caller hides that view itself.
	 */
	private void getUnopenText() {
		mLocalOsoonLayout.setText("您当前还未开通周边优惠");
		mLocalOsoonLayout.setVisibility(View.VISIBLE);
		mLocalChangeLineLayout.setVisibility(View.VISIBLE);
	}
}
