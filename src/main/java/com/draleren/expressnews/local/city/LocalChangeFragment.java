/*
 * Lists cities to pick from. It fetches through LocalServiceApi, and dispatchToUi stores the
 * current, opened and upcoming cities and caches the opened list to a file. It then rebuilds
 * displayCities: opened cities, then at most two upcoming ones, with the current city moved to the
 * top. selectCurrentCity highlights the row matching the mode, cityId or saved settings. Tapping
 * an opened city saves settings and broadcasts or returns it according to the mode, then finishes
 * the host activity with a result.
 */
package com.draleren.expressnews.local.city;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.BusinessFilter;
import com.draleren.expressnews.more.set.SharedSettings;

import app.api.CityListResponse;
import app.api.LocalServiceApi;
import app.selmerio.LocalDiscountBanner;
import app.location.CityCacheManager;
import app.storage.FileCache;
import app.util2.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public class LocalChangeFragment extends BaseListFragment {

    private Activity activity;
    private View rootView;

    private boolean loading = false;

    private CityChangeAdapter adapter;

    /**
     * Replaced by the server's current city when one is sent. onDetach sets it to null, after
     * which refreshCityList does nothing.
     */
    public CityInfo currentCity = new CityInfo();
    private List<CityInfo> openedCities = new ArrayList<>();
    private List<CityInfo> upcomingCities = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter, so refreshCityList clears and refills it
     * rather than replacing it.
     */
    private List<CityInfo> displayCities = new ArrayList<>();


    private LocalDiscountBanner headerView = null;
    /**
     * Makes the error toast appear once per load attempt; doInBackground resets it.
     */
    private boolean errorShown = false;
    /** The last load failed (its footer offers a retry). */
    private boolean loadFailed = false;
    /**
     * Restored from saved state and copied into hasMore on each response, because the response
     * carries no paging information.
     */
    private boolean canLoadMore = true;
    private int firstVisibleItem = 0;
    private String cityId = "";
    private String sourceId = "";

    /**
     * In mode 1 the highlight follows the home-list city. Otherwise it follows the explicit
     * cityId, or the saved selected city when cityId is empty. Before the adapter exists this does
     * nothing.
     */
    private void selectCurrentCity() {
        if (adapter == null) {
            return;
        }
        if (mode == 1) {
            CityInfo city = SharedSettings.getHomeListCityFromContext(activity);
            if (city != null) {
                adapter.setSelectedCityId(city.getId());
            }
        } else {
            if(TextUtils.isEmpty(cityId)){
                CityInfo city = SharedSettings.getSelectedCityFromContext(getContext());
                if (city != null) {
                    adapter.setSelectedCityId(city.getId());
                }
            }else{
                adapter.setSelectedCityId(cityId);
            }

        }
    }


    public static LocalChangeFragment newInstance() {
        LocalChangeFragment fragment = new LocalChangeFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    private void refreshCityList() {
        if (currentCity == null) {
            return;
        }

        List<CityInfo> data = new ArrayList<>(new ArrayList<>(openedCities));
        // Upcoming cities are capped at two. For example, opened [A, B] and upcoming [C, D, E]
        // give [A, B, C, D].
        if (upcomingCities.size() <= 2) {
            data.addAll(new ArrayList<>(upcomingCities));
        } else {
            data.addAll(new ArrayList<>(upcomingCities.subList(0, 2)));
        }


        int find = -1;
        // The first match of the current city is removed and the city is reinserted at the front.
        // With current B this gives [B, A, C, D]; a current city not in the list adds a fifth row
        // at the front.
        if (!TextUtils.isEmpty(currentCity.getId())) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(currentCity.getId())) {
                    find = i;
                    break;
                }
            }
            if (find >= 0) {
                data.remove(find);
            }
            data.add(0, currentCity);
        }


        displayCities.clear();
        displayCities.addAll(new ArrayList<>(data));

        // An empty result leaves the cache, the adapter and the list untouched.
        if (displayCities.size() > 0) {
            CityCacheManager.getInstance(activity.getApplication()).saveCities(activity.getApplicationContext(), JSON.toJSONString(displayCities));
            if (headerView!=null) {
                headerView.refresh();
            }
            listView.setAdapter(adapter);
            selectCurrentCity();
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void initAndStartTask(int skip) {

        enableBackground();
        initData();
        initViews();
        onAfterInit();
        showLoadingDialog();
        refreshing = false;

        // Shows whatever the stored lists already hold. A network fetch starts only when nothing
        // can be displayed.
        refreshCityList();
        if (displayCities.size() <= 0) {
            loading = true;
            // doInBackground proceeds only while loading is true.
            startTask(skip);
        }


    }


    @Override
    protected void onAfterInit() {
        if (activity == null) {
            activity = this.getActivity();
        }
        // Uses rootView, so onCreateView must already have run. initAndStartTask calls this after
        // initViews.
        dataHandler = new BusinessFilter(activity, rootView);
        dataHandler.setCallback(this);
    }

    @Override
    protected void doInBackground(int skip) {
        // Skips the call when no load was requested (or the last one failed) and when a request is
        // already in flight. markRefreshing is set before the request goes out.
        if (!loading) {
            return;
        }

        if (isRefreshing()) {
            return;
        }
        errorShown = false;
        markRefreshing();
        new LocalServiceApi(activity).fetchCurrentCityList(this, null);
    }

    @Override
    protected void initData() {
        try {

            // listView exists only after initListView. The header is added here, before
            // refreshCityList sets the adapter.
            initListView(rootView);
            listView.setDividerHeight(0);

            headerView = new LocalDiscountBanner(activity);
            View headerLayout = headerView.createView();
            listView.addHeaderView(headerLayout);

            adapter = new CityChangeAdapter(activity, 0, displayCities);
            selectCurrentCity();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleErrorMessage(Message message) {
        super.handleErrorMessage(message);
        // Clearing loading makes later doInBackground calls return until initAndStartTask sets it
        // again. The retry text shows only when the footer is on screen.
        loading = false;
        loadFailed = true;
        if (footerLayout != null && footerLayout.isShown()) {
            footerLayout.setEmpty(SharedSettings.isChannelCh(getActivity()) ? "加载失败，点击重试" : "Error,Retry");
        }
        if (!errorShown) {
            errorShown = true;
            ToastUtils.showBottomCustomToast(
                    ErrorMessages.getErrorMessage(message.obj));
        }
        stopRefreshing();
    }

    @Override
    public void dispatchToUi(Object result, Object tag) {

        if (result instanceof CityListResponse) {
            CityListResponse response = (CityListResponse) result;
            CityListResponse.CityListData data = response.getResponseData();
            if (data != null) {
                // Null fields in the response keep the previously stored values.
                if (data.getCurrentCity() != null) {
                    currentCity = data.getCurrentCity();
                }
                if (data.getOpenedCities() != null) {
                    openedCities = data.getOpenedCities();
                    String jsonStr = JSON.toJSONString(openedCities);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // Written asynchronously, and only when the serialized JSON is non-empty.
                        FileCache.writeBytesAsync(FileCache.cacheDir, "opened_city_list.txt", jsonStr.getBytes());
                    }
                }
                if (data.getUpcomingCities() != null) {
                    upcomingCities = data.getUpcomingCities();
                }

                this.hasMore = this.canLoadMore;
                refreshCityList();

                if (hasMore) {
                    enableLoadMore();
                } else {
                    disableLoadMore();
                    footerLayout.showNoMore();
                }

                stopRefreshing();
            }
        }

        // Runs for every result, whether or not it is a city list.
        loadData();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            initAndStartTask(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The page defaults to 1 when nothing was saved.
            pageIndex = savedInstanceState.getInt("mPage", 1);
            canLoadMore = savedInstanceState.getBoolean("isCanLoadMore");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears all list state and drops the adapter and header, so a reattach starts without
        // cached rows.
        displayCities.clear();
        currentCity = null;
        openedCities.clear();
        upcomingCities.clear();
        headerView = null;
        adapter = null;

        hasMore = true;
        refreshing = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions count header rows, so those are skipped and subtracted before indexing
        // displayCities.
        int headerCount = listView.getHeaderViewsCount();
        if (position < headerCount) {
            return;
        }

        CityInfo info = displayCities.get(position - headerCount);
        // Only opened cities react to a tap; rows with any other status do nothing.
        if ("opened".equals(info.getStatus())) {
            // Mode 1 saves the home city, broadcasts a change and finishes with code 101. Mode 2
            // only returns the city with RESULT_OK and saves nothing. Any other mode broadcasts
            // ADD or CHANGE, saves both the home and selected city, and returns the id, name, URL
            // and sourceId.
            if (mode == 1) {
                Intent intent = new Intent();
                intent.setAction("HOME.CATEGORY.CITY.CHANGE");
                intent.putExtra("city", info);
                SharedSettings.saveHomeListCity(activity, info);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                activity.setResult(101);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
            } else if (mode == 2) {
                Intent intent = new Intent();
                intent.putExtra("city", info);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }else {

                Intent intent = new Intent();
                // CHANGE is used when a home city was already saved, ADD otherwise. The check must
                // run before saveHomeListCity overwrites the setting.
                if (SharedSettings.getHomeListCityFromContext(activity) != null) {
                    // change city
                    intent.setAction("HOME.CATEGORY.CITY.CHANGE");
                } else {
                    // add city
                    intent.setAction("HOME.CATEGORY.CITY.ADD");
                }
                SharedSettings.saveHomeListCity(activity, info);
                intent.putExtra("city", info);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                cityId = info.getId();
                SharedSettings.saveSelectedCity(activity, info);
                Intent data = new Intent();
                data.putExtra("city", info);
                data.putExtra("cityId", info.getId());
                String tmpName;
                // The Chinese channel prefers the name, then the English name; other channels
                // reverse that order. If both are empty, the result is an empty string.
                if(SharedSettings.isChannelCh(activity)){
                    if(!TextUtils.isEmpty(info.getName())){
                        tmpName = info.getName();
                    }else if(!TextUtils.isEmpty(info.getNameEn())){
                        tmpName = info.getNameEn();
                    }else{
                        tmpName = "";
                    }
                }else{
                    if(!TextUtils.isEmpty(info.getNameEn())){
                        tmpName = info.getNameEn();
                    }else if(!TextUtils.isEmpty(info.getName())){
                        tmpName = info.getName();
                    }else{
                        tmpName = "";
                    }
                }

                data.putExtra("cityName", tmpName);
                data.putExtra("mCityUrl", info.getUrl());
                data.putExtra("sourceIdCityId", sourceId);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);

                App.isInitialized = true;

            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPage", pageIndex);
        // hasMore is saved under the key that onCreate reads back into canLoadMore.
        outState.putBoolean("isCanLoadMore", this.hasMore);
        outState.putInt("firstVisibleItem", firstVisibleItem);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        this.firstVisibleItem = firstVisibleItem;

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads nothing and only shows the no-more footer.
        footerLayout.showNoMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root; BusinessFilter and initListView both depend on this view.
        rootView = inflater.inflate(R.layout.pull_to_refresh_list_load, null);
        return rootView;
    }

    /**
     * 0 is the default. The values 1 and 2 select the click behaviors described in onItemClick.
     */
    private int mode = 0;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCityId(String id) {
        this.cityId = id;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
