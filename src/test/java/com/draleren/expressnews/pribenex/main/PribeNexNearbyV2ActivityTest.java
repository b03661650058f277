/*
 * Robolectric tests of PribeNexNearbyV2Activity and the posts tab's 附近 page, backed by
 * BackendRule's stub. Tests seed geo-tagged posts and nearbycity records, then start the screen
 * from an intent, through DeepLinkRouter, or through MainActivity. They then wait on the window
 * with OnScreen helpers and assert which posts show, the title given for the place or city, and
 * what the sort, category, place and location controls lead to.
 */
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
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexNearbyV2ActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePostsAroundTheGivenPlaceUnderItsName() throws Exception {
        // Each row holds a title, a latitude and a longitude. The first two lie near the place set
        // below, while the Perth post is about 35 degrees of longitude away (115.86 against
        // 151.27) and must stay off the list.
        Object[][] posts = {{"Sunrise swim at the pool", -33.90, 151.26}, {"Coogee coffee", -33.92, 151.25}, {"Perth sunset", -31.95, 115.86}};
        for (Object[] p : posts) {
            java.util.Map<String, Object> post = new java.util.HashMap<>();
            post.put("title", p[0]);
            post.put("contentType", "post");
            // The coordinates go into a nested geoAddressInfo object, built by concatenating the
            // doubles into JSON text.
            post.put("geoAddressInfo", com.alibaba.fastjson.JSON.parseObject("{\"lat\": " + p[1] + ", \"lon\": " + p[2] + "}"));
            backend.data().seed("post", post);
        }
        LocationRelation place = new LocationRelation();
        // A business-type LocationRelation at -33.89, 151.27, whose name is what the title must
        // show.
        place.setRelationType(LocationRelation.TYPE_LOC_BUSINESS);
        place.setRelationName("Bondi Icebergs");
        place.setLat(-33.89);
        place.setLon(151.27);
        // As DeepLinkRouter.openPribeNexNearbyWithAddress starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexNearbyV2Activity.class)
                .putExtra("geoAddressInfo", place);
        PribeNexNearbyV2Activity activity = Robolectric.buildActivity(PribeNexNearbyV2Activity.class, intent).setup().get();

        // The activity puts PribeNexNearbyV2Fragment straight into android.R.id.content.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PribeNexNearbyV2Fragment);
        assertEquals("Bondi Icebergs", ((TextView) activity.findViewById(R.id.location_title)).getText().toString());
        // Coogee coffee must appear, Sunrise swim must be reachable by scrolling, and Perth sunset
        // must not show.
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Coogee coffee");
        com.draleren.expressnews.OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 200, "Sunrise swim at the pool");
        assertFalse(com.draleren.expressnews.OnScreen.shows(activity.getWindow().getDecorView(), "Perth sunset"));
    }

    @Test
    public void withoutAPlaceItTakesTheCityOfTheDevicesAddress() throws Exception {
        // The two city records share one point and differ only in name and ip, and Sydney's ip is
        // null.
        for (String[] c : new String[][] {{"Melbourne", "203.0.113.9"}, {"Sydney", null}}) {
            java.util.Map<String, Object> city = new java.util.HashMap<>();
            city.put("nameEn", c[0]);
            city.put("ip", c[1]);
            city.put("lat", -33.87);
            city.put("lon", 151.21);
            backend.data().seed("nearbycity", city);
        }
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The router starts an activity from a plain host activity. Robolectric only records the
        // intent, so the test builds the activity from that intent itself.
        app.router.DeepLinkRouter.openPribeNexNearby(from);
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PribeNexNearbyV2Activity activity = Robolectric.buildActivity(PribeNexNearbyV2Activity.class, started).setup().get();
        TextView title = activity.findViewById(R.id.location_title);
        // The title may read something else at first. The loop sleeps and runs main-looper work
        // until the title reads Sydney or 15 seconds pass, and the assert below reports a timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!"Sydney".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("Sydney", title.getText().toString());
    }

    /** The posts tab's 附近 page as the app opens it: 最热 puts the most liked post first, a category chip keeps its posts, the place opens the place chooser, 开启定位 asks for the location. */
    @Test
    public void theNearbyTabsSortPlaceAndGpsRowsDoWhatTheyOffer() throws Exception {
        // Fixtures: two cities, two geo categories with ids 1 and 2, and two posts. Harbour ferry
        // has time 100 and category 2; Glebe market has time 200 and category 1. So the newer
        // Glebe market leads under 最新, Harbour ferry (liked once below) leads under 最热, and
        // Markets (id 1) keeps only Glebe market.
        backend.data().load("{\"nearbycity\": [{\"nameEn\": \"Sydney\", \"lat\": -33.87, \"lon\": 151.21}, {\"nameEn\": \"Perth\", \"ip\": \"203.0.113.9\", \"lat\": -31.95, \"lon\": 115.86}],"
                + " \"ugc/geo/category/list\": [{\"id\": 1, \"name\": \"Markets\"}, {\"id\": 2, \"name\": \"Sights\"}],"
                + " \"post\": [{\"id\": \"p1\", \"title\": \"Harbour ferry\", \"contentType\": \"post\", \"time\": 100, \"lat\": -33.86, \"lon\": 151.21, \"geoCategoryId\": 2},"
                + " {\"title\": \"Glebe market\", \"contentType\": \"post\", \"time\": 200, \"lat\": -33.88, \"lon\": 151.19, \"geoCategoryId\": 1}]}");
        backend.data().addUser("bo", "bo@example.com", "pw"); // a user likes the older post (the page asks sort=-totalLike)
        String token = backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"bo@example.com\",\"password\":\"pw\"}}"), new java.util.HashMap<>(), "").getJSONObject("responseData").getString("token");
        // bo likes p1 through the REST route with the login token, which gives Harbour ferry one
        // like against none.
        backend.data().rest("POST", "/api/post/v1/p1/like", new java.util.HashMap<>(), null, token);
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        android.view.View root = main.getWindow().getDecorView();
        // The tab is clicked by the text that tab_deal3 shows at run time, not by a fixed label.
        OnScreen.click(root, ((TextView) main.findViewById(R.id.tab_deal3)).getText().toString());
        OnScreen.click(root, "附近");
        // Under the default 最新 sort, the newer Glebe market shows and the older Harbour ferry does
        // not.
        OnScreen.waitFor(root, "Sydney", "最新", "Glebe market"); // the newest first
        assertFalse(OnScreen.shows(root, "Harbour ferry"));
        OnScreen.waitFor(root, "最热");
        main.findViewById(R.id.sort_hot).performClick(); // a radio button: it checks itself, the group reports it
        OnScreen.waitFor(root, "Harbour ferry"); // the most liked first
        assertFalse(OnScreen.shows(root, "Glebe market"));
        // the place categories' chips, 全部 picked: a finger on Markets lists its posts and marks it apart from 全部
        OnScreen.waitFor(root, "全部", "Markets", "Sights");
        TextView all = OnScreen.inRowOf(root, "全部", R.id.title), markets = OnScreen.inRowOf(root, "Markets", R.id.title);
        OnScreen.finger(root, markets);
        OnScreen.waitFor(root, "Glebe market");
        assertFalse(OnScreen.shows(root, "Harbour ferry"));
        // The rows are looked up again after the tap, because the list may have rebound them and
        // the old references could point at other rows.
        all = OnScreen.inRowOf(root, "全部", R.id.title);
        markets = OnScreen.inRowOf(root, "Markets", R.id.title);
        assertTrue(markets.isSelected() && !all.isSelected());
        org.junit.Assert.assertNotEquals("the picked chip reads apart from 全部", all.getCurrentTextColor(), markets.getCurrentTextColor());

        // Tapping the city name must open a BottomSheetDialog, and its 取消 is checked against the
        // sheet's own window.
        OnScreen.click(root, "Sydney");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog);
        OnScreen.readOnTheirOwnGround( // on the sheet's own ground, not the dimmed page
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow(), "取消");
        // The sheet is dismissed and the looper idled so the sheet is gone before the next click
        // on the page.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        OnScreen.click(root, "开启定位"); // no location permission yet: the row above the posts asks for it
        // The permission prompt is looked for in the latest dialog's window, not in the page.
        OnScreen.waitFor(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否去应用设置开启应用的定位权限?");
    }
}
