/*
 * Hosts the two-tab shopping guide screen, where a ViewPager holds a recommend page and a list
 * page and a MagicIndicator is bound to the two tab titles. Views are inflated in onCreateView and
 * wired in initData from onViewCreated, and a first-run check there may forward to the welcome
 * screen through the navigation controller. An activity-scoped GuideCenterViewModel is shared with
 * other fragments: a primary-data change re-sends the page-view event for the visible tab, and a
 * secondary-data change refreshes that tab's list. Channel edits come back from
 * ChannelSettingActivity and are broadcast on the EventBus as a CategoriesEvent.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchNavigator;
import com.draleren.expressnews.shoppingguide.revision.GuideCenterViewModel;
import com.draleren.expressnews.shoppingguide.revision.activity.ChannelSettingActivity;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;

import event.CategoriesEvent;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.util2.IndicatorHelper;
import app.util2.PribeNexUtils;
import app.util2.ScreenUtil;

public class GuideCenterFragment extends BaseSimpleFragment {

    /**
     * Order must match the fragments added in initData: index 0 is the recommend page and index 1
     * is the list page, which the tracking and refresh code also assume.
     */
    private static final String[] tabTitles = new String[]{"推荐", "最新"};

    private GuideCenterViewModel viewModel;
    /**
     * Starts empty and is replaced in onCreate by the source_id argument, which sets it to null
     * when the bundle lacks that key.
     */
    private String sourceId = "";
    private ViewPager viewPager;
    /**
     * Both page references are kept so refreshCurrentList can reach the visible page directly
     * instead of going through the adapter.
     */
    private RecommendFragment recommendFragment;
    private ShoppingGuideListFragment shoppingGuideListFragment;
    private View rootView;

    /**
     * Registered as a field initializer because the activity-result API requires registration
     * before the fragment is created, and registering later throws.
     */
    private ActivityResultLauncher<Intent> channelSettingLauncher = registerForActivityResult(new ActivityResultContract<Intent, List<CategoryNode>>() {
        @androidx.annotation.NonNull
        @Override
        public Intent createIntent(@androidx.annotation.NonNull Context context, Intent input) {
            // The input Intent is ignored, which is why onSettingClick can launch with null.
            return new Intent(getContext(), ChannelSettingActivity.class);
        }

        @Override
        public List<CategoryNode> parseResult(int resultCode, @Nullable Intent intent) {
            // A cancelled or data-less result becomes null, and onChannelsChanged drops it, so
            // only a confirmed edit is broadcast.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return (List<CategoryNode>) intent.getSerializableExtra("extra_new_category_list");
            }
            return null;
        }
    }, result -> onChannelsChanged(result));

    private void onChannelsChanged(List<CategoryNode> result) {
        if (result != null) {
            EventBus.getInstance().post(new CategoriesEvent(hashCode(), result));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceId = arguments.getString("source_id");
        }

        // Scoped to the activity, so GuideMainFragment's lookup with requireActivity() gets this
        // same ViewModel and its refresh calls reach these observers.
        viewModel = new ViewModelProvider(requireActivity()).get(GuideCenterViewModel.class);

        // The fragment itself is the lifecycle owner here, and both handlers ignore the emitted
        // value, using each emission only as a trigger.
        viewModel.getPrimaryData().observe(this, result -> {
            onViewModelFirstChange(result);
        });

        viewModel.getSecondaryData().observe(this, result -> {
            onViewModelSecondChange(result);
        });
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On notched screens the title bar grows by the notch height and is padded down by the
        // same amount. For example, a 48px bar with a 30px notch becomes 78px tall, with its
        // content starting 30px down.
        if (getContext() != null && ScreenUtil.hasNotch(getContext())) {
            int notchHeight = ScreenUtil.getNotchHeight(getContext());
            View titleBar = view.findViewById(R.id.title_bar);
            int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.getLayoutParams().height = titleBarHeight + notchHeight;
            titleBar.setPadding(0, notchHeight, 0, 0);

            setStatusBarLight(true);
        }

        // Must run after onCreateView has stored rootView, because initData finds every view
        // through it.
        initData();

        // Forwards to the welcome screen only when the guide is not yet marked as shown and login
        // info exists; without login info the user stays here.
        if (getContext() != null && !SharedSettings.isShoppingGuideFirstShown(getContext()) && PribeNexUtils.hasLoginInfo(getContext())) {
            Navigation.findNavController(rootView).navigate(R.id.action_guide_center_to_welcome);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_center, container, false);
        return rootView;
    }

    @Override
    protected void initData() {
        View btnBack = rootView.findViewById(R.id.btn_back);
        View btnSearch = rootView.findViewById(R.id.btn_search);
        // Inside MainActivity the back button is hidden. Elsewhere it finishes the host activity,
        // and the search button is re-anchored to the left of the settings button with its left
        // constraint cleared.
        if (getActivity() instanceof MainActivity) {
            btnBack.setVisibility(View.GONE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(view -> onBackClick(view));
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) btnSearch.getLayoutParams();
            lp.rightToLeft = R.id.btn_setting;
            lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        }
        btnSearch.setOnClickListener(view -> onSearchClick(view));
        rootView.findViewById(R.id.btn_setting).setOnClickListener(view -> onSettingClick(view));

        viewPager = rootView.findViewById(R.id.view_pager);
        MagicIndicator indicator = rootView.findViewById(R.id.indicator);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // After re-creation the child FragmentManager may already hold these pages, so existing
        // instances are reused instead of adding duplicates; findChildFragment returns the first
        // match of each type.
        RecommendFragment existingRecommend = findChildFragment(RecommendFragment.class);
        ShoppingGuideListFragment existingList = findChildFragment(ShoppingGuideListFragment.class);
        fragments.add(recommendFragment = existingRecommend != null ? existingRecommend : RecommendFragment.newInstance(sourceId));
        fragments.add(shoppingGuideListFragment = existingList != null ? existingList : ShoppingGuideListFragment.newInstance());
        // A limit of 2 keeps both pages alive while the other is shown, so neither page is
        // destroyed on a tab switch.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), fragments, null));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch reports a screen view for the newly selected tab.
                trackPageView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        IndicatorHelper.bindOffsetTabs(indicator, viewPager, tabTitles, true, 0);

    }

    /**
     * Scans the current child fragments linearly and returns null when no instance of the type
     * exists yet.
     */
    private <T extends Fragment> T findChildFragment(Class<T> type) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onSearchClick(View v) {
        trackSearchClick();
        SearchNavigator.openSearchIndexDefault(getContext(), "");
    }

    private void onSettingClick(View v) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.source = "dm";
        // The reorder click is tracked before the login check, so it is recorded even when the
        // settings screen is refused.
        AnalyticsTracker.instance.trackActionWithDimensions(
                "dm-guide-click",
                "click-dm-guide-recommend-reorder",
                AnalyticsKeyBuilder.pageKeyFor("guiderecommend"),
                event
        );

        if (getContext() != null) {
            // Without login info, a toast explains the requirement and the settings activity is
            // not started.
            if (!PribeNexUtils.hasLoginInfo(getContext())) {
                ToastUtils.showBottomCustomToast("请登陆应用或者在设置中允许应用获取手机识别码后点击该设置项");
                return;
            }
            channelSettingLauncher.launch(null);
        }

    }

    /**
     * Acts on whichever tab is visible: index 0 scrolls the recommend page to the top and
     * refreshes it, and index 1 calls autoRefreshIfIdle on the list page. Nothing happens until
     * initData has set the pager.
     */
    public void refreshCurrentList() {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0 && recommendFragment != null) {
                recommendFragment.scrollToTopAndRefresh();
            } else if (currentItem == 1 && shoppingGuideListFragment != null) {
                shoppingGuideListFragment.autoRefreshIfIdle();
            }
        }
    }

    private void onViewModelFirstChange(Object result) {
        trackExposure();
    }

    private void onViewModelSecondChange(Object result) {
        refreshCurrentList();
    }


    /**
     * Reads the pager's current item. Index 0 reports the screen as dm-guide-recommend, and any
     * other index reports it as dm-guide-new.
     */
    private void trackPageView() {
        int index = viewPager.getCurrentItem();
        if (index > -1) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "guide";
            event.source = "dm";
            String pageId = "dm-guide-recommend";
            if (index == 0) {
            } else {
                pageId = "dm-guide-new";
            }
            AnalyticsTracker.instance.trackScreenWithDimensions(pageId, event);
        }
    }

    /**
     * Both the action and the page key follow the visible tab. Index 0 gives
     * click-dm-guide-recommend-search with page key guiderecommend; any other index gives
     * click-dm-guide-new-search with guidenew.
     */
    private void trackSearchClick() {
        int index = viewPager.getCurrentItem();
        if (index > -1) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "guide";
            event.source = "dm";
            String eventId = "dm-guide-click";
            String action = "click-dm-guide-recommend-search";
            if (index == 0) {
            } else {
                action = "click-dm-guide-new-search";
            }
            AnalyticsTracker.instance.trackActionWithDimensions(
                    eventId, action,
                    AnalyticsKeyBuilder.pageKeyFor(index == 0 ? "guiderecommend" : "guidenew"),
                    event
            );
        }
    }

    /**
     * Public entry point that the primary-data observer uses to re-report the visible tab.
     */
    public void trackExposure() {
        trackPageView();
    }
}
