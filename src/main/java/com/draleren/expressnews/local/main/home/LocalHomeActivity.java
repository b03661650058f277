/*
 * Shows the local home page for one city: it settles on a city, hosts a LocalHomeFragmentKt in
 * content_frame, and passes every later city change on to that fragment and to the title. The city
 * is taken from the launch extras first, then from the saved selected city, then from the user or
 * GPS city. If none is found, location permission is requested and a GoogleApiClient location fix
 * is sent to fetchCityList. The reply arrives in onResponse and posts handler message 1 (a located
 * city) or 2 (open the picker). Picker results (request 200) and RxBus CityEvents update the
 * shared cityId/currentCity pair, and App.isInitialized stops repeated location lookups.
 */
package com.draleren.expressnews.local.main.home;

import androidx.activity.result.ActivityResult;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import app.api.CityListResponse;
import app.api.LocalServiceApi;
import bus.RxBus;
import app.location.CityCacheManager;
import events.CityEvent;
import app.alvidor.AlviDorUtils;
import app.alvidor.ShareContent3;
import app.share2.ShareClickHandler;
import app.auth.ShareInfo;
import app.share.FacebookShareHelper;
import app.util2.PermissionUtil;
import app.util2.ScreenUtil;
import app.util2.ShareHelper;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.local.city.LocalChangeActivity;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Play services connection and location callbacks itself, so connect, failure and
 * location fixes all land in this activity. The inherited handler's messages run in parserMessage:
 * 1 carries a located city, 2 opens the city picker and 4 hides the loader.
 */
public class LocalHomeActivity extends SlideBackAppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * False while a horizontal pager inside the page (the local list's post strip) is touched, so
     * a sideways swipe there belongs to the pager rather than to the page.
     */
    public static boolean isNeedFlingLeft = true;

    /**
     * Created once in onCreate and added to content_frame; the null checks elsewhere cover RxBus
     * events or results that arrive before that.
     */
    private LocalHomeFragmentKt homeFragment;

    /**
     * Turns a city id into a CityInfo for the launch extra, picker results and CityEvents; the
     * lookup may yield null for an unknown id.
     */
    private CityCacheManager cityManager;
    /**
     * Makes onConnectionFailed open the picker at most once for this activity instance.
     */
    boolean cityPickerShown = false;

    private TextView cityNameView;

    /**
     * Rebuilt by prepareShare each time the share menu is opened, so it always reflects the
     * fragment's current share info.
     */
    private ShareInfo shareParams;
    private ShareMenuPopup shareMenu;
    /**
     * Alias of this, used as the context for intents, settings and tracking.
     */
    private Activity activityContext = this;
    /**
     * Id of the shown city; if it is still empty when the picker is cancelled, the activity
     * finishes.
     */
    private String cityId;
    /**
     * Read from the "sourceIdCityId" extra and forwarded to the fragment and to the city-change
     * broadcast.
     */
    private String sourceCityId;
    private String shareTrackId = "";
    /**
     * Keeps its previous value when the current city has neither a name nor an English name.
     */
    private String cityDisplayName;
    private ViewGroup contentFrame;
    private ShareHelper shareController;


    /**
     * Built lazily by initLocationClient, connected in onStart and after permission outcomes,
     * disconnected in onStop.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Subscription to every RxBus post; disposed in onDestroy so events stop reaching a destroyed
     * activity.
     */
    private Disposable citySubscription;
    /**
     * City shown now; may be null until a location result or a picker choice arrives.
     */
    private CityInfo currentCity;

    /**
     * Given to Tencent.handleResultData for the QQ request codes 10103/10104. On completion it
     * re-runs the pending share through both the menu and the helper, the same as onResultOk does;
     * errors, warnings and cancels do nothing.
     */
    private IUiListener shareCallback = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (shareMenu != null) {
                shareMenu.executeShare();
            }
            if (shareController != null) {
                shareController.share();
            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onWarning(int i) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * With fine location already granted, only the client is built; the connection is made in
     * onStart, which follows onCreate. Otherwise AndPermission asks with request code 100. Grant,
     * plain denial and cancelling the settings dialog all build and connect the client, so
     * onConnected can still fall back to the picker when permission is missing.
     */
    private void requestLocationPermission() {
        if (AndPermission.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            initLocationClient();
        } else {
            AndPermission.with(this.getApplicationContext())
                    .requestCode(100)
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                            initLocationClient();
                            if (googleApiClient != null) {
                                googleApiClient.connect();
                            }
                        }

                        @Override
                        public void onFailed(int requestCode,  @NonNull List<String> deniedPermissions) {
                            String permissionNames = PermissionUtil.describePermissions(deniedPermissions);
                            // Permanently denied: the settings dialog is opened with request code
                            // 401, and the return from settings is handled in the 401 branch of
                            // onActivityResult.
                            if (AndPermission.hasAlwaysDeniedPermission(LocalHomeActivity.this, deniedPermissions)) {
                                //永久拒绝权限
                                AndPermission.defaultSettingDialog(LocalHomeActivity.this, 401)
                                        .setTitle("提示")
                                        .setMessage("请授予App所需的" + permissionNames + "\n是否重新设置权限？")
                                        .setPositiveButton("OK")
                                        .setNegativeButton("Cancel", (dialog, which) -> onCancelDialog(dialog, which))
                                        .show();
                            } else {
                                // Denied just this once: the client still connects, and
                                // onConnected then sees no permission and opens the picker if no
                                // city is known.
                                initLocationClient();
                                if (googleApiClient != null) {
                                    googleApiClient.connect();
                                }
                            }
                        }

                        private void onCancelDialog(DialogInterface dialog, int which) {
                            initLocationClient();
                            if (googleApiClient != null) {
                                googleApiClient.connect();
                            }
                        }
                    }).start();
        }
    }

    /**
     * Each call recreates locationRequest but keeps an existing client, so repeated calls do not
     * register the callbacks twice. High accuracy is used, with a 30 s interval and 5 s fastest
     * interval; numUpdates 1 ends the update request after the first fix.
     */
    private void initLocationClient() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setNumUpdates(1);
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

        }
    }

    /**
     * Copies the image, title, tab title, wap URL and optional mini-program info from the
     * fragment's share info into a fresh ShareInfo. It tags the UTM params with type "localhome"
     * and campaign prefix "local", and stores an id of "WX" plus the current millis in
     * App.wechatSharedGlobalState. A ShareHelper is then built over contentFrame; its share() call
     * is repeated after a sign-in result.
     */
    private void prepareShare(ShareInfo shareInfo) {
        shareTrackId = "WX" + System.currentTimeMillis();
        App.wechatSharedGlobalState = shareTrackId;
        shareParams = new ShareInfo();
        ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
        sharePlatform.setIncreased(true);
        ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        utmParams.type = "localhome";
        utmParams.campaignPre = "local";

        ShareContent3 shareContent3 = new ShareContent3();
        shareContent3.setReferParams(utmParams);

        shareParams.setImgUrl(shareInfo.getImgUrl());
        shareParams.setTitle(shareInfo.getTitle());
        shareParams.setTabTitle(shareInfo.getTabTitle());
        shareParams.setWapUrl(shareInfo.getWapUrl());
        shareContent3.setInfo(shareInfo);
        shareParams.setShareMessageConstructor(shareContent3);

        if (shareInfo.getMiniProgramInfo() != null) {
            shareParams.setMiniProgramInfo(shareInfo.getMiniProgramInfo());
        }

        shareParams.setUtmParams(utmParams);
        shareParams.setSharePlatform(sharePlatform);

        shareController = new ShareHelper(this, contentFrame, shareParams);
        shareController.setCountListener(status -> onShareStatus(status));
    }


    /** A started screen (a share's sign-in) came back with RESULT_OK. */
    @Override
    protected void onActivityLauncherResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            onResultOk();
        }
    }

    /**
     * Re-runs the pending share on the menu and on the helper; either may still be null if no
     * share has been opened yet.
     */
    public void onResultOk() {
        if (shareMenu != null) {
            shareMenu.executeShare();
        }
        if (shareController != null) {
            shareController.share();
        }
    }

    private static void onShareStatus(int status) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_home_title_layout);

        // With a translucent status bar, the tool bar grows by the top inset and is padded by the
        // same amount, so its content sits below the status bar.
        if (ScreenUtil.isTranslucentStatusEnabled(this)) {
            View toolBar = findViewById(R.id.tool_bar);
            toolBar.getLayoutParams().height = getTopInset() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            toolBar.setPadding(0, getTopInset(), 0, 0);

            setLightStatusIcons(true);
        }

        initLoadingView();

        cityManager = CityCacheManager.getInstance(getApplicationContext());

        // A "city" extra is read after "cityId" and, when it is non-null, replaces both
        // currentCity and cityId.
        if (getIntent().hasExtra("cityId")) {
            this.cityId = getIntent().getStringExtra("cityId");
            currentCity = cityManager.findCityById(this.cityId);
        }

        if (getIntent().hasExtra("sourceIdCityId")) {
            this.sourceCityId = getIntent().getStringExtra("sourceIdCityId");
        }

        if (getIntent().hasExtra("city")) {
            this.currentCity = (CityInfo) getIntent().getSerializableExtra("city");
            if (this.currentCity != null) {
                this.cityId = this.currentCity.getId();
            }
        }

        findViewById(R.id.local_main_back).setOnClickListener(this);
        findViewById(R.id.city_share).setOnClickListener(this);
        TextView cooperButton = findViewById(R.id.local_main_cooperation);

        cityNameView = findViewById(R.id.local_main_city_name);
        cityNameView.setOnClickListener(this);

        TextView searchTextView = (TextView) findViewById(R.id.search_text);
        searchTextView.setText(SharedSettings.isChannelCh(activityContext) ? getResources().getString(R.string.hint_str_local_search) : getResources().getString(R.string.hint_str_local_search_en));

        findViewById(R.id.local_search_layout).setOnClickListener(this);

        searchTextView.setOnClickListener(this);
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);

        cooperButton.setOnClickListener(this);

        // Only the saved-selection fallback sets reloadData and so triggers the broadcast below; a
        // city from the user/GPS fallback does not.
        boolean reloadData = false;
        if (this.currentCity == null) {
            this.currentCity = SharedSettings.getSelectedCityFromContext(getApplicationContext());
            reloadData = this.currentCity != null;//从sp取出来的数据，需要重新加载
        }

        if (this.currentCity == null) {
            this.currentCity = SharedSettings.getUserSetOrSysGpsCity(this.getApplicationContext());
        }

        // With a city, the loader stops. An "opened" city is shown and saved as both the home list
        // city and the selected city; any other status opens the picker through message 2. With no
        // city, the loader keeps running while a location is sought.
        if (this.currentCity != null) {
            mLoadingView.loadOver();
            if ("opened".equals(this.currentCity.getStatus())) {
                this.cityId = this.currentCity.getId();
                updateCityName();
                SharedSettings.saveHomeListCity(this.getApplicationContext(), this.currentCity);
                SharedSettings.saveSelectedCity(this.getApplicationContext(), this.currentCity);
                if (reloadData) {
                    //发出城市修改通知
                    Intent intent = new Intent();
                    intent.setAction("HOME.CATEGORY.CITY.CHANGE");
                    intent.putExtra("city", currentCity);
                    intent.putExtra("sourceIdCityId", sourceCityId);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            } else {
                mHandler.sendEmptyMessage(2);
            }
        } else {
            mLoadingView.startLoad();
            requestLocationPermission();
        }

        // The fragment is added even when currentCity is null; a later location result or picker
        // choice fills it in through showCity.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (homeFragment == null) {
            homeFragment = LocalHomeFragmentKt.newInstance(currentCity, this.sourceCityId);
            ft.add(R.id.content_frame, homeFragment);
        } else {
            ft.show(homeFragment);
        }
        ft.commitAllowingStateLoss();

        // Receives every object posted on the bus; handleCitySelected filters out anything that is
        // not a CityEvent, and stream errors are only printed.
        citySubscription = RxBus.getDefault().toObservable().subscribe(
                object -> handleCitySelected(object),
                Throwable::printStackTrace
        );

        setSlideBackEnabled(false);
    }

    /**
     * Ignores non-CityEvent posts and any event that arrives before the fragment exists. It hides
     * the loader through message 4, resolves the city from the cache, updates the fragment and the
     * title, then hands the fragment the same request-200 RESULT_OK intent (cityId, mCityUrl) that
     * a picker result would carry.
     */
    private void handleCitySelected(Object object) throws Throwable {
        if (!(object instanceof CityEvent)) {
            return;
        }

        CityEvent cityEvent = (CityEvent) object;
        if (homeFragment == null) {
            return;
        }

        mHandler.sendEmptyMessage(4);

        this.cityId = cityEvent.getCityId();
        this.currentCity = cityManager.findCityById(this.cityId);
        showCity(this.currentCity);
        updateCityName();
        Intent data = new Intent();
        data.putExtra("cityId", cityEvent.getCityId());
        data.putExtra("mCityUrl", cityEvent.getCityUrl());
        homeFragment.onActivityResult(200, Activity.RESULT_OK, data);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no bus event reaches the activity while it is being
        // torn down.
        if (citySubscription != null) {
            citySubscription.dispose();
        }

        super.onDestroy();
    }

    /**
     * Needs homeFragment to be non-null; the source city id is pushed before the city so the
     * fragment sees both together.
     */
    private void showCity(CityInfo city) {
        homeFragment.updateSourceIdCityId(sourceCityId);
        homeFragment.setCity(city);
    }

    /**
     * Uses request code 200, so the choice comes back through the 200 branch of onActivityResult.
     */
    private void openCityPicker() {
        Intent intent = new Intent(activityContext, LocalChangeActivity.class);

        Bundle intentExtra = new Bundle();
        intentExtra.putString("cityId", this.cityId);
        intent.putExtras(intentExtra);
        startActivityForResult(intent, 200);
    }

    /**
     * Prefers the local name, then the English name, and saves whichever is shown as the local
     * current city. If both are empty, the previous cityDisplayName, possibly null, is shown and
     * saved again. A null city only clears the text.
     */
    private void updateCityName() {
        if (currentCity != null) {
            if (!TextUtils.isEmpty(currentCity.getName())) {
                cityDisplayName = currentCity.getName();
            } else if (!TextUtils.isEmpty(currentCity.getNameEn())) {
                cityDisplayName = currentCity.getNameEn();
            }
            SharedSettings.saveLocalCurrentCity(this, cityDisplayName);
            cityNameView.setText(cityDisplayName);
        } else {
            cityNameView.setText("");
        }
    }

    /**
     * Does nothing until the fragment has loaded home data that includes share info. The popup is
     * created once and reused, but its click handler is rebuilt each time with
     * activityResultLauncher, so sign-in results return through onActivityLauncherResult. Any
     * exception is printed and no menu is shown.
     */
    private void showShare() {
        if (homeFragment != null && homeFragment.getHomeData() != null && homeFragment.getHomeData().shareInfo != null) {
            try {
                prepareShare(homeFragment.getHomeData().shareInfo);
                if (this.shareMenu == null) {
                    this.shareMenu = new ShareMenuPopup(this);
                }

                ShareClickHandler shareClickHandler = new ShareClickHandler(shareParams, this, shareMenu, this, null, activityResultLauncher);
                shareClickHandler.setShareView(contentFrame);
                shareMenu.setOnItemListener(shareClickHandler);
                shareMenu.showMenu(contentFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void trackClick(String eventName) {
        sendTrackEvent(eventName, "local-menu");
    }

    /**
     * Every event carries the page name "Local Home" as the pgn key.
     */
    private void sendTrackEvent(String clickID, String anchor) {
        ArrayList<KeyValue> extVars = new ArrayList<>();
        KeyValue kv = new KeyValue("pgn", "Local Home");
        extVars.add(kv);
        AlviDorUtils.trackCategoryEvent(activityContext, clickID, AlviDorUtils.getBizName(activityContext), anchor, null, extVars);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // These ids are the click targets registered in onCreate; the city name and the picker
        // both use request code 200.
        switch (v.getId()) {
            case R.id.local_main_back:
                Intent home = new Intent();
                home.setClass(LocalHomeActivity.this, MainActivity.class);
                finish();
                break;
            case R.id.city_share:
                //发出分享
                showShare();
                sendTrackEvent("click-share-local-home", "local-share");
                break;
            case R.id.local_main_cooperation:
                //城市商务合作
                Intent intentCooper = new Intent(LocalHomeActivity.this, CooperationWebView.class);
                intentCooper.putExtra("cityId", cityId);
                if (currentCity != null) {
                    intentCooper.putExtra("mCityUrl", currentCity.getUrl());
                }
                startActivity(intentCooper);

                trackClick("click-biz-develop-local-home");
                break;
            case R.id.local_main_city_name:
                Intent intent = new Intent(activityContext, LocalChangeActivity.class);

                intent.putExtra("cityId", this.cityId);
                startActivityForResult(intent, 200);
                trackClick("click-select-city-local-home");
                break;
            case R.id.local_search_layout:
            case R.id.search_text:

                Intent intentSearch = new Intent(LocalHomeActivity.this, LocalSearchActivity.class);
                intentSearch.putExtra("cityId", cityId);
                // The search screen receives both the id and the whole CityInfo, which may be
                // null.
                intentSearch.putExtra("city", currentCity);
                startActivity(intentSearch);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, then the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent();
            home.setClass(LocalHomeActivity.this, MainActivity.class);
            LocalHomeActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.mLoadingView.loadOver();

                // Message 1 always carries the CityInfo posted by onResponse in obj.
                CityInfo city = (CityInfo) msg.obj;
                // The city is saved as the GPS city and shown before its status is checked.
                // App.isInitialized becomes true, which makes handleLocation skip the city lookup
                // on later fixes.
                SharedSettings.saveCityBySysGps(getApplicationContext(), city);
                this.currentCity = city;
                updateCityName();
                this.cityId = city.getId();
                App.isInitialized = true;
                if ("opened".equals(city.getStatus())) {
                    //发出城市修改通知
                    Intent intent = new Intent();
                    intent.setAction("HOME.CATEGORY.CITY.CHANGE");
                    SharedSettings.saveHomeListCity(this, city);
                    SharedSettings.saveSelectedCity(this.getApplicationContext(), city);
                    intent.putExtra("city", city);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    // The fragment may have been created with a null city, so it gets the new city
                    // and is reloaded.
                    if (homeFragment != null) {
                        showCity(city);
                        homeFragment.reload();
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }
                break;
            // Opens the same picker as openCityPicker but ignores the cityPickerShown flag.
            case 2:
                //启动城市选择界面
                Intent intent = new Intent(activityContext, LocalChangeActivity.class);

                Bundle extra = new Bundle();
                extra.putString("cityId", this.cityId);
                intent.putExtras(extra);
                startActivityForResult(intent, 200);

                break;
            case 4:
                if (mLoadingView != null) {
                    mLoadingView.loadOver();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Object result, Object data) {
        if ("check.location.city".equals(data)
                && result instanceof CityListResponse) {
            CityListResponse cityListResponse = (CityListResponse) result;
            if (cityListResponse.getResponseData() != null) {
                CityInfo city = cityListResponse.getResponseData().getCurrentCity();

                if (city != null && "opened".equals(city.getStatus())) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = city;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker choice hides the loader. Without a cityId extra, the previous currentCity is
        // shown again; an empty cityId on cancel finishes the page, because there is no city to
        // show.
        if (200 == requestCode && Activity.RESULT_OK == resultCode) {
            this.handler.sendEmptyMessage(4);

            if (data.hasExtra("cityId")) {
                this.cityId = data.getStringExtra("cityId");
                this.currentCity = cityManager.findCityById(this.cityId);
            }

            showCity(currentCity);
            updateCityName();
        } else if (200 == requestCode && resultCode == Activity.RESULT_CANCELED) {
            if (TextUtils.isEmpty(cityId)) {
                finish();
            }
        }
        // 从权限设置页返回
        if (401 == requestCode) {
            // Back from the permission settings screen opened with code 401: the client is built
            // and connected only if the permission is now granted.
            boolean hasPermission = AndPermission.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION");
            if (hasPermission) {
                initLocationClient();
                if (googleApiClient != null) {
                    googleApiClient.connect();
                }
            }
        }
        // Every result, picker results included, is also passed on to the fragment.
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
        // QQ、QQ空间分享回调
        if (resultCode == Activity.RESULT_OK && (requestCode == 10103 || requestCode == 10104)) {
            Tencent.handleResultData(data, shareCallback);
            return;
        }
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(Object action, Object result) {

    }


    @Override
    public void onConnected(Bundle connectionHint) {
        // Permission is checked again because the client also connects after a denial. A last
        // known location is used directly. With none, a one-shot update request delivers the fix
        // to onLocationChanged; if locationRequest is missing, handleLocation gets null.
        if (PermissionUtil.hasLocationPermission(this)) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location == null && locationRequest != null) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else {
                handleLocation(location);
            }
        } else {
            // No permission and no city yet: the picker is the only way to choose a city.
            if (!App.isInitialized && currentCity == null) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Non-null coordinates are always saved as the GPS and system GPS coordinates, even after
     * initialization. The city list is fetched only while App.isInitialized is false. A null
     * location with no current city opens the picker.
     */
    void handleLocation(Location curLocation) {
        if (null != curLocation) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(curLocation.getLatitude());
            coordinates.setLon(curLocation.getLongitude());
            SharedSettings.saveGpsCoordinates(this, coordinates);
            SharedSettings.saveSysGpsCoordinates(this, coordinates, false);

        }

        if (App.isInitialized) {
            return;
        }

        // The response comes back through onResponse tagged "check.location.city", which is how it
        // is told apart from other requests.
        if (null != curLocation) {
            LocalServiceApi localServiceApi = new LocalServiceApi(this);

            Coordinates coordinates = new Coordinates();
            coordinates.setLat(curLocation.getLatitude());
            coordinates.setLon(curLocation.getLongitude());
            localServiceApi.fetchCityList(this, coordinates, "check.location.city");
        } else {
            if (currentCity == null) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        if (!App.isInitialized && !cityPickerShown) {
            openCityPicker();
            cityPickerShown = true;
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        if (null != location) {
            handleLocation(location);
        }
    }

    @Override
    public void onStart() {
        if (googleApiClient != null) {
            googleApiClient.connect();
        }

        super.onStart();
    }

    @Override
    protected void onPause() {
        String name = "";
        if (this.currentCity != null) {
            if (!TextUtils.isEmpty(this.currentCity.getName())) {
                name = this.currentCity.getName();
            } else if (!TextUtils.isEmpty(this.currentCity.getNameEn())) {
                name = this.currentCity.getNameEn();
            }
        }


        AlviDorUtils.sendAnalyticsSimple(activityContext, "local-home" + AlviDorUtils.formatArrow(name, true), name, "");
        super.onPause();
    }

    @Override
    public void onStop() {
        // Disconnects in onStop, paired with the connect in onStart, so location callbacks stop
        // while the page is hidden.
        if (null != googleApiClient) {
            googleApiClient.disconnect();
        }

        super.onStop();
    }

}
