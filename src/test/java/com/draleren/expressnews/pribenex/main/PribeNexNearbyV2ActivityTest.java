package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void showsThePostsAroundTheGivenPlaceUnderItsName() throws Exception {
        Object[][] posts = {{"Sunrise swim at the pool", -33.90, 151.26}, {"Coogee coffee", -33.92, 151.25}, {"Perth sunset", -31.95, 115.86}};
        for (Object[] p : posts) {
            java.util.Map<String, Object> post = new java.util.HashMap<>();
            post.put("title", p[0]);
            post.put("contentType", "post");
            post.put("geoAddressInfo", com.alibaba.fastjson.JSON.parseObject("{\"lat\": " + p[1] + ", \"lon\": " + p[2] + "}"));
            backend.data().seed("post", post);
        }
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
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Coogee coffee");
        com.draleren.expressnews.OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 200, "Sunrise swim at the pool");
        assertFalse(com.draleren.expressnews.OnScreen.shows(activity.getWindow().getDecorView(), "Perth sunset"));
    }

    @Test
    public void withoutAPlaceItTakesTheCityOfTheDevicesAddress() throws Exception {
        for (String[] c : new String[][] {{"Melbourne", "203.0.113.9"}, {"Sydney", null}}) {
            java.util.Map<String, Object> city = new java.util.HashMap<>();
            city.put("nameEn", c[0]);
            city.put("ip", c[1]);
            city.put("lat", -33.87);
            city.put("lon", 151.21);
            backend.data().seed("nearbycity", city);
        }
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexNearby(from);
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PribeNexNearbyV2Activity activity = Robolectric.buildActivity(PribeNexNearbyV2Activity.class, started).setup().get();
        TextView title = activity.findViewById(R.id.location_title);
        long end = System.currentTimeMillis() + 15000;
        while (!"Sydney".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("Sydney", title.getText().toString());
    }
}
