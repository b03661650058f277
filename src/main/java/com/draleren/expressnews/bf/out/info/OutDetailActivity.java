/*
 * Shows the detail screen for one mall, starting from the BFMall passed in the "cache" extra.
 * setupView fills the phone, opening hours, website and address views, and the mall's coordinates
 * place a marker on an embedded MapView. request asks APIBF for fuller outlet info;
 * onProtocalSuccess stores it in mBFMallInfo and posts message 1, and parserMessage then refreshes
 * the website text. mBFMallInfo stays null until that response arrives, so the stores button waits
 * for it and the website button falls back to the intent's mall. The activity passes its own
 * lifecycle calls on to the MapView.
 */
package com.draleren.expressnews.bf.out.info;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.APIBF;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.BeanBF;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFMall;
import com.belvonor.android.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.draleren.expressnews.bf.out.info.map.OutletMapActivity;
import com.draleren.expressnews.main.BaseFragmentActivity;
import com.draleren.expressnews.model.ForwardUtils;

public class OutDetailActivity extends BaseFragmentActivity implements
	OnMapReadyCallback{
	
	private MapView mMapView;
	private BFMall mBFMall;
	private BFMall mBFMallInfo;
	TextView mWebSite;
	
	private GoogleMap mMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_out_info_layout);
		// setupView, request, the map code and the click handlers all dereference mBFMall without
		// a check, so this extra must be present.
		mBFMall = (BFMall) getIntent().getSerializableExtra("cache");
		
		mMapView = (MapView) findViewById(R.id.map);
		// The MapView needs onCreate with the saved state before use. The resume, pause, destroy,
		// low-memory and save callbacks below pass on the rest of its lifecycle.
		mMapView.onCreate(savedInstanceState);
		
		init(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bf_outlet_mall_address:
			Intent aIntent = new Intent(this, OutletMapActivity.class);
			aIntent.putExtra("cache", mBFMall);
			startActivity(aIntent);
			break;
		case R.id.bf_outlet_mall_url:
			// Uses the fetched website when the outlet info has loaded, and otherwise the one from
			// the intent.
			ForwardUtils.forward2Web("", mBFMallInfo!=null?mBFMallInfo.webSite:mBFMall.webSite, OutDetailActivity.this);
			break;
		case R.id.bf_outlet_mall_phone:
			ForwardUtils.forward2Phone(mBFMall.phone, this);
			break;
		case R.id.bf_outlet_mall_des:
			forward2OutletTips();
			break;
		case R.id.bf_outlet_mall_stores:
			forward2Stores();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the fetched outlet info carries the store list, so until it arrives this shows a toast
	 * instead of opening the list.
	 */
	private void forward2Stores() {
		if (mBFMallInfo == null) {
			Toast.makeText(this, "数据还没有加载完成 请稍等", Toast.LENGTH_LONG).show();
		} else {
			Intent aIntent = new Intent(this, StoresInOutletListActivity.class);
			aIntent.putExtra("cache", mBFMallInfo.stores);
			this.startActivity(aIntent);
		}
	}

	private void forward2OutletTips() {
		Intent aInten = new Intent(OutDetailActivity.this, AboutOutletActivity.class);
		aInten.putExtra("des", mBFMall.remark);
		startActivity(aInten);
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
	}

	@Override
	public void onProtocalSuccess(Object type, Object response) {
		// The payload is read from the type argument, not from response. If the response data is
		// null, mBFMallInfo keeps its old value but message 1 is still posted, and parserMessage
		// then does nothing.
		if(type instanceof BeanBF.BeanBFOutletInfo) {
			BeanBF.BeanBFOutletInfo aOutInfoResponseData = (BeanBF.BeanBFOutletInfo) type;
			if (aOutInfoResponseData.getResponseData() != null) {
				mBFMallInfo = aOutInfoResponseData.getResponseData().getMall();
			}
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
		findViewById(R.id.bf_outlet_mall_des).setOnClickListener(this);
		findViewById(R.id.bf_outlet_mall_stores).setOnClickListener(this);
		findViewById(R.id.bf_outlet_mall_address).setOnClickListener(this);
		findViewById(R.id.bf_outlet_mall_phone).setOnClickListener(this);
		findViewById(R.id.bf_outlet_mall_url).setOnClickListener(this);
		
		TextView aPhone = (TextView)findViewById(R.id.bf_outlet_mall_phone_text);
		aPhone.setText(mBFMall.phone);
		
		TextView aOpenTime1 = (TextView)findViewById(R.id.bf_store_open_time_1);
		aOpenTime1.setText(mBFMall.r_h_one);
		TextView aOpenTime2 = (TextView)findViewById(R.id.bf_store_open_time_2);
		aOpenTime2.setText(mBFMall.r_h_two);
		
		mWebSite = (TextView)findViewById(R.id.bf_outlet_mall_url_text);
		mWebSite.setText(mBFMall.webSite);
		
		TextView address1 = (TextView)findViewById(R.id.bf_store_address_1);
		TextView address2 = (TextView)findViewById(R.id.bf_store_address_2);
		TextView address3 = (TextView)findViewById(R.id.bf_store_address_3);
		address3.setVisibility(View.GONE);
		address1.setText(mBFMall.address);
		// For example, city "Austin", state "TX" and zip "78701" give "Austin,TX,78701". A null
		// field shows as the text "null".
		address2.setText(mBFMall.city + "," + mBFMall.state + "," + mBFMall.zipCode);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		setMapData();
	}

	/**
	 * getMapAsync calls onMapReady later. The direct initMapsDatas call only draws when mMap is
	 * already set from an earlier resume, so the first resume draws from the callback and later
	 * resumes redraw at once.
	 */
	private void setMapData() {
		mMapView.getMapAsync(this);
		initMapsDatas();
	}

	@Override
	protected void request(int schemaDef) {
		APIBF api = new APIBF(this);
    	api.getOutLetInfo(mBFMall.id, this, null);
	}
	
	@Override
	protected void parserMessage(Message msg) {
		// Only the website view is updated from the fetched info; the other fields keep the
		// intent's values.
		if (mBFMallInfo != null) {
			mWebSite.setText(mBFMallInfo.webSite);
		}
	}
	
	@Override
    protected void onPause() {
        // On pause and destroy the MapView is handled before super, and on resume after it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}
	
	@Override
	public void onMapReady(GoogleMap map) {
		mMap = map;
		initMapsDatas();
	}
	

	/**
	 * Does nothing until onMapReady has set mMap. Clearing first keeps repeated calls from
	 * stacking markers. Latitude and longitude are strings parsed with Double.valueOf; a null or
	 * non-numeric value throws, the exception is caught, and the map is left cleared with no
	 * marker. Zoom level 15 frames the marker at about street level.
	 */
	private void initMapsDatas() {
		if (mMap != null) {
			try {
				mMap.clear();
				mMap.getUiSettings().setZoomControlsEnabled(false);
				LatLng aLatLng = new LatLng(Double.valueOf(mBFMall.latitude), Double.valueOf(mBFMall.longitude));
				MarkerOptions aMarkerOptions = new MarkerOptions();
				aMarkerOptions.position(aLatLng);
				aMarkerOptions.title(mBFMall.name);
				
				final Marker aMarker = mMap.addMarker(aMarkerOptions);
				aMarker.showInfoWindow();
				mMap.getUiSettings().setCompassEnabled(true);
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aLatLng, 15));
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

}
