/*
 * Shows a venue's photos in a two-column grid and can scroll to one chosen photo, and it also
 * sends an analytics event for the current tab. The host sets the photo list, venue and target id
 * through the setters; `onCreateView` reads them the first time it builds the view. The tab name
 * and business id come from saved state or from the arguments. Only those two values are written
 * back in `onSaveInstanceState`. The root view is inflated once and kept, so later `onCreateView`
 * calls reuse it.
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
import au.com.belvonor.android.R.id;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.local.venue.recommendation.adapter.BizAlbumListAdapter;

import app.layout.GridHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import display.DensityUtil;

import app.util2.RecyclerUtils;
import app.alvidor.AlviDorUtils;

public class BizAlbumListFragment extends BaseRecycleViewFragment {
    private View rootView;
    private Activity activity;
    private DelegateAdapter delegateAdapter;
    private ArrayList<ImageBean> photoList;
    private String tabName;
    private String businessId;
    private DealVenue venue;
    /**
     * Id of the photo to scroll to. Zero or below means no target, so `onCreateView` falls back to
     * `scrollPosition`.
     */
    private int targetId = 0;
    private int scrollPosition = 0;

    /**
     * Pairs a `VirtualLayoutManager` with a `DelegateAdapter`. It must run before `setupAdapter`,
     * which hands its sub-adapters to `delegateAdapter`.
     */
    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(id.recycler_view);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
    }


    /**
     * Puts the tab name and business id in the arguments. `onCreateView` reads them back when
     * there is no saved state.
     */
    public static BizAlbumListFragment newInstance(String tabName,String businessId) {
        Bundle args = new Bundle();
        BizAlbumListFragment fragment = new BizAlbumListFragment();
        args.putString("tabName",tabName);
        args.putString("businessId", businessId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Position 0 is ignored, as is a missing `RecyclerView`. A target at index 0 therefore causes
     * no scroll.
     */
    private void scrollToPosition(int position,int offset) {
        if (position > 0 && recyclerView != null) {
            RecyclerUtils.scrollToPositionWithOffset2(recyclerView, position, offset);
        }
    }

    /**
     * Builds a single grid sub-adapter. It has 2 columns, and 3dp converted to pixels is used as
     * the top margin and both gaps. The current `photoList` and `venue` are handed over here, so
     * they must be set before the first `onCreateView`.
     */
    private void setupAdapter() {
        GridHelper grid = new GridHelper(2);
        grid.setAutoExpand(false);
        int padding = DensityUtil.dpToPx(3.0F);
        grid.setMargin(0, padding, 0, 0);
        grid.setVGap(padding);
        grid.setHGap(padding);

        BizAlbumListAdapter gridAdapter = new BizAlbumListAdapter(activity, grid);
        gridAdapter.setImageList(photoList);
        gridAdapter.setVenue(venue);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(gridAdapter);


        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Searches the list in order for the first photo whose id equals `targetId`. Null entries are
     * skipped but still counted, so the index matches the adapter position. Example: ids [5, null,
     * 12] with target 12 give index 2, and the list scrolls to position 2 with offset 0.
     */
    private void scrollToTargetId() {
        if (targetId > 0 && photoList != null) {
            int index = 0;
            Iterator<ImageBean> it = photoList.iterator();
            while (it.hasNext()) {
                ImageBean photo = it.next();
                if (photo != null && photo.getId() == targetId) {
                    scrollToPosition(index,0);
                    break;
                }
                index++;
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved state takes priority over the original arguments.
        if (savedInstanceState != null) {
            tabName = savedInstanceState.getString("tabName");
            businessId = savedInstanceState.getString("businessId");
        } else if (getArguments() != null) {
            tabName= getArguments().getString("tabName");
            businessId = getArguments().getString("businessId");
        }

        // The view and adapter are built only on the first call; a recreated view keeps the
        // adapter built then.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_biz_album_list,
                    container, false);
            initRecyclerView(rootView);

            setupAdapter();

            // A target photo id wins over a plain scroll position.
            if (targetId>0) {
                scrollToTargetId();
            } else if (scrollPosition > 0) {
                scrollToPosition(scrollPosition,0);
            }

        } else {
            // the cached view is reused, so detach it from its previous parent first
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {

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

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tabName", tabName);
        outState.putString("businessId", businessId);
    }


    public void setPhotoList(ArrayList<ImageBean> photoList) {
        this.photoList = photoList;
    }

    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * Builds an event identifier from a prefix chosen by the tab, followed by the formatted
     * region, "bid:" plus business id, and venue name. Region and name stay empty when no venue is
     * set. Only the "all" tab passes the region as an extra argument. Any tab other than "all",
     * "menu" or "post" sends nothing.
     */
    public void reportPhotoEvent() {
        String region = "";
        String venueName = "";
        if (venue !=null) {
            region = venue.getRegionName();
            venueName = venue.getName();
        }
        if ("all".equals(tabName)) {
            String identifier = "local-biz-photos-all"+ AlviDorUtils.formatArrow(region, true)+AlviDorUtils.formatArrow("bid:"+businessId, true)+AlviDorUtils.formatArrow(venueName, true);
            AlviDorUtils.sendAnalyticsSimple(activity, identifier, region, "");
        }

        if ("menu".equals(tabName)) {
            String identifier = "local-biz-photos-carte"+ AlviDorUtils.formatArrow(region, true)+AlviDorUtils.formatArrow("bid:"+businessId, true)+AlviDorUtils.formatArrow(venueName, true);
            AlviDorUtils.sendAnalyticsSimple(activity, identifier, "", "");
        }

        if ("post".equals(tabName)) {
            String identifier = "local-biz-photos-post"+ AlviDorUtils.formatArrow(region, true)+AlviDorUtils.formatArrow("bid:"+businessId, true)+AlviDorUtils.formatArrow(venueName, true);
            AlviDorUtils.sendAnalyticsSimple(activity, identifier, "", "");
        }
    }

}
