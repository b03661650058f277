/*
 * Hosts one SearchAddressFragment in the content frame and builds it from the launching intent's
 * extras: a search key, a nearby list, a nearby location, an initial selection index and a
 * switch-location flag. On creation the fragment is looked up by tag first, so a fragment restored
 * by the framework is shown again rather than duplicated. Closing the activity plays a slide-down
 * exit animation.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;

public class ActivitySearchGeoAddress extends SlideBackAppCompatActivity {

    private static final String TAG = ActivitySearchGeoAddress.class.getSimpleName();

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so it replaces the closing transition: 0 means no enter
        // animation for the screen underneath, while this one slides out to the bottom.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard appears, and asks for the
        // keyboard to be visible when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.pribenex_activity_search_geo);
        setupFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent() calls would still return the intent that first
        // launched the activity.
        setIntent(intent);
    }

    @Override
    protected void setupFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String fragmentTag = TAG;
        // The tag is the class's simple name; a fragment the manager restored after recreation is
        // found here and reused.
        Fragment mainFragment = fragmentManager.findFragmentByTag(fragmentTag);
        Intent intent = getIntent();
        boolean isSwitchLocation = intent.getBooleanExtra("extra_is_switch_location", false);
        if (mainFragment == null) {
            // The place key is always passed as an empty string.
            String placeKey = "";
            String searchKey = intent.getStringExtra("search_key");
            ArrayList nearbyList = (ArrayList) intent.getSerializableExtra("extra_nearby_list");
            LocationRelation nearbyLocation = (LocationRelation) intent.getSerializableExtra("extra_nearby_location");
            // Falls back to -1 when the caller sent no index.
            int initSelect = intent.getIntExtra("extra_select_index", -1);
            mainFragment = SearchAddressFragment.newInstance(placeKey, searchKey, nearbyList, nearbyLocation, initSelect, isSwitchLocation);
            fragmentTransaction.replace(R.id.content_frame, mainFragment, fragmentTag);
        } else {
            fragmentTransaction.show(mainFragment);
        }
        // Allowed even after state is saved; the cost is that this change can be lost if the
        // activity is later restored from that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
