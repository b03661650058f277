/*
 * Hosts the KOL top-list screen: it lays out a title bar, stretched under the status bar when
 * immersive mode is supported, and places a single KolTopListFragment into the content frame under
 * a fixed tag. Each resume reports the "dm-ugc-userchart" screen to AnalyticsTracker, and the back
 * button closes the activity.
 */
package com.draleren.expressnews.kol.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kol.fragment.KolTopListFragment;

import app.util2.ScreenUtil;

public class KolTopListActivity extends SlideBackAppCompatActivity {

    private final static String fragmentTag = KolTopListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kol_list_activity_layout);

        if (ScreenUtil.supportsImmersiveStatusBar(this)) {
            // Extend the title bar under the status bar
            View titleLayout = findViewById(R.id.title_layout);
            ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
            // The bar grows by the top inset and pads its content down by the same amount, so the
            // title row keeps its normal title_bar_height below the status bar.
            params.height = getTopInset() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getTopInset(), 0, 0);

            setLightStatusIcons(true);
        }
        initFragment();
    }

    protected void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        // After recreation the FragmentManager may already hold the tagged fragment; showing it
        // instead of replacing avoids stacking a second list.
        if (fragment == null) {
            ft.replace(R.id.content_frame, KolTopListFragment.newInstance(), fragmentTag);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.instance.trackScreen("dm-ugc-userchart");
    }

    private void onBackClicked(View view) {
        finish();
    }
}
