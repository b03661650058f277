/*
 * Shows every photo of a venue's dishes in a two-column grid and can open already scrolled to a
 * given photo or dish. Callers pass data through setVenue, setDishes, setBusinessDishId and
 * setPhotoId before the view is created. newInstance stores only tabName and businessId, and
 * onSaveInstanceState keeps those two as well. onCreateView builds the view once: it flattens the
 * dishes into albumItems, hands them to BizAlbumListAdapter inside a DelegateAdapter, then scrolls
 * to the starting position. Later calls reuse the cached rootView, so data set after the first
 * build is not shown.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImageInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.MediaBean;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.local.venue.recommendation.adapter.BizAlbumListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

import display.DensityUtil;

import app.layout.GridHelper;
import app.alvidor.AlviDorUtils;
import app.util2.RecyclerUtils;

public class BizAlbumDishFragment extends BaseRecycleViewFragment {

    private Activity activity;
    private View rootView;

    private DealVenue venue;
    private String businessId;
    private String tabName;

    private DelegateAdapter delegateAdapter;
    private ArrayList<ImageBean> albumItems;
    private ArrayList<DishInfo> dishes;

    /**
     * Zero means "no target" for both ids; only positive values lead to a scroll.
     */
    private int businessDishId = 0;
    private int photoId = 0;
    private int scrollPosition = 0;

    /**
     * The arguments carry only tabName and businessId; the venue, dishes and target ids come
     * through the setters.
     */
    public static BizAlbumDishFragment newInstance(String tabName, String
            businessId) {
        Bundle args = new Bundle();
        BizAlbumDishFragment fragment = new BizAlbumDishFragment();
        args.putString("tabName", tabName);
        args.putString("businessId", businessId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the inherited recyclerView field and gives it a VirtualLayoutManager; the
     * DmDelegateAdapter holds the section adapters installed by setupAdapter.
     */
    private void setupRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, so a recreated fragment keeps its tab and
        // business id.
        if (null != savedInstanceState) {
            tabName = savedInstanceState.getString("tabName");
            businessId = savedInstanceState.getString("businessId");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                tabName = arguments.getString("tabName");
                businessId = arguments.getString("businessId");
            }
        }
        // The whole build, including the starting scroll, runs only when no view is cached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_biz_album_list, container, false);
            setupRecyclerView(rootView);
            buildAlbumItems(dishes);
            setupAdapter();
            scrollToInitialPosition();
        } else {
            // A cached view may still be attached to its previous container, and a view can have
            // only one parent, so it is detached before being returned.
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    // prefer the photo's position, fall back to the first photo of the dish
    private void scrollToInitialPosition() {
        if (businessDishId > 0 && photoId > 0) {
            int targetPosition = findPositionByPhotoId(photoId);
            // A result of 0 also counts as not found, and position 0 needs no scroll because the
            // list starts there. Example: the photo is not found (-1) and the dish's first photo
            // is at 4, so the list scrolls to 4.
            if (targetPosition <= 0) {
                targetPosition = findPositionByDishId(businessDishId);
            }
            if (targetPosition > 0) {
                scrollRecyclerTo(targetPosition, 0);
            }
        } else if (photoId > 0) {
            int targetPosition = findPositionByPhotoId(photoId);
            if (targetPosition > 0) {
                scrollRecyclerTo(targetPosition, 0);
            }
        } else if (businessDishId > 0) {
            int targetPosition = findPositionByDishId(businessDishId);
            if (targetPosition > 0) {
                scrollRecyclerTo(targetPosition, 0);
            }
        } else if (scrollPosition > 0) {
            scrollRecyclerTo(scrollPosition, 0);
        }
    }

    /**
     * Ignores targets that are not positive and does nothing while recyclerView is null.
     */
    private void scrollRecyclerTo(int targetPosition, int scrollOffset) {
        if ((targetPosition > 0) && recyclerView != null) {
            RecyclerUtils.scrollToPositionWithOffset2(recyclerView, targetPosition, scrollOffset);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tabName", tabName);
        outState.putString("businessId", businessId);
    }

    private void setupAdapter() {
        // Two columns without auto-expand; 3dp in pixels becomes the top margin and both gaps.
        GridHelper gridHelper = new GridHelper(2);
        gridHelper.setAutoExpand(false);
        int margin = DensityUtil.dpToPx(3.0f);
        gridHelper.setMargin(0, margin, 0, 0);
        gridHelper.setHGap(margin);
        gridHelper.setVGap(margin);

        BizAlbumListAdapter listAdapter = new BizAlbumListAdapter(activity, gridHelper);
        // albumItems stays null when there were no dishes, and that null is passed to the adapter
        // unchanged.
        listAdapter.setImageList(albumItems);
        listAdapter.setVenue(venue);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();
        adapters.add(listAdapter);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Each image of each dish becomes one ImageBean, in dish order and then image order; dishes
     * without images add nothing. Example: dish A with 2 images, B with none and C with 1 give 3
     * items, positions 0 and 1 from A and 2 from C.
     */
    private void buildAlbumItems(ArrayList<DishInfo> dishes) {
        if (dishes == null || dishes.size() == 0) {
            return;
        }

        int len = dishes.size();
        ArrayList<ImageBean> tempList = new ArrayList<ImageBean>();
        for (int i = 0; i < len; i++) {
            DishInfo dishInfo = dishes.get(i);
            if (dishInfo.getImages() == null) {
                continue;
            }

            int size = dishInfo.getImages().size();
            for (int j = 0; j < size; j++) {
                DishImageInfo dishImageInfo = dishInfo.getImages().get(j);

                ImageBean imageBean = new ImageBean();
                imageBean.setType("local_business_dish_image");
                imageBean.setId(dishImageInfo.id);
                // Each bean carries its dish's id and name, which lets findPositionByDishId find
                // the dish's first photo.
                imageBean.setBusinessDishId(dishInfo.getId());
                imageBean.setLikeNum(dishImageInfo.likeNum);
                imageBean.setShareNum(dishImageInfo.getShareNum());
                imageBean.setImageUrl(dishImageInfo.imageUrl);
                imageBean.setCreateUser(dishImageInfo.getCreateUser());
                imageBean.setIsExcellent(dishImageInfo.getIsExcellent());
                imageBean.setIsCommend(dishImageInfo.isCommend);
                imageBean.setTitle(dishInfo.getName());
                imageBean.setDescription(dishImageInfo.getText());
                imageBean.setCreateTime(dishImageInfo.getCreateTime());
                imageBean.setFormattedCreateTime(dishImageInfo.getFormattedCreateTime());
                tempList.add(imageBean);
            }
        }

        // albumItems is replaced only after the full list is built; null or empty dishes leave the
        // previous value in place.
        albumItems = tempList;
    }

    /**
     * A linear scan that returns the index of the dish's first photo, or -1; null entries still
     * count toward the index.
     */
    private int findPositionByDishId(int dishId) {
        if (dishId <= 0 || albumItems == null) {
            return -1;
        }
        int position = 0;
        for (ImageBean imageBean : albumItems) {
            if (imageBean == null) {
                position++;
                continue;
            }
            if (imageBean.getBusinessDishId() == dishId) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Same scan as findPositionByDishId, but it matches the photo's own id, reading each ImageBean
     * through its MediaBean type.
     */
    private int findPositionByPhotoId(int photoId) {
        if (photoId <= 0 || albumItems == null) {
            return -1;
        }
        int position = 0;
        for (MediaBean mediaBean : albumItems) {
            if (mediaBean == null) {
                position++;
                continue;
            }
            if (mediaBean.getId() == photoId) {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any result only ends the refresh indicator.
     */
    @Override
    public void onResult(Object model, Object exception) {
        clearRefreshing();
    }

    @Override
    public void onClick(View v) {

    }

    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    /**
     * Sends the event only on the "dish" tab. A null venue gives empty region and venue names, and
     * the region is also passed as the second argument.
     */
    public void trackMenuClick() {
        if (!"dish".equals(tabName)) {
            return;
        }

        String regionName = "";
        String venueName = "";
        if (venue != null) {
            regionName = venue.getRegionName();
            venueName = venue.getName();
        }
        AlviDorUtils.sendAnalyticsSimple(activity, "local-biz-photos-menu" + AlviDorUtils.formatArrow(regionName, true) + AlviDorUtils.formatArrow("bid:" + businessId, true) + AlviDorUtils.formatArrow(venueName, true), regionName, "");
    }

    public void setDishes(ArrayList<DishInfo> dishes) {
        this.dishes = dishes;
    }

    /**
     * Read only by scrollToInitialPosition, during the first onCreateView.
     */
    public void setBusinessDishId(int businessDishId) {
        this.businessDishId = businessDishId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }
}
