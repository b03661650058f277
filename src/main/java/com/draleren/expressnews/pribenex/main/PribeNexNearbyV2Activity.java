/*
 * Shows the nearby fragment as the activity's whole content inside a slide-back activity, creating
 * it only when none is attached yet.
 */
package com.draleren.expressnews.pribenex.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * The nearby posts (DeepLinkRouter.openPribeNexNearby, openPribeNexNearbyWithAddress): hosts
 * PribeNexNearbyV2Fragment, around the place given as "geoAddressInfo" or else around the user.
 */
public class PribeNexNearbyV2Activity extends SlideBackAppCompatActivity {
    private static final String TAG = PribeNexNearbyV2Activity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation or a process restore, the fragment manager already holds the fragment
        // under TAG, so this check keeps a second copy from being stacked over it.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            // getSerializableExtra returns null when the extra is absent, which picks the user's
            // own location below.
            LocationRelation address = (LocationRelation) getIntent().getSerializableExtra("geoAddressInfo");
            PribeNexNearbyV2Fragment fragment = address != null
                    ? PribeNexNearbyV2Fragment.newInstanceWithAddress(address)
                    : PribeNexNearbyV2Fragment.newInstance();
            // Replacing into android.R.id.content means the activity needs no layout of its own;
            // commit is asynchronous, so the fragment attaches after onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, TAG).commit();
        }
    }
}
