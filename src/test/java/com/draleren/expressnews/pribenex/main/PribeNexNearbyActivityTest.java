/*
 * Starts PribeNexNearbyActivity with a coordinate point, a title and the switch-location flag. It
 * checks that the activity hosts a PribeNexNearbyFragment, shows the title and the right title,
 * and passes the point's latitude to the fragment inside a LocationRelation.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexNearbyActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePostsAroundTheGivenPointUnderItsTitle() {
        Coordinates point = new Coordinates();
        point.setLat(-33.87);
        point.setLon(151.21);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexNearbyActivity.class);
        // The cast picks putExtra's Parcelable overload for the Coordinates value.
        intent.putExtra("coordinates", (Parcelable) point);
        intent.putExtra("extra_title", "Nearby");
        intent.putExtra("extra_can_switch_location", true);
        PribeNexNearbyActivity activity = Robolectric.buildActivity(PribeNexNearbyActivity.class, intent).setup().get();

        // fragment, titleText and rightTitle are read straight from the activity's fields.
        assertTrue(activity.fragment instanceof PribeNexNearbyFragment);
        assertEquals("Nearby", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.rightTitle.getVisibility());
        // The point's latitude, -33.87, must arrive within 0.0001 in the LocationRelation stored
        // under the fragment's geoAddressInfo argument.
        assertEquals(-33.87, ((com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation)
                activity.fragment.getArguments().getSerializable("geoAddressInfo")).getLat(), 0.0001);
    }
}
