/*
 * Checks the local home for one city. It seeds categories and businesses through the shared seed,
 * adds a voucher for the first business, and opens the home through the router with an opened
 * city. It waits for the title, search bar, tabs, rows and voucher, then checks where a row tap
 * and a search tap lead. The static seed is also used by the category page and category fragment
 * tests.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.router.DeepLinkRouter;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalHomeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Seeds the top business categories and the businesses of cities 1 and 2: {cityId, topCategoryId, name}. */
    public static void seedBusinesses(BackendRule backend) {
        // Each pair is {id, name}. None has a parent, so all three are top-level categories.
        for (String[] c : new String[][] {{"11", "Food"}, {"12", "Fun"}, {"13", "Legal"}}) {
            Map<String, Object> category = new HashMap<>();
            category.put("id", c[0]);
            category.put("name", c[1]);
            backend.data().seed("bizcategory", category);
        }
        // Only category 13 belongs to city 2, so a city-1 page must show neither its business nor
        // its tab.
        for (String[] b : new String[][] {{"1", "11", "Golden Wok"}, {"1", "11", "Pho House"}, {"1", "12", "Laser Zone"}, {"2", "13", "Smith Lawyers"}}) {
            Map<String, Object> business = new HashMap<>();
            business.put("cityId", b[0]);
            business.put("topCategoryId", b[1]);
            business.put("name", b[2]);
            backend.data().seed("business", business);
        }
    }

    @Test
    public void showsTheCitysFeedTabsAndBusinessesUnderItsTitleBar() throws Exception {
        seedBusinesses(backend);
        Map<String, Object> voucher = new HashMap<>(); // Golden Wok's voucher, which its row names
        // The voucher is tied to the first seeded business by the id the backend assigned to it on
        // seeding.
        voucher.put("businessId", backend.data().records("business").get(0).getString("id"));
        voucher.put("voucher", Map.of("id", 7, "voucherName", "$50 for $40", "type", "voucher"));
        backend.data().seed("voucher", voucher);
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setName("Sydney");
        // The status is set to "opened", and the router is given this open city to route to the
        // home.
        city.setStatus("opened");
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkRouter.openLocalHomeForCity(app, city, null);
        // The router starts the home from the application, so the started intent is taken from the
        // application's shadow and then built.
        LocalHomeActivity activity = Robolectric.buildActivity(LocalHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();

        OnScreen.waitFor(root, "Sydney", "搜索商家、美食", "Food", "Fun", "Golden Wok", "Pho House", "$50 for $40");
        // "Legal" is the tab of category 13, seeded only in city 2.
        assertFalse(OnScreen.shows(root, "Legal"));
        OnScreen.click(root, "Golden Wok");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the tapped row's business id as its businessId extra.
        assertEquals(backend.data().records("business").get(0).getString("id"), detail.getStringExtra("businessId"));

        OnScreen.click(root, "搜索商家、美食");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search page gets the home's city as its cityId extra.
        assertEquals("1", search.getStringExtra("cityId"));
    }
}
