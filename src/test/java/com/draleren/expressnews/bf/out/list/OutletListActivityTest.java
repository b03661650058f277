/*
 * Robolectric tests of the outlet list page, with data served by BackendRule. One test checks that
 * the list and both filter labels exist. Another checks that an empty answer ends loading with an
 * empty adapter. The longest walks from a scheme link into the BF home, on to the outlets, into a
 * mall's page and its three screens, then through the state and distance filters. Each step builds
 * the next activity from the intent that the previous one started, so the order of clicks is the
 * order of screens.
 */
package com.draleren.expressnews.bf.out.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.bf.home.BfHomeActivity;
import com.draleren.expressnews.bf.out.info.AboutOutletActivity;
import com.draleren.expressnews.bf.out.info.OutDetailActivity;
import com.draleren.expressnews.bf.out.info.StoresInOutletListActivity;
import com.draleren.expressnews.bf.out.info.map.OutletMapActivity;
import com.draleren.expressnews.model.ForwardUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class OutletListActivityTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method, so data seeded in
     * one test never reaches another.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheOutletListWithItsCityAndDistanceFilters() {
        OutletListActivity activity = Robolectric.buildActivity(OutletListActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.outlet_list));
        assertNotNull(activity.findViewById(R.id.city_text));
        assertNotNull(activity.findViewById(R.id.dis_text));
    }

    /** No outlets at all (the place unknown, so all states are asked): the list ends its loading and shows empty, not asking again and again. */
    @Test
    public void noOutletsAtAllShowsTheEmptyList() throws Exception {
        // Granted before the activity is built, so any network-state lookup made during setup is
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        OutletListActivity activity = Robolectric.buildActivity(OutletListActivity.class).setup().get();
        android.widget.ListView list = activity.findViewById(R.id.outlet_list);
        // Polls at most 100 times at 20 ms, about 2 s in all, idling the main looper each round so
        // that results handed over from other threads run. It stops as soon as an adapter is set.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        // An adapter that exists but has zero rows shows that loading ended with nothing to list.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** BF home › outlets: the malls under the filter bar; a tap on a mall opens its page and that page its three screens;
     *  the state filter lists the chosen state's malls, the distance filter looks for the place. */
    @Test
    public void aMallOpensItsPageAndTheStateFilterPicksTheMalls() throws Exception {
        // Two malls in different states. Only m1 has a remark and stores, and those are what its
        // About and stores screens are expected to show later.
        backend.data().load("{\"mall\": [{\"id\": \"m1\", \"name\": \"Desert Hills\", \"state\": \"CA\", \"city\": \"Cabazon\", \"address\": \"48400 Seminole Dr\","
                + " \"remark\": \"Parking at the east gate\", \"stores\": [{\"name\": \"Coach\"}, {\"name\": \"Nike\"}]},"
                + " {\"id\": \"m2\", \"name\": \"Woodbury Common\", \"state\": \"NY\", \"city\": \"Central Valley\", \"address\": \"498 Red Apple Ct\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // A plain Activity launches the scheme link; the intent it starts next is the one that
        // builds the BF home.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeUtil link = new SchemeUtil();
        link.scheme = "belvonor://blackfriday";
        ForwardUtils.forwardByScheme(from, link);
        // The controller is kept so the home can be paused, stopped and destroyed at the end.
        ActivityController<BfHomeActivity> bf = Robolectric.buildActivity(BfHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        BfHomeActivity home = bf.get();
        View outlets = home.findViewById(R.id.bf_outlet_btn);
        // The button must be both on screen and not covered (OnScreen.cover finds nothing over
        // it), so the click is one a user could make.
        assertTrue(outlets.getGlobalVisibleRect(new Rect()) && OnScreen.cover(outlets) == null);
        outlets.performClick();
        OutletListActivity activity = Robolectric.buildActivity(OutletListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Desert Hills", "Woodbury Common", "按距离筛选");
        Rect bar = new Rect(), list = new Rect();
        activity.findViewById(R.id.select_city_layout).getGlobalVisibleRect(bar);
        activity.findViewById(R.id.outlet_list).getGlobalVisibleRect(list);
        // The filter bar must end at or above the list's top; the message prints both rects if it
        // does not.
        assertTrue(bar + " over " + list, bar.bottom <= list.top);

        OnScreen.click(root, "Desert Hills");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutDetailActivity.class.getName(), detail.getComponent().getClassName());
        OutDetailActivity mall = Robolectric.buildActivity(OutDetailActivity.class, detail).setup().get();
        View page = mall.getWindow().getDecorView();
        // The three arrays line up by index: the row text clicked on the mall page, the activity
        // it must start, and a text that screen must show. For example, index 1 clicks "奥特莱斯购物贴士",
        // expects AboutOutletActivity and waits for the seeded remark. A null means the map is
        // only opened, not checked.
        Class<?>[] screens = {OutletMapActivity.class, AboutOutletActivity.class, StoresInOutletListActivity.class};
        String[] rows = {"48400 Seminole Dr", "奥特莱斯购物贴士", "商场内的店铺"};
        String[] shown = {null, "Parking at the east gate", "Nike"};
        for (int i = 0; i < rows.length; i++) {
            // Each row is scrolled into view before it is clicked, since lower rows may start off
            // screen.
            OnScreen.scrollTo(page, 0, 50, rows[i]);
            OnScreen.click(page, rows[i]);
            Intent opened = shadowOf(mall).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            if (shown[i] != null) {
                OnScreen.waitFor(screen.getWindow().getDecorView(), shown[i]);
            }
        }

        // "全部" is the state filter's current label; clicking it opens a popup whose city_list
        // holds the states.
        OnScreen.click(root, "全部");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        android.widget.ListView states = menu.findViewById(R.id.city_list);
        OnScreen.scrollTo(menu, 0, 50, "NY");
        // Child indexes count only the visible rows, so the adapter position passed to
        // performItemClick is the first visible position plus i.
        for (int i = 0; i < states.getChildCount(); i++) {
            if ("NY".equals(((android.widget.TextView) states.getChildAt(i).findViewById(R.id.bf_store_name)).getText().toString())) {
                states.performItemClick(states.getChildAt(i), states.getFirstVisiblePosition() + i, 0);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After picking NY, the CA mall must leave the list and the NY mall must stay.
        OnScreen.waitGone(root, "Desert Hills");
        OnScreen.waitFor(root, "Woodbury Common");
        // the distance filter asks for the place (which this run does not give)
        OnScreen.click(root, "按距离筛选");
        // Picking a radius in a run with no location ends in the "定位失败" toast checked next.
        OnScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "50 英里内");
        assertEquals("定位失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The BF home's countdown Timer ticks every minute until the page is destroyed (see BfHomeActivityTest).
        bf.pause().stop().destroy();
    }
}
