/*
 * Acts as the outer shell of the shopping guide: it inflates a layout holding a NavHostFragment
 * and installs the shopping-guide navigation graph, passing the optional source_id as start
 * arguments. It also obtains the activity-scoped GuideCenterViewModel and exposes two refresh
 * methods that post a fresh Object to its primary or secondary data. GuideCenterFragment observes
 * those values to re-track exposure or refresh its visible list.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import au.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.shoppingguide.revision.GuideCenterViewModel;

public class GuideMainFragment extends BaseSimpleFragment {

    private GuideCenterViewModel viewModel;

    private String sourceId = null;

    /**
     * Stores the id under source_id, the same key that onCreate reads back.
     */
    public static GuideMainFragment newInstance(String sourceId) {
        GuideMainFragment guideMainFragment = new GuideMainFragment();
        Bundle args = new Bundle();
        args.putString("source_id", sourceId);
        guideMainFragment.setArguments(args);
        return guideMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceId = arguments.getString("source_id");
        }
        // Activity scope makes this the same instance GuideCenterFragment observes, so refresh
        // calls pass between the two fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(GuideCenterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guide_main, container, false);
        Bundle bundle = new Bundle();
        // A null or empty id is left out, so the graph's start destination then receives no
        // source_id key.
        if (!TextUtils.isEmpty(sourceId)) {
            bundle.putString("source_id", sourceId);
        }

        NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // If the nav host is not found in the child manager, no graph is set and the container
        // stays empty.
        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();
            navController.setGraph(R.xml.nav_graph_shopping_guide, bundle);
        }

        return root;
    }

    /**
     * 通过共享的 ViewModel 通知第一路数据的观察者
     */
    public void refreshFirstTab() {
        // A new Object on each call makes every refresh a distinct value, and the observers ignore
        // the payload, treating each emission as a trigger.
        viewModel.setPrimaryData(new Object());
    }

    /**
     * 通过共享的 ViewModel 通知第二路数据的观察者
     */
    public void refreshSecondTab() {
        viewModel.setSecondaryData(new Object());
    }
}
