/*
 * Hosts a LocalHomeNationalFragmentV2 as a child fragment inside its own layout, and logs a home
 * list view for its menu id each time it resumes. menuId and topSourceId are read from saved state
 * and then from the arguments. onSaveInstanceState writes them back to both, so a re-created
 * fragment reads the same values either way.
 */
package com.draleren.expressnews.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import apilog.EventTracker;

import com.draleren.expressnews.local.main.home.LocalHomeNationalFragmentV2;

public class LocalCategoryFragment extends Fragment implements View.OnClickListener {

    private String nationalId;

    private View rootView;
    private LocalHomeNationalFragmentV2 nationalFragment;
    private String topSourceId = "";
    private String menuId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            menuId = savedInstanceState.getString("mId", "");
            topSourceId = savedInstanceState.getString("topSourceId", "");
        }
        // Arguments are read after saved state, so they win. A present arguments bundle always
        // replaces menuId, with "" when it lacks "mId", while topSourceId is replaced only when
        // its key is there.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            menuId = bundle.getString("mId", "");
            if (bundle.containsKey("topSourceId")) topSourceId = bundle.getString("topSourceId", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tab_localcategory, null); // 加载基础的fragment布局
        attachNationalFragment();
        return rootView;
    }

    private void attachNationalFragment() {
        // The child fragment is created once per instance and reused when onCreateView runs again.
        if (nationalFragment == null) {
            nationalFragment = LocalHomeNationalFragmentV2.newInstance(nationalId);
            nationalFragment.setCityId(nationalId);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // 容器中还没有fragment时添加, 否则替换
        if (fragment == null) {
            ft.add(R.id.fragment_container, nationalFragment);
        } else {
            ft.replace(R.id.fragment_container, nationalFragment);
        }
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the cost of that transaction not being kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the cached root view from its parent when the fragment is detached.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a view event with the menu id on every resume, not only the first.
        new EventTracker(getActivity()).trackHomeListView(menuId);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mId", menuId);
        outState.putString("topSourceId", topSourceId);

        // The values are also written into the arguments bundle, so a fragment rebuilt from its
        // arguments gets the current menuId and topSourceId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("mId", menuId);
            bundle.putString("topSourceId", topSourceId);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
