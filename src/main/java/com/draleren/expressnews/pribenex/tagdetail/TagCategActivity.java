/*
 * Shows the deals of one channel category in a DealListFragment, under a title bar named after the
 * category. The category comes from the Serializable "category" extra. Its name is read before
 * setupContent and startTask(0), and setupTitleBar uses it as the centered title.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.home.DealListFragment;

import java.io.Serializable;

import app.category.ChannelCategory;

public class TagCategActivity extends SlideBackAppCompatActivity {
    DealListFragment dealFragment;
    private String categoryName;
    FragmentManager fragmentManager;

    @Override
    protected void setupTitleBar() {
        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        titleView.setCenterText(categoryName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tagcategoryactivity);
        Intent intent = getIntent();
        Serializable ser = intent.getSerializableExtra("category");
        ChannelCategory category = null;
        // A missing extra or one of another type leaves category and categoryName null, so the
        // title is empty and the fragment gets a null category.
        if (ser instanceof ChannelCategory) {
            category = (ChannelCategory) ser;
            categoryName = category.getName_ch();
        }
        setupContent();
        startTask(0);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A fragment restored from saved state is reused; a new one is added only when none exists.
        dealFragment = (DealListFragment) fragmentManager.findFragmentById(R.id.content_frame);
        if (dealFragment == null) {
            dealFragment = DealListFragment.newInstance(category);
            ft.add(R.id.content_frame, dealFragment);
        } else {
            ft.show(dealFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onLeftTitleClick(View view) {
        // The back icon closes the screen.
        finish();
    }

}
