/*
 * Opens the local category page the way the local home's category entrance does. The router
 * handles the category deep link from a live home activity, and the intent it starts is built into
 * the category activity. The first test checks the search bar, tabs, filters and rows, and where a
 * row tap and a search tap lead. The second seeds categories, counties, businesses and a liked
 * business. It then uses the private helpers top() and choose() to re-sort and filter through the
 * drop-downs and checks the order and contents of the list after each choice.
 */
package com.draleren.expressnews.local.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivityTest;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.DeepLinkRouter;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import popup.PopupEntry;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalCategoryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheCategoryOnItsTabWithFiltersAboveItsBusinesses() throws Exception {
        // The shared seed puts categories 11 and 12 and their businesses in city 1. Category 11 is
        // the one the deep link opens.
        LocalHomeActivityTest.seedBusinesses(backend);
        Application app = RuntimeEnvironment.getApplication();
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setName("Sydney");
        // The saved city is what the category page and the search it starts take their city id
        // from, which is why "1" comes back on the search intent below.
        SharedSettings.saveSelectedCity(app, city);
        // As the local home's category entrance opens it.
        LocalHomeActivity home = Robolectric.buildActivity(LocalHomeActivity.class).setup().get();
        DeepLinkRouter.handleLocalUri(home, Uri.parse("belvonor://local/feed/category?id=11"), null);
        // The router starts the category activity from the home, so the shadow of the home holds
        // the intent to build.
        LocalCategoryActivity activity = Robolectric.buildActivity(LocalCategoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();

        OnScreen.waitFor(root, "搜索商家、美食", "Food", "Fun", "全部分类", "全部地区", "最近", "Golden Wok", "Pho House");
        // "Laser Zone" is seeded under category 12, so it must not appear on category 11's page.
        assertFalse(OnScreen.shows(root, "Laser Zone"));
        OnScreen.click(root, "Golden Wok");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        OnScreen.click(root, "搜索商家、美食");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("cityId"));
    }

    @Test
    public void theCategoryAndAreaMenusListTheTabsSubCategoriesAndCountiesAndFilterIt() throws Exception {
        // Each triple is {id, name, parentId}. An empty parentId makes Food and Fun top tabs,
        // while Noodles and Vietnamese sit under Food.
        for (String[] c : new String[][] {{"11", "Food", ""}, {"12", "Fun", ""}, {"111", "Noodles", "11"}, {"112", "Vietnamese", "11"}}) {
            backend.data().seed("bizcategory", Map.of("id", c[0], "name", c[1], "parentId", c[2]));
        }
        backend.data().seed("county", Map.of("id", "21", "name", "Haymarket", "cityId", "1"));
        backend.data().seed("county", Map.of("id", "22", "name", "Cabramatta", "cityId", "1"));
        String pho = null;
        // Each row is {name, topCategoryId, subCategoryId, countyId}. pho is set only while still
        // null, so it keeps the id of the first business seeded, "Pho House".
        for (String[] b : new String[][] {{"Pho House", "11", "112", "22"}, {"Noodle Bar", "11", "111", "22"}, {"Golden Wok", "11", "111", "21"}, {"Laser Zone", "12", "", "21"}}) {
            String id = backend.data().seed("business", Map.of("cityId", "1", "name", b[0], "topCategoryId", b[1], "subCategoryId", b[2], "countyId", b[3]));
            pho = pho == null ? id : pho;
        }
        backend.data().addUser("ann", "ann@example.com", "pw"); // ann likes Pho House, the oldest
        String token = OnScreen.token(backend.data(), "ann");
        // The like goes straight through the stub backend's answer method with a business/like
        // command, ann's token and pho's id, the same request the app would send.
        backend.data().answer(JSON.parseObject("{\"command\":\"business/like\",\"token\":\"" + token + "\",\"commandInfo\":{\"id\":\"" + pho + "\"}}"), new HashMap<>(), "");
        CityInfo city = new CityInfo();
        city.setId("1");
        SharedSettings.saveSelectedCity(RuntimeEnvironment.getApplication(), city);
        LocalHomeActivity home = Robolectric.buildActivity(LocalHomeActivity.class).setup().get();
        DeepLinkRouter.handleLocalUri(home, Uri.parse("belvonor://local/feed/category?id=11"), null);
        LocalCategoryActivity activity = Robolectric.buildActivity(LocalCategoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Golden Wok", "Noodle Bar");
        // A chosen filter reloads the list through the pull header's scroll, which the test's frozen clock never ends.
        activity.fragments.get(0).ptrLayout.setDurationToCloseHeader(0);

        assertTrue(top(root, "Golden Wok") < top(root, "Pho House")); // 最近: the newest first here
        // Advancing the looper one second lets the pull header finish its minimum loading time
        // before the next filter is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header's least loading time
        OnScreen.click(root, "最近");
        choose("热门", "最新");
        // Up to 100 rounds, each idling the looper 50 ms and then sleeping 50 ms, while the liked
        // business still sits below the newest one.
        for (int i = 0; i < 100 && top(root, "Pho House") > top(root, "Golden Wok"); i++) { // the list reloads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(top(root, "Pho House") < top(root, "Golden Wok")); // the liked one first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header's least loading time
        OnScreen.click(root, "全部地区");
        // Picking Cabramatta, county 22, should leave the two businesses seeded there and drop the
        // county-21 ones.
        choose("Cabramatta", "Haymarket");
        OnScreen.waitGone(root, "Golden Wok");
        OnScreen.waitFor(root, "Cabramatta", "Pho House", "Noodle Bar");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header's least loading time
        OnScreen.click(root, "全部分类");
        // Picking Noodles, sub-category 111, out of the Cabramatta rows leaves only the 111
        // business and drops the 112 one.
        choose("Noodles", "Vietnamese");
        OnScreen.waitGone(root, "Pho House");
        OnScreen.waitFor(root, "Noodles", "Noodle Bar");
    }

    /** Where a shown text's view stands from the screen's top (Integer.MAX_VALUE: not shown). */
    private static int top(View root, String text) throws InterruptedException {
        // An absent text maps to Integer.MAX_VALUE, so in the comparisons above a missing row
        // counts as lowest on the screen.
        if (!OnScreen.shows(root, text)) {
            return Integer.MAX_VALUE;
        }
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Only the first view whose text matches is measured. If a text matched more than one
        // view, the result would depend on view order.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int[] xy = new int[2];
        found.get(0).getLocationInWindow(xy);
        // Index 1 of the window location is the y offset. A smaller value means higher on the
        // screen.
        return xy[1];
    }

    /** Waits until the open drop-down lists the names and taps the first. */
    private static void choose(String... names) throws InterruptedException {
        // The drop-down's content view is cast directly to ListView, so this helper only fits
        // menus whose content is a ListView of PopupEntry items.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        OnScreen.waitFor(menu.getRootView(), names);
        // Each item whose detail equals the first name is clicked. The loop does not stop at the
        // first match, so duplicate entries would each be clicked.
        for (int i = 0; i < menu.getCount(); i++) {
            if (names[0].equals(((PopupEntry) menu.getItemAtPosition(i)).detail)) {
                menu.performItemClick(null, i, i);
            }
        }
    }
}
