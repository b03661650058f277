/*
 * Shows one mall, received in the "cache" intent extra, as a titled marker on a Google map.
 * onCreate reads the mall, setupView asks the map fragment for its map asynchronously, and
 * onMapReady stores the map in mMap and then draws the marker through initMapsDatas, which does
 * nothing while mMap is still null. The left title button closes the screen, and the other
 * listener and base-class callbacks are left empty.
 */
package com.draleren.expressnews.bf.out.info.map;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFMall;
import com.belvonor.android.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.draleren.expressnews.main.BaseFragmentActivity;

public class OutletMapActivity extends BaseFragmentActivity implements OnMapReadyCallback {

	/**
	 * Null until onMapReady runs. initMapsDatas checks it, so it can be called from either
	 * setupView or the map callback.
	 */
	private GoogleMap mMap;

	private BFMall mBFMall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_outlet_map_layout);
		// The extra must be a serializable BFMall. Its latitude, longitude and name feed the
		// marker in initMapsDatas.
		mBFMall = (BFMall) getIntent().getSerializableExtra("cache");
		isNeedFlingLeft = false;
		init(0);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLeftTitleClick(View v) {
		this.finish();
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
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onProtocalSuccess(Object obj, Object schemaDef) {

	}

	@Override
	protected void setCh() {

	}

	@Override
	protected void setEn() {

	}

	@Override
	protected void setupView() {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
		// Usually has no effect here, because mMap is only set once onMapReady fires, and the real
		// drawing happens from that callback.
		initMapsDatas();
	}

	@Override
	protected void request(int schemaDef) {

	}

	@Override
	protected void parserMessage(Message msg) {

	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		initMapsDatas();
	}

	private void initMapsDatas() {
		if (mMap != null) {
			mMap.setMyLocationEnabled(true);
			// If the latitude or longitude fails to parse as a double, or the mall is absent, the
			// catch runs. The marker and camera move are then skipped, but the location layer
			// enabled above stays on.
			try {
				mMap.getUiSettings().setZoomControlsEnabled(false);
				LatLng aLatLng = new LatLng(Double.valueOf(mBFMall.latitude), Double.valueOf(mBFMall.longitude));
				MarkerOptions aMarkerOptions = new MarkerOptions();
				aMarkerOptions.position(aLatLng);
				aMarkerOptions.title(mBFMall.name);
				Marker aMarker = mMap.addMarker(aMarkerOptions);
				aMarker.showInfoWindow();
				mMap.getUiSettings().setCompassEnabled(true);
				// Centres on the mall at zoom level 14, without animation.
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aLatLng, 14));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
