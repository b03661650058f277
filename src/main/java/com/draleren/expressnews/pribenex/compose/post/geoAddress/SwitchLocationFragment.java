/*
 * Shows address search as a bottom sheet dialog by embedding a switch-location
 * SearchAddressFragment in a child container. When the embedded fragment reports a result, it goes
 * to the caller's ResultCallback and then the sheet closes. Tapping the gap above the content also
 * closes the sheet. On each start the sheet is stretched to full height, made transparent and
 * expanded, then set up once more after layout through a posted call. The search key, location and
 * callback come only from the three-argument constructor; an instance made with the no-argument
 * constructor, such as one the framework recreates, holds nulls.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mb.library.app.App;

import callback.ResultCallback;
import display.DensityUtil;

public class SwitchLocationFragment extends BottomSheetDialogFragment {

    private LocationRelation location;
    private String searchKey;
    /**
     * May be null; onSearchResult then only dismisses the sheet.
     */
    private ResultCallback resultListener;

    public SwitchLocationFragment() {
    }

    public SwitchLocationFragment(String searchKey, LocationRelation location, ResultCallback resultListener) {
        this.location = location;
        this.searchKey = searchKey;
        this.resultListener = resultListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pribenex_switch_location_fragment, container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SearchAddressFragment f = SearchAddressFragment.newInstance(
                searchKey,
                null,
                null,
                location,
                -1,
                true);
        // Whether a child is already there, such as one restored after recreation, or the
        // container is empty, a new instance goes in. Only that new instance gets the callback set
        // below.
        Fragment existFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (existFragment == null) {
            fragmentTransaction.add(R.id.fragment_container, f);
        } else {
            fragmentTransaction.replace(R.id.fragment_container, f);
        }
        fragmentTransaction.commitAllowingStateLoss();
        
        View topGap = view.findViewById(R.id.search_top_gap);
        topGap.setOnClickListener(this::onTopGapClick);
        
        // Wires results from the embedded search to onSearchResult, which forwards them and
        // dismisses.
        f.setCallback(this::onSearchResult);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the Material container that wraps this fragment's view inside
            // the dialog. It is made full height and transparent so this fragment's own layout
            // decides what shows.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            setupBottomSheet(bottomSheetBehavior);
        }
    
        View v = getView();
        if (v != null) {
            // Posted so it runs after layout, when the view's parent is the sheet container with
            // CoordinatorLayout params; the setup is then applied again.
            v.post(() -> expandBottomSheet(v));
        }
    }
    
    private void expandBottomSheet(View v) {
        View mBottomSheet = (View) v.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mBottomSheet.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior<?>) behavior;
            setupBottomSheet(bottomSheetBehavior);
        }
    }
    
    private void setupBottomSheet(BottomSheetBehavior<?> bottomSheetBehavior) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Dragging down cannot hide the sheet; the top gap, a search result or the dialog's own
        // dismissal closes it.
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setSkipCollapsed(false);
        // The peek height is the screen's long side minus the status bar. For example, 2400 - 80 =
        // 2320 px.
        int height = App.screenLongSide - DensityUtil.getStatusBarHeight(getContext());
        bottomSheetBehavior.setPeekHeight(height);
    }

    private void onSearchResult(int status, Intent resultIntent) {
        if (resultListener != null) {
            resultListener.onResult(status, resultIntent);
        }
        // Dismisses whether or not a listener was set.
        dismiss();
    }

    private void onTopGapClick(View v) {
        dismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
