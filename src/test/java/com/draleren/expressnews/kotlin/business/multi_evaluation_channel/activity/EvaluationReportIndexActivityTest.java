/*
 * Walks the evaluation-report screens starting from MainActivity. Each test loads one JSON
 * document into the backend, clicks item_layout3, opens the 热门测评 category, and reaches
 * EvaluationReportIndexActivity, then EvaluationGoodsActivity or EvaluationLocalActivity by
 * tapping a category or a city. tap chains the screens by building each next activity from the
 * Intent the last tap started, so every screen runs with the extras the previous one passed. card,
 * left and box find views by text and check where they sit on screen.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The evaluation reports: the index (the posts tab's 热门测评 category), and the goods and local report lists its rows open. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationReportIndexActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Taps the row that shows the text and starts the screen it opens. */
    private static <T extends Activity> T tap(Activity from, String text, Class<T> screen) throws InterruptedException {
        OnScreen.click(from.getWindow().getDecorView(), text);
        // getNextStartedActivity takes the Intent the click started, and building the screen from
        // it hands the new activity the same extras.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theIndexShowsTheCategoriesAndCitiesWhoseReportsTheyOpen() throws Exception {
        // The two reports differ in providerType and in carrying categoryId c1 or localCityIds c9;
        // the goods list opened for Audio (c1) must show only the first, and the local list opened
        // for Sydney (c9) only the second.
        backend.data().load("{\"evaluation\": [{\"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}],"
                + " \"localCityList\": [{\"id\": \"c9\", \"name\": \"Sydney\"}], \"hotList\": [{\"id\": \"g1\", \"contentType\": \"guide\", \"title\": \"Blenders compared\", \"author\": {\"id\": \"u5\", \"name\": \"Eve\"}},"
                + " {\"id\": \"p1\", \"contentType\": \"post\", \"title\": \"My new kettle\", \"author\": {\"id\": \"u6\", \"name\": \"Tom\"}}]}],"
                + "\"guide\": [{\"id\": \"g1\", \"title\": \"Blenders compared\", \"author\": {\"id\": \"u5\", \"name\": \"Eve\"}}],"
                + "\"post\": [{\"id\": \"p1\", \"title\": \"My new kettle\", \"contentType\": \"post\", \"author\": {\"id\": \"u6\", \"name\": \"Tom\"}}],"
                + "\"report\": ["
                + "{\"providerType\": 3, \"categoryId\": \"c1\", \"title\": \"Headphones tested\", \"contentType\": \"article\", \"author\": {\"id\": \"u1\", \"name\": \"Mia\"}},"
                + "{\"providerType\": 2, \"localCityIds\": [\"c9\"], \"title\": \"Cafe tour\", \"author\": {\"id\": \"u2\", \"name\": \"Leo\"}}],"
                + "\"evaluationgoods\": [{\"categoryId\": \"c1\", \"totalNum\": 1, \"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}], \"storeList\": [], \"goodsList\": []}],"
                + "\"evaluationlocal\": [{\"cityIds\": \"c9\", \"totalNum\": 1, \"cityList\": [{\"id\": \"c9\", \"name\": \"Sydney\"}], \"categoryList\": [], \"storeList\": []}],"
                // the posts tab's explore categories (the evaluation links open nothing in this package's channel)
                + "\"ugc/app/discover/category/list\": [{\"id\": 5, \"name\": \"热门测评\", \"type\": \"HOT_REPORT\"},"
                + " {\"id\": 6, \"name\": \"最新原创\", \"type\": \"NEW_ORIGIN\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking item_layout3 switches MainActivity to the tab whose category list holds the
        // 热门测评 row that tap looks for.
        main.findViewById(R.id.item_layout3).performClick();
        for (String name : new String[] {"Ann", "Bo"}) { // two readers like the blender guide, as its page's like does
            backend.data().addUser(name, name + "@example.com", "pw");
            // Each like is posted through the backend's REST path with that user's token, so guide
            // g1 has a like count of 2 before the index loads it.
            backend.data().rest("POST", "/api/article/v1/g1/like", new java.util.HashMap<>(), null, OnScreen.token(backend.data(), name));
        }
        EvaluationReportIndexActivity index = tap(main, "热门测评", EvaluationReportIndexActivity.class);
        OnScreen.waitFor(index.getWindow().getDecorView(), "热门", "Blenders compared", "测评报告");
        // inRowOf finds the tvPraiseCount in the same row as the guide's title, so the 2 checked
        // belongs to the guide and not to another card.
        assertEquals("2", OnScreen.<TextView>inRowOf(index.getWindow().getDecorView(), "Blenders compared", R.id.tvPraiseCount).getText().toString());
        assertTrue("the second 热门 card shows beside the first", OnScreen.shows(index.getWindow().getDecorView(), "My new kettle"));
        // The category and city rows are scrolled into view here so that the later taps on Audio
        // and Sydney can reach them.
        OnScreen.scrollTo(index.getWindow().getDecorView(), 0, 100, "Audio");
        OnScreen.scrollTo(index.getWindow().getDecorView(), 0, 100, "Sydney");

        EvaluationGoodsActivity goods = tap(index, "Audio", EvaluationGoodsActivity.class);
        OnScreen.waitFor(goods.getWindow().getDecorView(), "Headphones tested", "Mia");
        assertFalse(OnScreen.shows(goods.getWindow().getDecorView(), "Cafe tour"));
        goods.findViewById(R.id.tvFilter).performClick();
        DrawerLayout drawer = goods.findViewById(R.id.drawer_layout);
        // Each of up to 40 rounds advances the looper 50 ms and calls computeScroll, which moves
        // the drawer's settling slide forward; the assert after the loop fails if two seconds were
        // not enough.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.END); i++) { // the drawer slides in
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        OnScreen.waitFor(goods.getWindow().getDecorView(), "分类"); // the drawer's category heading over its tags

        // tap is given the index again, not the goods screen: the index is still alive, and its
        // click yields a fresh Intent for the city screen.
        EvaluationLocalActivity local = tap(index, "Sydney", EvaluationLocalActivity.class);
        OnScreen.waitFor(local.getWindow().getDecorView(), "Cafe tour", "Leo");
        assertFalse(OnScreen.shows(local.getWindow().getDecorView(), "Headphones tested"));
    }

    /** A local report list's city panel: the city the index opened it with shows chosen, and the panel's 重置 clears it; its sort panel shows the sort in force chosen. */
    @Test
    public void theLocalCityPanelsResetClearsTheChosenCity() throws Exception {
        backend.data().load("{\"evaluation\": [{\"categoryList\": [], \"localCityList\": [{\"id\": \"c9\", \"name\": \"Sydney\"}, {\"id\": \"c8\", \"name\": \"Perth\"}]}],"
                + "\"report\": [{\"providerType\": 2, \"localCityIds\": [\"c9\"], \"title\": \"Cafe tour\", \"author\": {\"id\": \"u2\", \"name\": \"Leo\"}},"
                + " {\"providerType\": 2, \"localCityIds\": [\"c8\"], \"title\": \"Beach bars\", \"author\": {\"id\": \"u4\", \"name\": \"Zoe\"}}],"
                + "\"evaluationlocal\": [{\"totalNum\": 2, \"cityList\": [{\"id\": \"c9\", \"name\": \"Sydney\"}, {\"id\": \"c8\", \"name\": \"Perth\"}], \"categoryList\": [], \"storeList\": []}],"
                + "\"ugc/app/discover/category/list\": [{\"id\": 5, \"name\": \"热门测评\", \"type\": \"HOT_REPORT\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        EvaluationReportIndexActivity index = tap(main, "热门测评", EvaluationReportIndexActivity.class);
        // Scrolling to Perth brings the city rows, Sydney among them, on screen before the tap.
        OnScreen.scrollTo(index.getWindow().getDecorView(), 0, 100, "Perth");
        EvaluationLocalActivity local = tap(index, "Sydney", EvaluationLocalActivity.class);
        View root = local.getWindow().getDecorView();
        OnScreen.waitFor(root, "Cafe tour");
        // Beach bars belongs to city c8, so it must be absent while the list is opened for c9.
        assertFalse(OnScreen.shows(root, "Beach bars"));

        OnScreen.tap(local.findViewById(R.id.ctvlCityLayout));
        RecyclerView cities = local.findViewById(R.id.city_recycler_view);
        // Child 0 is taken as Sydney and child 1 as Perth, matching the order of cityList in the
        // loaded data.
        TextView sydney = cities.getChildAt(0).findViewById(R.id.name_text);
        TextView perth = cities.getChildAt(1).findViewById(R.id.name_text);
        assertTrue(sydney.isSelected());
        assertTrue("the chosen city looks chosen", sydney.getCurrentTextColor() != perth.getCurrentTextColor());
        // the panel spans the screen on its own ground over the dimmed list: the cities, then 重置 beside 完成 under them
        View panel = local.findViewById(R.id.ll_filter_city);
        // box fails the test unless a view is shown with a non-empty visible rectangle, so these
        // three calls also assert that the city list and both buttons are on screen.
        android.graphics.Rect cityBox = box(cities), reset = box(local.findViewById(R.id.tvResetCity)), done = box(local.findViewById(R.id.tvConfirmCity));
        assertTrue(panel.getWidth() == root.getWidth() && panel.getBackground() != null);
        // The cities end above 重置, 重置 ends left of 完成, and the two buttons' vertical ranges
        // overlap, which together put the buttons side by side below the list; the rects form the
        // failure message.
        assertTrue(cityBox + " over " + reset, cityBox.bottom <= reset.top && reset.right <= done.left && reset.top < done.bottom && done.top < reset.bottom);
        OnScreen.tap(local.findViewById(R.id.tvResetCity));
        // After 重置, confirming with 完成 must reload the list without the c9 filter, which is why
        // Beach bars from c8 then appears.
        OnScreen.tap(local.findViewById(R.id.tvConfirmCity));
        OnScreen.waitFor(root, "Beach bars");
        assertFalse(((TextView) cities.getChildAt(0).findViewById(R.id.name_text)).isSelected());
        // the sort panel: the sort in force (最新排序) looks chosen beside 最热排序
        OnScreen.tap(local.findViewById(R.id.ctvlSortLayout));
        OnScreen.waitFor(root, "最新排序", "最热排序");
        RecyclerView sorts = local.findViewById(R.id.sort_filter_recycler_view);
        TextView newest = sorts.getChildAt(0).findViewById(R.id.name_text), hottest = sorts.getChildAt(1).findViewById(R.id.name_text);
        assertTrue(newest.isSelected() && !hottest.isSelected());
        assertTrue("the sort in force looks chosen", newest.getCurrentTextColor() != hottest.getCurrentTextColor());
    }

    /**
     * Returns the view's visible rectangle in global coordinates after asserting that the view is
     * shown and has positive width and height; a hidden view or one clipped to nothing fails here.
     */
    private static android.graphics.Rect box(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        assertTrue(v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
        return r;
    }

    /** A goods report's like, for a signed-in user: the card's heart likes the report and counts it; 最热 then puts it, still liked, before the newer one. */
    @Test
    public void aReportCardsLikeLikesIt() throws Exception {
        // Both reports are goods reports in category c1 and none is liked yet, so only the sort
        // decides their order in the grid.
        backend.data().load("{\"evaluation\": [{\"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}], \"localCityList\": []}],"
                + "\"report\": [{\"providerType\": 3, \"categoryId\": \"c1\", \"title\": \"Headphones tested\", \"contentType\": \"article\", \"author\": {\"id\": \"u1\", \"name\": \"Mia\"}},"
                + " {\"providerType\": 3, \"categoryId\": \"c1\", \"title\": \"Speakers tested\", \"contentType\": \"article\", \"author\": {\"id\": \"u3\", \"name\": \"Ann\"}}],"
                + "\"evaluationgoods\": [{\"categoryId\": \"c1\", \"totalNum\": 2, \"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}], \"storeList\": [], \"goodsList\": []}],"
                + "\"ugc/app/discover/category/list\": [{\"id\": 5, \"name\": \"热门测评\", \"type\": \"HOT_REPORT\"}]}");
        // Signing in before MainActivity is built makes every screen reached from it run as a
        // signed-in user, which the like needs.
        OnScreen.signIn(backend.data(), "Kim");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        EvaluationReportIndexActivity index = tap(main, "热门测评", EvaluationReportIndexActivity.class);
        EvaluationGoodsActivity goods = tap(index, "Audio", EvaluationGoodsActivity.class);
        OnScreen.waitFor(goods.getWindow().getDecorView(), "Headphones tested", "Speakers tested");
        RecyclerView list = goods.findViewById(R.id.recycler_view);
        View root = goods.getWindow().getDecorView();
        // A smaller left edge means an earlier card, so this asserts that Speakers tested comes
        // first under the default sort.
        assertTrue(left(root, "Speakers tested") < left(root, "Headphones tested")); // the newest first
        CheckedTextView like = card(list, "Headphones tested").findViewById(R.id.tvPraiseCount);
        OnScreen.tap(like);
        // Each of up to 100 rounds advances the looper 50 ms and sleeps 50 ms of real time until
        // the heart turns checked; the asserts after the loop fail if it never does.
        for (int i = 0; i < 100 && !like.isChecked(); i++) { // the like request answers
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(like.isChecked());
        // No one else has liked this report, so this user's single like gives a count of 1.
        assertEquals("1", like.getText().toString());
        OnScreen.waitFor(root, "最热");
        OnScreen.finger(root, goods.findViewById(R.id.rbSortHot));
        // Waits up to 100 rounds for the reload to swap the two cards; the liked report now has
        // the higher count, and under 最热 it must move to the left.
        for (int i = 0; i < 100 && left(root, "Headphones tested") > left(root, "Speakers tested"); i++) { // the list reloads
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The card is found again by title because the reload moved it, and its heart must still
        // be checked.
        assertTrue(((CheckedTextView) card(list, "Headphones tested").findViewById(R.id.tvPraiseCount)).isChecked());
        assertTrue(left(root, "Headphones tested") < left(root, "Speakers tested"));
    }

    /** A goods report list that fails to load offers 重试, which lists the reports once the server answers again. */
    @Test
    public void aGoodsListThatFailsToLoadOffersARetry() throws Exception {
        backend.data().load("{\"evaluation\": [{\"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}], \"localCityList\": []}],"
                + "\"report\": [{\"providerType\": 3, \"categoryId\": \"c1\", \"title\": \"Headphones tested\", \"contentType\": \"article\", \"author\": {\"id\": \"u1\", \"name\": \"Mia\"}},"
                + " {\"providerType\": 3, \"categoryId\": \"c1\", \"title\": \"Speakers tested\", \"contentType\": \"article\", \"author\": {\"id\": \"u3\", \"name\": \"Ann\"}}],"
                + "\"evaluationgoods\": [{\"categoryId\": \"c1\", \"totalNum\": 2, \"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}], \"storeList\": [], \"goodsList\": []}],"
                + "\"ugc/app/discover/category/list\": [{\"id\": 5, \"name\": \"热门测评\", \"type\": \"HOT_REPORT\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        EvaluationReportIndexActivity index = tap(main, "热门测评", EvaluationReportIndexActivity.class);
        OnScreen.waitFor(index.getWindow().getDecorView(), "Audio");
        stub.backend.BackendServer server = backend.server(); // the stand-in, stopped and started again on its port
        // The greedy pattern strips everything up to the last colon, so a URL ending in :8080
        // gives 8080, and the server can come back on the address the app already uses.
        int port = Integer.parseInt(backend.url().replaceAll(".*:", ""));
        // With the server down, the goods screen's first load fails, which is what brings up the
        // 重试 view.
        server.stop();
        EvaluationGoodsActivity goods = tap(index, "Audio", EvaluationGoodsActivity.class);
        View root = goods.getWindow().getDecorView();
        OnScreen.waitFor(root, "重试");
        // Restarting on the old port before tapping 重试 lets the retried request succeed without
        // the app needing a new address.
        server.start(port);
        OnScreen.tap(goods.findViewById(R.id.tvRetryBtn));
        OnScreen.waitFor(root, "Headphones tested", "Speakers tested");
    }

    /** The list's card that shows the title. */
    private static View card(RecyclerView list, String title) {
        // Searches only the children currently attached to the RecyclerView, so a card scrolled
        // out of view is not found and null comes back; the first child that contains the text
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Where a shown text's view starts on the screen (the grid's cards stand side by side). */
    private static int left(View root, String text) {
        OnScreen.shows(root, text); // a frame
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches a case-insensitive substring, so the first view whose text
        // contains the given text is used; if none matches, get(0) throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int[] xy = new int[2];
        found.get(0).getLocationInWindow(xy);
        return xy[0];
    }
}
