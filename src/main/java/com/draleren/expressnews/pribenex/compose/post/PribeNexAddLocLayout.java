/*
 * Compound view in a compose screen for choosing the place attached to a post. It has a title row,
 * a check arrow, a subtitle and a horizontal list of nearby places. Taps on the row or the
 * unchecked arrow go through permission checks: no location permission leads to a request through
 * the host Activity or Fragment, which is held weakly; permission with location off leads to a
 * prompt; otherwise the place search screen opens if nothing is selected. Nearby places load
 * through PribeNexTagLoader when refreshNearby runs with showNearby on. setSelectedAddress is the
 * only place the selection fields change and the title views are synced. Choices made inside this
 * view are reported through LocationListener.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CheckableImageButton;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;
import app.util2.PermissionUtil;

public class PribeNexAddLocLayout extends LinearLayout {
    private View locationLayout;
    private AppCompatCheckedTextView titleView;
    private AppCompatCheckedTextView subtitleView;
    private CheckableImageButton iconView;
    private CheckableImageButton arrowView;
    private RecyclerView recyclerView;
    private View dividerView;
    private GeoAddressAdapter adapter;

    // 是否显示位置推荐列表
    private boolean showNearby;

    private LocationListener locationListener;

    private LocationRelation selectedAddress;
    /**
     * Index of the chosen place as the caller gives it to setSelectedAddress, -1 when cleared. It
     * is forwarded to the search screen.
     */
    private int selectedIndex = -1;

    private Coordinates coordinates; // 所谓的附近，是我们根据坐标信息搜索出来的
    private ArrayList<LocationRelation> nearbyList = new ArrayList<>();
    private PribeNexTagLoader loader;

    private boolean canEdit = true; // 是否允许编辑

    /**
     * Weak references, so this view does not keep its host alive. When neither is set, or both
     * have been cleared, opening search and the location-enable prompt do nothing.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    public PribeNexAddLocLayout(Context context) {
        super(context);
        initViews();
    }

    public PribeNexAddLocLayout(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    public PribeNexAddLocLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Children are looked up in onFinishInflate, which runs when this layout is itself inflated
     * from XML. Every setter that touches the child views depends on that having happened.
     */
    private void initViews() {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.pribenex_add_location, this);
        loader = new PribeNexTagLoader(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        recyclerView = findViewById(R.id.recycler_location);
        recyclerView.setVisibility(GONE); // 附近位置列表，默认隐藏

        titleView = findViewById(R.id.location_title);
        subtitleView = findViewById(R.id.location_subtitle);
        iconView = findViewById(R.id.location_icon);
        arrowView = findViewById(R.id.location_arrow);
        dividerView = findViewById(R.id.title_divider);
        subtitleView.setVisibility(GONE);
        dividerView.setVisibility(VISIBLE);

        locationLayout = findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(this::onLocationClick);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Each item gets a 10dp right gap and the first item also a 15dp left gap; adding
                // 0.5 rounds to the nearest pixel. At density 3 that is 30 px and 45 px.
                outRect.right = (int) (10 * App.density + 0.5);
                if (pos == 0) {
                    outRect.left = (int) (15 * App.density + 0.5);
                }
            }
        });

        adapter = new GeoAddressAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this::onAddressItemClick);

        // 点击箭头：已选中地点时清空地点，否则检查定位
        arrowView.setOnClickListener(this::onArrowClick);
    }

    private void onLocationClick(View v) {
        if (!canEdit) return;
        requestLocationPermission();
    }

    private void onAddressItemClick(int pos, Object item, View v) {
        if (item != null) { // 选中某个附近位置
            LocationRelation relation = (LocationRelation) item;
            // setSelectedAddress hides the nearby list before the listener hears of the choice.
            setSelectedAddress(pos, relation);
            if (locationListener != null) {
                locationListener.onLocationSelected(relation);
            }
        } else { // 没有具体位置，这时候打开搜索
            openSearch();
        }
    }

    private void onArrowClick(View v) {
        if (!canEdit) return;
        if (arrowView.isChecked()) { // 这个按钮已经是勾选的状态了，此时点击应该是清空地点
            if (selectedAddress != null) {
                setSelectedAddress(-1, null);
                if (locationListener != null) {
                    locationListener.onLocationSelected(null);
                }
            } else {
                // The arrow is checked but nothing is selected, so it opens search instead of
                // clearing.
                openSearch();
            }
        } else {
            // An unchecked arrow takes the same permission route as a tap on the title row.
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        if (PermissionUtil.hasLocationPermission(getContext())) {
            if (PermissionUtil.isLocationEnabled(getContext())) {
                // With a place already selected, this does nothing; clearing is done through the
                // arrow.
                if (selectedAddress == null) {
                    openSearch();
                }
            } else {
                if (activityRef != null && activityRef.get() != null) {
                    PermissionUtil.promptEnableLocation(activityRef.get(), 23000);
                } else if (fragmentRef != null && fragmentRef.get() != null) {
                    PermissionUtil.promptEnableLocationFragment(fragmentRef.get(), 23000);
                }
            }
        } else {
            Activity activity = activityRef != null? activityRef.get() : null;
            Fragment fragment = fragmentRef != null? fragmentRef.get() : null;
            // 需要展示权限说明时直接再次请求权限，否则交给 PermissionUtil 提示
            boolean showRationale = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                    ((activity != null && activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) ||
                            (fragment != null && fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)));
            if (showRationale) {
                // The LinkedHashSet keeps fine location before coarse in the request array.
                LinkedHashSet<String> permissionSet = new LinkedHashSet<>();
                permissionSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionSet.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                String[] permissions = permissionSet.toArray(new String[0]);
                if (activity != null) {
                    // The grant result comes back to the host's onRequestPermissionsResult under
                    // request code 23000.
                    activity.requestPermissions(permissions, 23000);
                } else {
                    // Reached only when activity is null, and a true showRationale then requires
                    // fragment to be non-null.
                    fragment.requestPermissions(permissions, 23000);
                }
            } else {
                PermissionUtil.promptAppLocationPermission(activity, fragment, 0);
            }
        }
    }

    public void refreshNearby(Coordinates coordinates) {
        // Does nothing unless setShowNearby(true) has been called.
        if (showNearby) {
            loadNearby(coordinates);
        }
    }

    private void loadNearby(Coordinates coordinates) {
        // Repeated coordinates skip the reload, as decided by Coordinates.equals. Because the
        // field is stored before the load finishes, a repeat call during loading is skipped too.
        if (this.coordinates != null) {
            if (this.coordinates.equals(coordinates)) return;
        }
        this.coordinates = coordinates;
        loader.loadTagsByLocation(coordinates, null, new PribeNexTagLoader.TagsCallback() {
            @Override
            public void onTagsLoaded(@Nullable List<LocationRelation> list, Object tag) {
                // Each result replaces the whole list; a null list empties it, and
                // updateNearbyVisibility then hides the recycler.
                nearbyList.clear();
                if (list != null) {
                    nearbyList.addAll(list);
                }
                adapter.setTagList(nearbyList);
                updateNearbyVisibility();
            }
        });
    }

    // 跳转到搜索位置的页面
    private void openSearch() {
        if (!PribeNexUtils.isClickAllowed()) {
            return;
        }
        Intent i = new Intent(getContext(), ActivitySearchGeoAddress.class);
        ArrayList<LocationRelation> tmpList = new ArrayList<>();
        // Places whose relation type is 100 are left out of the list sent to search.
        for (LocationRelation relation : nearbyList) {
            if (relation.getRelationType() != 100) {
                tmpList.add(relation);
            }
        }
        i.putExtra("extra_nearby_list", tmpList);
        i.putExtra("extra_select_index", selectedIndex);
        // Only lon and lat are copied into a fresh LocationRelation, to pass the search point
        // along.
        if (coordinates != null) {
            LocationRelation extraLoc = new LocationRelation();
            extraLoc.setLon(coordinates.getLon());
            extraLoc.setLat(coordinates.getLat());
            i.putExtra("extra_nearby_location", extraLoc);
        }

        // The Activity is preferred over the Fragment. The search result returns to that host's
        // onActivityResult under request code 4, not to this view.
        if (activityRef != null && activityRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(activityRef.get());
            activityRef.get().startActivityForResult(i, 4);
        } else if (fragmentRef != null && fragmentRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(fragmentRef.get().getActivity());
            fragmentRef.get().startActivityForResult(i, 4);
        }
    }

    /**
     * 刷新 recyclerView 的显示隐藏；条件：
     * 1、PermissionUtil 的两项定位检查都通过
     * 2、没有选中附近位置
     * 都满足且附近位置列表不为空时，显示附近位置列表 recyclerView
     */
    private void updateNearbyVisibility() {
        boolean shouldShow = PermissionUtil.hasLocationPermission(getContext()) &&
                PermissionUtil.isLocationEnabled(getContext()) &&
                selectedAddress == null;
        if (shouldShow) {
            recyclerView.setVisibility(nearbyList.size() > 0? VISIBLE : GONE);
        } else {
            recyclerView.setVisibility(GONE);
        }
    }

    /* ----------------------------------------------- 接下来的一些方法，是简单的 setter 和 getter ------------------------------------------------- */
    public LocationRelation getSelectedAddressInfo() {
        return selectedAddress;
    }

    public boolean isShowNearby() {
        return showNearby;
    }

    public void cancelNearbyLoad() {
        loader.dispose();
    }

    public void setDividerVisible(boolean isVisible) {
        // The divider is looked up on each call rather than cached in a field.
        View divider5 = findViewById(R.id.divider5);
        divider5.setVisibility(isVisible? VISIBLE : GONE);
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
    public void setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void setSelectedAddress(int index, LocationRelation relation) {
        selectedIndex = index;
        selectedAddress = relation;
        // Clearing restores the prompt title and checks visibility again, so the nearby list can
        // reappear.
        if (relation == null) {
            titleView.setText("你的位置");
            titleView.setChecked(false);
            iconView.setChecked(false);
            iconView.invalidate();
            arrowView.setChecked(false);
            subtitleView.setVisibility(GONE);
            dividerView.setVisibility(VISIBLE);
            updateNearbyVisibility();
        } else {
            titleView.setText(relation.getDisplayName());
            titleView.setChecked(true);
            iconView.setChecked(true);
            iconView.invalidate();
            // A selected place always hides the nearby list, whatever the permission state.
            recyclerView.setVisibility(GONE);
            arrowView.setChecked(true);
            // When a full address exists it replaces the divider as the subtitle; otherwise the
            // divider stays.
            if (!TextUtils.isEmpty(relation.getRelationFullAddress())) {
                subtitleView.setText(relation.getRelationFullAddress());
                subtitleView.setVisibility(VISIBLE);
                dividerView.setVisibility(GONE);
            } else {
                subtitleView.setVisibility(GONE);
                dividerView.setVisibility(VISIBLE);
            }
        }
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        // INVISIBLE keeps the arrow's space, so the row does not shift. Both click handlers also
        // check canEdit.
        locationLayout.setClickable(canEdit);
        arrowView.setVisibility(this.canEdit? VISIBLE : INVISIBLE);
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * With the location permission granted, fills the nearby places at once from the last known
     * position (the cached coordinates); the host refreshes them when a new fix comes.
     */
    public void setAutoLocate(boolean autoLocate) {
        // refreshNearby acts only when showNearby is on, so setShowNearby(true) must come before
        // this call for anything to load.
        if (autoLocate && PermissionUtil.hasLocationPermission(getContext())) {
            Coordinates cached = com.draleren.expressnews.more.set.SharedSettings.getCachedCoordinates(getContext());
            if (cached != null) {
                refreshNearby(cached);
            }
        }
    }

    public void setShowNearby(boolean showNearby) {
        this.showNearby = showNearby;
        // Turning nearby off also hides the whole layout.
        setVisibility(showNearby? VISIBLE : GONE);
    }

    /**
     * 选中或清空地点之后，通知外层
     */
    public interface LocationListener {
        void onLocationSelected(LocationRelation relation);
    }
}
