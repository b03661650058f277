/*
 * Shows a venue's contact block: phone, distance, address with a small map preview, and, for
 * lawyer-type venues only, email and WeChat rows. bindVenue fills the views and, when the address
 * and a non-zero coordinate exist, inflates a map fragment and requests the map asynchronously.
 * The map arrives in onMapReady, which hands it to initMap to configure it and place a marker.
 * Taps on the map, the call row, the go row, and the email and WeChat rows each lead to an action
 * and a tracking event through the shared click handler, onClick.
 */
package com.draleren.expressnews.local.venue;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.yanzhenjie.permission.AndPermission;

import app.util2.WeakObjectCache;
import app.alvidor.BaseVenueView;
import app.alvidor.AlviDorUtils;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * The class itself is registered as the click listener for the contact rows and as the map-ready
 * callback for the map fragment, so both onClick and onMapReady run against the venue stored by
 * the most recent bindVenue.
 */
public class VenueContactMapView extends BaseVenueView implements OnMapReadyCallback {

    private TextView phoneText;
    private TextView distanceText;
    private View addressLayout;
    private TextView addressText;
    private View lineEmailWx;
    private View lineCenter;
    private View layoutEmailWx;
    private View layoutEmail;
    private View layoutWx;
    private TextView emailText;
    private TextView wxText;

    /**
     * Used only to look up the inflated map fragment; when it is null, bindVenue never sets up the
     * map and the address shows as text only.
     */
    private FragmentManager fragmentManager;

    /**
     * Views are looked up once here, so getLayoutResId must already supply a layout containing
     * every id used in initViews.
     */
    VenueContactMapView(Context context, FragmentManager fragmentManager) {
        super(context);

        this.fragmentManager = fragmentManager;

        initViews();
    }

    @SuppressLint("MissingPermission")
    private void initMap(GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }
        // Either coarse or fine permission is enough to show the device location layer; without
        // both it is explicitly switched off.
        if (AndPermission.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION) || AndPermission.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            googleMap.setMyLocationEnabled(true);
        } else {
            googleMap.setMyLocationEnabled(false);
        }

        //ui 相关设置
        googleMap.getUiSettings().setCompassEnabled(false);
        // The preview is kept static: the location button, indoor picker, toolbar, zoom controls
        // and panning are all disabled, so a tap reaches the click listener below instead of
        // moving the map.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);

        //设置监听事件
        googleMap.setOnMapClickListener(this::openMapPage);
        googleMap.setOnMapLongClickListener(this::copyAddress);

        // Clearing first keeps a second callback for the same map from stacking a duplicate
        // marker.
        googleMap.clear();
        //添加一个mapview上的标记
        MarkerOptions options = new MarkerOptions();

        // Zoom 15 centres on the venue. If coordinates are absent, the marker options get no
        // position here and the camera is left where it was.
        if (venue != null && venue.getCoordinates() != null) {
            LatLng localLatLng = new LatLng(venue.getCoordinates().getLat(), venue.getCoordinates().getLon());
            options.position(localLatLng);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(localLatLng, 15));
        }
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_location));
        googleMap.addMarker(options).showInfoWindow();
    }

    private void initViews() {
        RelativeLayout layoutCall = contentView.findViewById(R.id.business_call_view);
        phoneText = contentView.findViewById(R.id.business_phone_number);
        RelativeLayout layoutGo = contentView.findViewById(R.id.business_go_view);
        distanceText = contentView.findViewById(R.id.text_business_go);

        addressLayout = contentView.findViewById(R.id.layout_address_map);
        addressText = contentView.findViewById(R.id.text_address_map);

        layoutCall.setOnClickListener(this);
        layoutGo.setOnClickListener(this);

        lineEmailWx = contentView.findViewById(R.id.view_line_email_wx);
        lineCenter = contentView.findViewById(R.id.view_line_center);

        layoutEmailWx = contentView.findViewById(R.id.layout_email_wx);
        layoutEmail = contentView.findViewById(R.id.layout_email);
        layoutEmail.setOnClickListener(this);
        layoutWx = contentView.findViewById(R.id.layout_wx);
        layoutWx.setOnClickListener(this);

        emailText = contentView.findViewById(R.id.text_email);
        wxText = contentView.findViewById(R.id.text_wx);
    }

    private void openMapPage(LatLng latLng) {
        if (venue != null) {
            Intent mapIntent = new Intent(context, LocalMapActivity.class);
            // The venue object goes into the shared cache under the key "venue", and the intent
            // carries only that key string, so the cache write must happen before the activity
            // starts.
            WeakObjectCache.getInstance().put("venue", venue);
            mapIntent.putExtra("venue", "venue");
            context.startActivity(mapIntent);
            AlviDorUtils.trackBizDefault(context, "click-biz-map", venue, "");
        }
    }

    private void copyAddress(LatLng latLng) {
        // The copy menu is anchored to the address row and appears only when an address was bound.
        if (!TextUtils.isEmpty(addressText.getText().toString())) {
            AlviDorUtils.showCopyMenu(context, addressText.getText().toString(), addressLayout);
        }
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // A null venue hides the whole block and leaves any previously stored venue in place.
        if (venue == null) {
            setVisible(false);
            return;
        }

        this.venue = venue;
        setVisible(true);

        if (!TextUtils.isEmpty(venue.getPhone())) {
            phoneText.setText(venue.getPhone());
        } else {
            // Placeholder text is shown when the venue has no phone number.
            phoneText.setText("暂无电话");
        }

        // The distance label is removed from layout, not just emptied, when no distance is given.
        if (!TextUtils.isEmpty(venue.getDistance())) {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(venue.getDistance());
        } else {
            distanceText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(venue.getAddress())) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(venue.getAddress());

            // Coordinates of exactly 0,0 are treated as missing, so lat 0 with lon 151 still gets
            // a map while 0,0 does not. The map is only set up when there is a non-empty address.
            if (venue.getCoordinates() != null && (venue.getCoordinates().getLat() != 0 || venue.getCoordinates().getLon() != 0) && fragmentManager != null) {
                FrameLayout mapLayout = contentView.findViewById(R.id.layout_map_content);
                try {
                    // The map layout is inflated into the placeholder frame, and its fragment is
                    // then looked up by id through the supplied fragment manager.
                    LayoutInflater.from(context).inflate(R.layout.business_map_view_map, mapLayout);

                    Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_biz_map);
                    if (fragment instanceof SupportMapFragment) {
                        SupportMapFragment mFm = (SupportMapFragment) fragment;
                        // Passing this registers onMapReady as the callback that receives the map.
                        mFm.getMapAsync(this);
                    }
                } catch (Exception e) {

                }
            }
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        if (venue.isLawyerType()) {
            // The email/WeChat section is hidden entirely when neither is present; otherwise each
            // row is shown or hidden on its own.
            if (TextUtils.isEmpty(venue.email) && venue.mBizWechatInfo == null) {
                layoutEmailWx.setVisibility(View.GONE);
                lineEmailWx.setVisibility(View.GONE);
            } else {
                layoutEmailWx.setVisibility(View.VISIBLE);
                lineEmailWx.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(venue.email)) {
                    layoutEmail.setVisibility(View.GONE);
                } else {
                    layoutEmail.setVisibility(View.VISIBLE);
                    emailText.setText(venue.email);
                }
                if (venue.mBizWechatInfo == null) {
                    layoutWx.setVisibility(View.GONE);
                } else {
                    layoutWx.setVisibility(View.VISIBLE);
                    wxText.setText(venue.mBizWechatInfo.wechatId);
                }

                // The divider between the two rows appears only when both email and WeChat are
                // shown, e.g. email alone gives one row and no divider.
                if (!TextUtils.isEmpty(venue.email) && venue.mBizWechatInfo != null) {
                    lineCenter.setVisibility(View.VISIBLE);
                } else {
                    lineCenter.setVisibility(View.GONE);
                }
            }
        } else {
            layoutEmailWx.setVisibility(View.GONE);
            lineEmailWx.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before any venue is bound are ignored.
        if (venue == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.business_call_view:
                AlviDorUtils.showCallMenu(context, venue.getPhone(), contentView);
                AlviDorUtils.trackBizDefault(context, "click-biz-tel", venue, "");
                break;
            case R.id.layout_email:
                AlviDorUtils.sendEmail(context, venue.email, "", "");
                AlviDorUtils.trackBizDefault(context, "click-biz-email", venue, "");
                break;
            case R.id.layout_wx:
                AlviDorUtils.showCopyWeChatDialog(context, venue.mBizWechatInfo.wechatId);
                // A tracking event is recorded only when the WeChat info's type is "biz"; the copy
                // dialog is shown regardless.
                if (TextUtils.equals(venue.mBizWechatInfo.type, "biz")) {
                    AlviDorUtils.trackBizDefault(context, "click-biz-wechat-biz", venue, "");
                }
                break;
            case R.id.business_go_view:
                // Opens the same map screen as a map tap, using the same cache key handoff.
                Intent mapIntent = new Intent(context, LocalMapActivity.class);
                WeakObjectCache.getInstance().put("venue", venue);
                mapIntent.putExtra("venue", "venue");
                context.startActivity(mapIntent);
                if (v.getId() == R.id.business_go_view) {
                    AlviDorUtils.trackBizDefault(context, "click-biz-nav", venue, "");
                } else {
                    AlviDorUtils.trackBizDefault(context, "click-biz-map", venue, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map may arrive later than bindVenue returns; all setup is deferred to initMap.
        initMap(googleMap);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_map_view;
    }
}
