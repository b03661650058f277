package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexNearbyV2ActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePostsAroundTheGivenPlaceUnderItsName() {
        LocationRelation place = new LocationRelation();
        place.setRelationType(LocationRelation.TYPE_LOC_BUSINESS);
        place.setRelationName("Bondi Icebergs");
        place.setLat(-33.89);
        place.setLon(151.27);
        // As DeepLinkRouter.openPribeNexNearbyWithAddress starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexNearbyV2Activity.class)
                .putExtra("geoAddressInfo", place);
        PribeNexNearbyV2Activity activity = Robolectric.buildActivity(PribeNexNearbyV2Activity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PribeNexNearbyV2Fragment);
        assertEquals("Bondi Icebergs", ((TextView) activity.findViewById(R.id.location_title)).getText().toString());
    }
}
