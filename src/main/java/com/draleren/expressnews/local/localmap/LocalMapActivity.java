/*
 * Shows deal venues as map markers, highlights one selected venue with its name and address in a
 * text panel, and hands routing to the Google Maps app or Waze. onCreate reads the venue and venue
 * list from a shared weak cache, binds views, builds a fused-location client and asks for location
 * permission; onStart and onStop connect and disconnect that client. onMapReady runs setupMap,
 * which waits for the map view's first layout before showVenueMarkers draws markers. On the first
 * connect with a cached location, onConnected selects the nearest venue. Later fixes arrive in
 * onLocationChanged and are kept for route directions.
 */
package com.draleren.expressnews.local.localmap;

import app.toast.ToastUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import au.com.belvonor.android.R;

import app.util2.FileUriHelper;
import app.util2.PermissionUtil;
import app.util2.WeakObjectCache;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mb.library.app.App;
import com.draleren.expressnews.more.set.SharedSettings;
import com.yanzhenjie.permission.AndPermission;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import permission.PermissionCallback;

import popup.MoreMenuPopup;

import share.SharePermissionUtils;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import app.location.LocationRequester;

public class LocalMapActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Null until onMapReady stores it; the null checks below cover calls that run before the map
     * exists, such as the setupMap call made from onCreate.
     */
    private GoogleMap googleMap = null;
    /**
     * Set by moveToMyLocation and cleared by centerOnLocation, so one my-location press recenters
     * the camera at most once.
     */
    private boolean awaitingMyLocation = false;

    private static long[] distanceLevels = {5000000, 2000000, 2000000, 1000000, 500000, 200000, 100000, 50000,
            20000, 10000, 5000, 2000, 2000, 1000, 500, 200, 100,
            50, 20};

    /**
     * Read from the weak cache in onCreate and may stay null, in which case showVenueMarkers draws
     * only the selected venue.
     */
    private List<DealVenue> venueList;

    private TextView venueNameView;
    private TextView venueAddressView;
    private ImageButton backButton;
    private Button routeMapButton;

    /**
     * Most recent device fix, set by onConnected's first cached location and by updateLocation;
     * with selectedVenue it lets openGoogleMapsRoute ask for directions instead of a plain search.
     */
    private Location lastLocation;
    LocationRequest locationRequest;
    GoogleApiClient googleApiClient;
    /**
     * Running minimum in meters during the nearest-venue scan in onConnected.
     */
    double nearestDistance;
    /**
     * Venue drawn with the blue marker, shown in the text panel and used as the routing target. It
     * can come from the intent cache, a one-item list, the first list entry in setupMap, the
     * nearest-venue scan or a marker tap.
     */
    private DealVenue selectedVenue;
    /**
     * Created on the first route press that finds both map apps installed, then reused.
     */
    MoreMenuPopup popupMenu = null;
    /**
     * Stays true until onConnected has used one cached location to pick the nearest venue; if no
     * location was available it stays true, so a reconnect in a later onStart tries again.
     */
    boolean initialLocationPending = true;
    /**
     * Stays null when venueList is null or empty, which makes onConnected skip its camera move.
     */
    Coordinates nearestCoordinates = null;

    /**
     * Builds the display name: with both names present, e.g. "A" and "B", it shows "A/B"; with
     * only one it shows that one; with neither it shows an empty string. A null venue leaves the
     * panel unchanged.
     */
    private void showVenue(DealVenue v) {
        if (v == null) {
            return;
        }
        String name = "";
        if (!TextUtils.isEmpty(v.getName()) && !TextUtils.isEmpty(v.getNameEn())) {
            name += v.getName() + "/" + v.getNameEn();
        } else if (!TextUtils.isEmpty(v.getName())) {
            name += v.getName();
        } else if (!TextUtils.isEmpty(v.getNameEn())) {
            name += v.getNameEn();
        }
        venueNameView.setText(name);
        venueAddressView.setText(v.getAddress());
    }

    /**
     * Asks for a single high-accuracy fix (setNumUpdates(1)), so each requestLocationUpdates call
     * delivers at most one onLocationChanged; intervals are 30 s, fastest 5 s. The client is built
     * once and is not connected here. onCreate calls this before onStart, so onStart has a client
     * to connect.
     */
    private void initLocationClient() {
        this.locationRequest = LocationRequest.create();
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.locationRequest.setInterval(30000);
        this.locationRequest.setFastestInterval(5000);
        this.locationRequest.setNumUpdates(1);
        if (this.googleApiClient == null) {
            this.googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Runs twice: from onCreate, where googleMap is still null and it returns at once, and from
     * onMapReady, where it does the real setup.
     */
    private void setupMap() {
        if (this.googleMap == null) return;
        // Only queries the permission state; the result is not used.
        if (!AndPermission.hasPermission(LocalMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AndPermission.hasPermission(LocalMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        try {
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            if (this.venueList != null && this.venueList.size() > 0 && selectedVenue == null) {
                // Falls back to the first venue in the list when no venue has been chosen yet,
                // so markers always have a target when the list is non-empty.
                selectedVenue = this.venueList.get(0);
            }
            // Markers wait for the map fragment's layout because showVenueMarkers fits the camera
            // using the view's measured size.
            final View mapView = this.getSupportFragmentManager().findFragmentById(R.id.map).getView();
            if (mapView != null && mapView.getViewTreeObserver().isAlive()) {
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so markers are drawn once instead of
                        // on every layout pass.
                        FileUriHelper.removeLayoutListener(mapView.getViewTreeObserver(), this);

                        showVenueMarkers(venueList, selectedVenue);
                    }
                });
            }
            // showVenueMarkers installs its own marker-click listener each time it draws,
            // replacing this one.
            this.googleMap.setOnMarkerClickListener(marker -> selectMarker(marker));
            this.googleMap.setOnMyLocationButtonClickListener(() -> moveToMyLocation());
            // Feeds centerOnLocation, which ignores fixes unless a my-location press is pending.
            this.googleMap.setOnMyLocationChangeListener(location -> centerOnLocation(location));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by exact == on both latitude and longitude, and the first matching venue wins when
     * coordinates repeat. With no match, selectedVenue and the panel keep their old values.
     */
    private void selectVenueAt(Coordinates coordinates) {
        if (coordinates == null || this.venueList == null) {
            return;
        }
        for (DealVenue venue : this.venueList) {
            if (venue.getCoordinates().getLat() == coordinates.getLat() &&
                    venue.getCoordinates().getLon() == coordinates.getLon()) {
                selectedVenue = venue;
                showVenue(selectedVenue);
                return;
            }
        }
    }

    /**
     * Pans to the tapped marker without changing zoom, selects the venue at that position, then
     * redraws all markers so the blue highlight moves. Returning false lets the map's default
     * marker handling run as well; the listener from showVenueMarkers returns true instead.
     */
    private boolean selectMarker(Marker marker) {
        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
        this.googleMap.moveCamera(update);
        Coordinates coordinates = new Coordinates();
        coordinates.setLat(marker.getPosition().latitude);
        coordinates.setLon(marker.getPosition().longitude);
        selectVenueAt(coordinates);
        showVenueMarkers(this.venueList, selectedVenue);
        return false;
    }

    /**
     * The flag is set before the connection check, so even when no fused request is made, the next
     * my-location change from the map layer still recenters once. The fused request yields one
     * fix, which onLocationChanged only stores. Returning false keeps the map's default button
     * behaviour.
     */
    private boolean moveToMyLocation() {
        this.awaitingMyLocation = true;
        if (this.googleApiClient != null && this.googleApiClient.isConnected() && PermissionUtil.hasLocationPermission(this)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, this.locationRequest, this);
        }
        return false;
    }

    /**
     * Clears the flag before moving the camera, so only the first fix after a press recenters it.
     */
    private void centerOnLocation(Location location) {
        if (location == null) return;
        if (!this.awaitingMyLocation) {
            return;
        }
        this.awaitingMyLocation = false;
        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        this.googleMap.moveCamera(update);
    }

    /**
     * Three outcomes: without the Maps app it shows a toast and stops; with both lastLocation and
     * selectedVenue it opens directions; with only the venue it opens a search at the venue; with
     * no venue it shows a not-ready toast.
     */
    private void openGoogleMapsRoute() {
        if (this.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps") == null) {
            ToastUtils.show("请先安装Google Map App");
            return;
        }
        if (this.lastLocation != null && this.selectedVenue != null) {
            openGoogleMapsDirections(this.lastLocation, this.selectedVenue);
            return;
        }
        if (this.selectedVenue != null) {
            openGoogleMapsSearch(this.selectedVenue);
        } else {
            ToastUtils.show("数据尚未初始化");
        }
    }

    /**
     * onClick reaches this only when Waze is installed, either directly or through the popup shown
     * when both apps are present.
     */
    private void openWazeRoute() {
        if (this.selectedVenue == null || this.selectedVenue.getCoordinates() == null) {
            ToastUtils.show("数据尚未初始化");
            return;
        }
        final String gmmIntentUri = "https://waze.com/ul?ll=" + this.selectedVenue.getCoordinates().getLat() + "," + this.selectedVenue.getCoordinates().getLon();
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri));
        mapIntent.addFlags(0);
        startActivity(mapIntent);
    }

    /**
     * saddr comes from the device fix and daddr from the venue. setClassName pins the intent to
     * the Maps activity, so a missing activity throws ActivityNotFoundException, which becomes a
     * toast.
     */
    private void openGoogleMapsDirections(Location source, DealVenue target) {
        try {
            // Launch Google Maps for routing.
            String url = "http://ditu.google.cn/maps?f=d&source=s_d&saddr=" + source.getLatitude() + ","
                    + source.getLongitude() + "&daddr=" + target.getCoordinates().getLat() + ","
                    + target.getCoordinates().getLon();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(0);
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("请先安装Google Map App");
        }
    }

    /**
     * The label is getName when non-empty, otherwise getNameEn, otherwise empty. It is UTF-8
     * URL-encoded and put in parentheses after "lat,lon" in the q parameter. UTF-8 is a charset
     * every Java runtime must support.
     */
    private void openGoogleMapsSearch(DealVenue target) {
        try {
            // Launch Google Maps at the venue's position.
            String label = !TextUtils.isEmpty(target.getName()) ? target.getName()
                    : (target.getNameEn() != null ? target.getNameEn() : "");
            String url = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + target.getCoordinates().getLat() + ","
                    + target.getCoordinates().getLon() + "(" + URLEncoder.encode(label, "utf-8") + ")";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(0);
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when target is null. With a list, every venue gets a marker and joins the
     * bounds; without one, only the target is drawn.
     */
    private void showVenueMarkers(List<DealVenue> venues, DealVenue target) {
        if (target == null) return;
        if (this.googleMap != null) {
            // Clearing first keeps redraws after each selection from stacking duplicate markers.
            this.googleMap.clear();
        }
        if (venues != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (DealVenue v : venues) {
                LatLng location = new LatLng(v.getCoordinates().getLat(), v.getCoordinates().getLon());
                MarkerOptions options = new MarkerOptions();
                options.position(location);
                builder.include(location);
                // Hue 240 is blue and hue 0 is red, so only venues whose coordinates equal the
                // target's are blue.
                if (v.getCoordinates().getLat() == target.getCoordinates().getLat()
                        && v.getCoordinates().getLon() == target.getCoordinates().getLon()) {
                    options.icon(BitmapDescriptorFactory.defaultMarker((float) 240.0));
                } else {
                    options.icon(BitmapDescriptorFactory.defaultMarker((float) 0.0));
                }

                // Uses getName when SharedSettings.isChannelEn() returns true and getNameEn
                // otherwise; the adapter set at the end shows this title.
                options.title(SharedSettings.isChannelEn() ? v.getName() : v.getNameEn());
                if (this.googleMap != null) {
                    final Marker marker = this.googleMap.addMarker(options);
                    marker.showInfoWindow();
                    // Each pass replaces the close and click listeners, so after the loop they
                    // refer to the last marker added. The close listener reopens that marker's
                    // info window whenever any info window closes.
                    this.googleMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
                        @Override
                        public void onInfoWindowClose(Marker closedMarker) {
                            marker.hideInfoWindow();
                            marker.showInfoWindow();
                        }
                    });
                    // Marker taps are passed to selectMarker and then consumed by returning true.
                    this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            selectMarker(marker);
                            return true;
                        }
                    });
                }
            }

            // Uses the smaller of the map view's measured width and height for a square fit, e.g.
            // 1080x1600 gives 1080. An unmeasured view reports 0, and the screen width is used
            // instead.
            View mapview = ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
            int size = Math.min(mapview.getMeasuredWidth(), mapview.getMeasuredHeight());
            if (size <= 0) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                size = dm.widthPixels;
            }

            // LatLngBounds.Builder.build() needs at least one included point. The padding is 50 dp
            // in pixels, e.g. 100 px at density 2.0.
            LatLngBounds bounds = builder.build();
            if (this.googleMap != null) {
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, size, size, (int) (50f * this.getResources().getDisplayMetrics().density)));
            }
        } else {
            // Without a list only the blue target marker is drawn, and its click listener consumes
            // taps, so the selection never changes and the camera stays put.
            LatLng location = new LatLng(target.getCoordinates().getLat(), target.getCoordinates().getLon());
            MarkerOptions options = new MarkerOptions();
            options.position(location);
            options.title(SharedSettings.isChannelEn() ? target.getName() : target.getNameEn());
            options.icon(BitmapDescriptorFactory.defaultMarker((float) 240.0));

            if (this.googleMap != null) {
                final Marker marker = this.googleMap.addMarker(options);
                marker.showInfoWindow();
                this.googleMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
                    @Override
                    public void onInfoWindowClose(Marker mar) {
                        marker.hideInfoWindow();
                        marker.showInfoWindow();
                    }
                });
                this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        return true;
                    }
                });
            }
        }

        // With two or more venues the camera only pans to the target, keeping the zoom from the
        // bounds fit; with fewer venues, or no list, it zooms to level 20 on the target.
        LatLng aCenter = new LatLng(target.getCoordinates().getLat(), target.getCoordinates().getLon());
        if (this.googleMap != null) {
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        }
        if (venues != null && venues.size() >= 2) {
            if (this.googleMap != null) {
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(aCenter));
            }
        } else {
            if (this.googleMap != null) {
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aCenter, 20));
            }
        }
        // getInfoWindow returns null, so the map keeps its default frame and fills it with
        // getInfoContents, a text view showing the marker's title.
        this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                View v2 = getLayoutInflater().inflate(R.layout.textview, null);
                TextView operate_text = v2.findViewById(R.id.operate_text);
                operate_text.setText("" + marker.getTitle());
                return v2;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Must run before showVenue writes to the text views; onCreate keeps that order. Both buttons
     * send their clicks to onClick.
     */
    private void bindViews() {
        this.backButton = (ImageButton) findViewById(R.id.btn_back);
        this.venueNameView = (TextView) findViewById(R.id.text_venue_name);
        this.venueAddressView = (TextView) findViewById(R.id.text_venue_addr);
        this.routeMapButton = (Button) findViewById(R.id.btn_route_map);

        this.backButton.setOnClickListener(this);
        this.routeMapButton.setOnClickListener(this);
    }

    /**
     * Only stores the fix for later routing and shows its coordinates in debug builds; the camera
     * and selection are unchanged.
     */
    private void updateLocation(Location newLocation) {
        this.lastLocation = newLocation;
        String msg = "经度为:" + String.valueOf(lastLocation.getLongitude()) + '\n' + "纬度为:" + String.valueOf(lastLocation.getLatitude());
        if (App.isDebug) {
            ToastUtils.show(msg);
        }
    }

    /**
     * Only reports in debug builds; nothing here reconnects.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (App.isDebug) {
            ToastUtils.show("onConnectionSuspended");
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (App.isDebug) {
            ToastUtils.show("onConnectionFailed " + connectionResult.getErrorMessage());
        }
    }

    /**
     * Needs location permission and a cached location; if getLastLocation yields null, nothing
     * changes and initialLocationPending stays true. The scan keeps a venue only when it is
     * strictly closer, so ties keep the earlier one: distances 800, 300, 300 select the second
     * venue. This replaces any venue chosen in onCreate or by a tap.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (PermissionUtil.hasLocationPermission(this)) {
            Location location = null;
            if (this.googleApiClient != null) {
                location = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
            }
            if (location != null) {
                if (App.isDebug) {
                    ToastUtils.show(location.getLatitude() + "  " + location.getLongitude());
                }
                if (this.initialLocationPending) {
                    this.lastLocation = location;
                    Coordinates coordinates = new Coordinates();
                    coordinates.setLat(location.getLatitude());
                    coordinates.setLon(location.getLongitude());
                    if (this.venueList != null) {
                        for (int i = 0, N = this.venueList.size(); i < N; i++) {
                            if (i == 0) {
                                nearestDistance = LocationRequester.distanceMeters(coordinates, this.venueList.get(i).getCoordinates());
                                nearestCoordinates = this.venueList.get(i).getCoordinates();
                                selectedVenue = this.venueList.get(i);
                            } else {
                                if (nearestDistance > LocationRequester.distanceMeters(coordinates, this.venueList.get(i).getCoordinates())) {
                                    nearestDistance = LocationRequester.distanceMeters(coordinates, this.venueList.get(i).getCoordinates());
                                    nearestCoordinates = this.venueList.get(i).getCoordinates();
                                    selectedVenue = this.venueList.get(i);
                                }
                            }
                        }
                    }
                    // Pans to the nearest venue without changing the zoom.
                    if (nearestCoordinates != null) {
                        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(nearestCoordinates.getLat(), nearestCoordinates.getLon()));
                        if (this.googleMap != null) {
                            googleMap.moveCamera(update);
                        }
                    }
                    showVenue(selectedVenue);
                    this.initialLocationPending = false;
                }
            }
        }
    }

    /**
     * Stores the map and runs the setupMap pass that actually configures it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.setupMap();
    }

    /**
     * 401 is the request code passed to the location-settings screen and the permission-settings
     * dialog in onCreate. connect() is asynchronous, so the client may not report connected right
     * after it, and no update is requested then. super runs for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 跳转至权限设置页面的返回
        if (requestCode == 401 && PermissionUtil.hasLocationPermission(this)) {
            if (this.googleApiClient != null) {
                this.googleApiClient.connect();
                if (this.googleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, this.locationRequest, this);
                }
                if (this.googleMap != null) {
                    boolean visual = false;
                    if (AndPermission.hasPermission(LocalMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                            AndPermission.hasPermission(LocalMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        visual = true;
                    }
                    this.googleMap.setMyLocationEnabled(visual);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The route button branches on installed apps: neither gives a centred toast, both give the
     * popup, and exactly one opens that app directly. Popup entries come back here as more_collect
     * (Google Maps) and more_report (Waze).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                this.finish();
                break;
            }
            case R.id.btn_route_map: {
                if (!SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.PACKAGE_GOOGLE_MAP) && !SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.PACKAGE_WAZE)) {
                    Toast toast = Toast.makeText(LocalMapActivity.this, "本机未安装地图", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.PACKAGE_GOOGLE_MAP) && SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.PACKAGE_WAZE)) {
                        try {
                            if (popupMenu == null) {
                                popupMenu = new MoreMenuPopup(this);
                            }
                            popupMenu.setOnclick(this);
                            popupMenu.show(v, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.PACKAGE_WAZE)) {
                            openWazeRoute();
                        } else {
                            openGoogleMapsRoute();
                        }
                    }
                }
                break;
            }
            case R.id.more_collect: {
                if (popupMenu != null && popupMenu.isShowing()) {
                    // Dismissing first keeps the popup from staying open over the launched app.
                    popupMenu.dismiss();
                }
                openGoogleMapsRoute();
                break;
            }
            case R.id.more_report: {
                if (popupMenu != null && popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                openWazeRoute();
                break;
            }
        }
    }

    /**
     * A failed layout inflation finishes the activity at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.belvonor_local_map_info_layout);
        } catch (Exception e) {
            this.finish();
            return;
        }
        Intent i = getIntent();

        // The extras only mark that values were stored; the objects come from the weak cache and
        // may be null, leaving the fields null.
        if (i.hasExtra("venue")) {
            selectedVenue = (DealVenue) WeakObjectCache.getInstance().get("venue");
        }
        if (i.hasExtra("key_venue_list")) {
            venueList = (List<DealVenue>) WeakObjectCache.getInstance().get("key_venue_list");
            // A one-venue list selects its only entry when no venue was passed.
            if (venueList != null && venueList.size() == 1) {
                if (selectedVenue == null) {
                    selectedVenue = venueList.get(0);
                }
            }
        }
        System.gc();
        try {
            ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
            bindViews();
            initLocationClient();
            setupMap();
            showVenue(selectedVenue);
            // Requests permission (code 100) only when neither coarse nor fine is granted.
            if (!AndPermission.hasPermission(LocalMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !AndPermission.hasPermission(LocalMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AndPermission.with(getApplicationContext())
                        .requestCode(100)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .callback(new PermissionCallback() {

                            @Override
                            public void onGranted(int requestCode, @NonNull List<String> grantPermissions) {
                                // On grant it connects, requests one fix if the client is already
                                // connected, and turns on the my-location layer.
                                if (PermissionUtil.hasLocationPermission(getApplicationContext())) {
                                    if (googleApiClient != null) {
                                        googleApiClient.connect();
                                        if (googleApiClient.isConnected()) {
                                            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, LocalMapActivity.this);
                                        }
                                        if (googleMap != null) {
                                            boolean visual = false;
                                            if (AndPermission.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                                    AndPermission.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                                                visual = true;
                                            }
                                            googleMap.setMyLocationEnabled(visual);
                                        }
                                    }
                                }
                                // This check runs whether or not permission was granted; disabled
                                // location services open the settings screen with code 401,
                                // handled in onActivityResult.
                                if (!PermissionUtil.isLocationEnabled(LocalMapActivity.this)) {
                                    PermissionUtil.openLocationSettings(LocalMapActivity.this, 401);
                                }

                            }

                            @Override
                            public void onDenied(int requestCode, @NonNull List<String> deniedPermissions) {
                                String rejectPermission = PermissionUtil.describePermissions(deniedPermissions);
                                // 用户拒绝权限
                                if (AndPermission.hasAlwaysDeniedPermission(LocalMapActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(LocalMapActivity.this, 401)
                                            .setTitle("提示")
                                            .setMessage("请授予App所需的" + rejectPermission + "\n是否重新设置权限？")
                                            .setPositiveButton("OK")
                                            .show();
                                } else {
                                    ToastUtils.show("请授予App所需的" + rejectPermission);
                                }
                            }
                        })
                        .start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Connects before super.onStart; results arrive in onConnected or onConnectionFailed.
     */
    @Override
    protected void onStart() {
        if (this.googleApiClient != null) {
            this.googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnects while stopped; onStart reconnects, and onConnected retries the nearest-venue
        // pick if it is still pending.
        if (this.googleApiClient != null) {
            this.googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Receives the single fixes from requestLocationUpdates; null fixes are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            updateLocation(location);
        }
    }
}
