/*
 * Starts OutletMapActivity with a BFMall in the "cache" extra and checks that the layout's map
 * slot holds a SupportMapFragment.
 */
package com.draleren.expressnews.bf.out.info.map;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFMall;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class OutletMapActivityTest {

    @Test
    public void hostsTheMapOfTheOutletGiven() {
        // The mall's coordinates are strings, as its fields are declared; the test asserts only
        // the fragment's type, not the position shown.
        BFMall mall = new BFMall();
        mall.id = "m1";
        mall.name = "Desert Hills";
        mall.latitude = "33.9245";
        mall.longitude = "-116.8167";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutletMapActivity.class);
        intent.putExtra("cache", mall);
        OutletMapActivity activity = Robolectric.buildActivity(OutletMapActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }
}
