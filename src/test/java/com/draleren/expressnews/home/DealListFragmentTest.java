/*
 * Exercises DealListFragment inside a full MainActivity, with the home tabs driven by BackendRule
 * data: categories, deals, banners and advertisements. Each test sets the backend data before
 * building MainActivity, then waits for text, scrolls, taps or switches tabs through the OnScreen
 * helpers. The cases cover store entrances built from open banners, a tab shown again without a
 * loading label, the New tab listing every category, paging past 20 deals, and promotion,
 * credit-card, banner and local-deal slots. Each test finishes its MainActivity at the end.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

/** The home tab's category page (DealListFragment): its deals and, from the home ads, its store entrances, which open their stores' deals. */
@RunWith(RobolectricTestRunner.class)
public class DealListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCategorysDealsAndItsOpenStoreEntrances() throws Exception {
        // Two tech deals. The one whose title starts with L, Laptop sale, gets store 31 and the
        // other store 32, so a store's list can tell them apart.
        for (String title : new String[]{"Headphones half price", "Laptop sale"}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", title);
            deal.put("storeId", title.startsWith("L") ? "31" : "32");
            deal.put("category", java.util.Collections.singletonList("tech"));
            backend.data().seed("deal", deal);
        }
        // Five banners: four open, one closed. Only the fourth open one links to store 31 and the
        // rest point at 32, so opening that entrance must list Laptop sale alone.
        for (String[] b : new String[][]{{"Target", "open"}, {"Kmart", "open"}, {"Myer", "open"}, {"Aldi", "open"},
                {"Closed shop", "closed"}}) {
            Map<String, Object> banner = new HashMap<>();
            banner.put("title", b[0]);
            banner.put("status", b[1]);
            banner.put("scheme", "belvonor://deals/store?id=" + (b[0].equals("Aldi") ? "31" : "32"));
            banner.put("category", java.util.Collections.singletonList("tech"));
            backend.data().seed("banner", banner);
        }
        // Loaded after the seeds. The test relies on the seeded deals and banners still being
        // served, since it expects them on screen below.
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"home\", \"name_ch\": \"家居\", \"name_en\": \"Home\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}]}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The tech category carries the larger time value, and the test expects its tab to be the
        // one first shown.
        OnScreen.waitFor(root, "Laptop sale");
        // Scrolls down until the second deal shows, then checks that the closed banner never
        // became an entrance.
        OnScreen.scrollTo(root, 0, 100, "Headphones half price");
        assertFalse(OnScreen.shows(root, "Closed shop"));
        // Scrolls back up to the entrances, then sideways along them until the fourth entrance
        // shows.
        OnScreen.scrollTo(root, 0, -100, "Target");
        OnScreen.scrollTo(root, 100, 0, "Aldi");
        // The closed banner must stay hidden after the sideways scroll as well.
        assertFalse(OnScreen.shows(root, "Closed shop"));
        // The entrance's store link opens the store's deals.
        OnScreen.click(root, "Aldi");
        // The intent the entrance started is replayed into a real StoreDealList, which must list
        // only the store-31 deal.
        View store = Robolectric.buildActivity(StoreDealList.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        OnScreen.waitFor(store, "Laptop sale");
        assertFalse(OnScreen.shows(store, "Headphones half price"));
        activity.finish();
    }

    /** A home tab shown again (数码, then 厨房 and 家居, then back to 数码) shows its rows with no 加载中… left over them. */
    @Test
    public void aTabShownAgainHasNoLoadingOverItsRows() throws Exception {
        // Three tabs with times 3, 2 and 1, one deal each. Each deal's title marks that its tab's
        // rows have loaded.
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", \"supported_category\": [\"ch\", \"en\"], \"time\": 3},"
                + "{\"category_id\": \"kitchen\", \"name_ch\": \"厨房\", \"name_en\": \"Kitchen\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"home\", \"name_ch\": \"家居\", \"name_en\": \"Home\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}],"
                + " \"deal\": [{\"title\": \"Laptop sale\", \"category\": [\"tech\"]}, {\"title\": \"Air fryer $59\", \"category\": [\"kitchen\"]},"
                + " {\"title\": \"Bed sheets\", \"category\": [\"home\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Laptop sale");
        OnScreen.click(root, "厨房");
        OnScreen.waitFor(root, "Air fryer $59");
        OnScreen.click(root, "家居");
        OnScreen.waitFor(root, "Bed sheets");
        // Coming back to the first tab after two others is where the loading text could stay over
        // rows already loaded. waitGone requires that it disappears.
        OnScreen.click(root, "数码");
        OnScreen.waitFor(root, "Laptop sale");
        OnScreen.waitGone(root, "加载中");
        activity.finish();
    }

    /** 最新 (category New), the home's first tab, lists the newest deals of every category, though no deal names New. */
    @Test
    public void theNewestTabListsEveryCategorysDeals() throws Exception {
        // No deal carries the category New. Both deals must still show on its tab, which has the
        // highest time and is expected first.
        backend.data().load("{\"category\": [{\"category_id\": \"New\", \"name_ch\": \"最新\", \"name_en\": \"New\", \"supported_category\": [\"ch\", \"en\"], \"time\": 3},"
                + "{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"home\", \"name_ch\": \"家居\", \"name_en\": \"Home\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}],"
                + " \"deal\": [{\"title\": \"Laptop sale\", \"category\": [\"tech\"], \"time\": 1765000200},"
                + " {\"title\": \"Bed sheets\", \"category\": [\"home\"], \"time\": 1765000100}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Laptop sale", "Bed sheets");
        activity.finish();
    }

    /** Scrolled past its first page (20 deals), the list asks for the deals older than its last row (end) and shows them. */
    @Test
    public void theNextPageBringsTheOlderDeals() throws Exception {
        // Builds 22 deals titled Deal 01 to Deal 22, with times 60 apart. For example, i=1 gives
        // "Deal 01" at 1765000060 with no leading comma, and i=2 gives ", " then "Deal 02" at
        // 1765000120, so Deal 22 is the newest.
        StringBuilder deals = new StringBuilder();
        for (int i = 1; i <= 22; i++) {
            deals.append(String.format("%s{\"title\": \"Deal %02d\", \"category\": [\"tech\"], \"time\": %d}", i > 1 ? ", " : "", i, 1765000000 + i * 60));
        }
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2}],"
                + " \"deal\": [" + deals + "]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Newest first, a 20-row page holds Deal 22 down to Deal 03, so reaching Deal 01 requires
        // the second page to be fetched.
        OnScreen.waitFor(root, "Deal 22");
        OnScreen.scrollTo(root, 0, 100, "Deal 01");
        activity.finish();
    }

    /** A promotion among the category's ads (title, description, picture) takes its slot among the deals: its title shows uncovered, and a finger on it opens its link. */
    @Test
    public void aPromotionAdShowsAmongTheDeals() throws Exception {
        // One promotion ad at position 2 among two deals. Its link sits in a nested scheme
        // object's scheme field.
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"supported_category\": [\"ch\", \"en\"]}],"
                + " \"deal\": [{\"title\": \"Laptop sale\", \"category\": [\"tech\"]}, {\"title\": \"Headphones half price\", \"category\": [\"tech\"]}],"
                + " \"advertisement\": [{\"type\": \"promotion\", \"title\": \"Winter sale\", \"description\": \"Coats and boots\", \"image\": \"https://img.example/w.jpg\","
                + " \"position\": 2, \"scheme\": {\"scheme\": \"https://shop.example/winter\"}, \"category\": [\"tech\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Laptop sale");
        OnScreen.scrollTo(root, 0, 100, "Winter sale");
        // Views that hold the text but aren't shown also match, so they are dropped and the first
        // shown one is used.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, "Winter sale", View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown());
        View title = found.get(0);
        // OnScreen.cover must find nothing lying over the title.
        org.junit.Assert.assertNull(OnScreen.cover(title));
        OnScreen.finger(root, title);
        // The tap must start an activity whose "url" extra is the promotion's scheme link.
        org.junit.Assert.assertEquals("https://shop.example/winter", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        activity.finish();
    }

    /** A credit-card ad whose list came empty shows no card in its row (no blank, unbound card). */
    @Test
    public void anEmptyCreditCardAdShowsNoCard() throws Exception {
        // A credit_card_group ad at position 2 whose objList is empty.
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"supported_category\": [\"ch\", \"en\"]}],"
                + " \"deal\": [{\"title\": \"Laptop sale\", \"category\": [\"tech\"]}, {\"title\": \"Headphones half price\", \"category\": [\"tech\"]}],"
                + " \"advertisement\": [{\"type\": \"credit_card_group\", \"position\": 2, \"objList\": [], \"category\": [\"tech\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Headphones half price", "更多");
        // The row's RecyclerView must exist yet hold no child views, so an empty list binds no
        // blank card.
        androidx.recyclerview.widget.RecyclerView cards = activity.findViewById(au.com.belvonor.android.R.id.cy_credit_card);
        org.junit.Assert.assertNotNull("the credit-card row shows", cards);
        org.junit.Assert.assertEquals(0, cards.getChildCount());
        activity.finish();
    }

    /** The category's banners head its deals: the shown one lies whole across the screen, and a finger's tap opens its link. */
    @Test
    public void theCategorysBannersShowAndOpenTheirLinks() throws Exception {
        // Two tech banners, with times 1 and 2. The tap is expected to open the time-2 banner's
        // link, so that banner must be the whole one on screen.
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"supported_category\": [\"ch\", \"en\"]}],"
                + " \"deal\": [{\"title\": \"Laptop sale\", \"category\": [\"tech\"]}, {\"title\": \"Headphones half price\", \"category\": [\"tech\"]}],"
                + " \"banner\": [{\"title\": \"Spring sale\", \"image\": \"https://img.example/a.jpg\", \"scheme\": \"https://shop.example/spring\", \"category\": [\"tech\"], \"time\": 1},"
                + " {\"title\": \"Gadget week\", \"image\": \"https://img.example/b.jpg\", \"scheme\": \"https://shop.example/gadgets\", \"category\": [\"tech\"], \"time\": 2}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Laptop sale");
        com.tmall.ultraviewpager.UltraViewPager pager = activity.findViewById(au.com.belvonor.android.R.id.banner_pager);
        View shown = null;
        // Walks the inner ViewPager's children and keeps one whose visible rect spans the root's
        // full width and its own full, non-zero height, so a clipped or half-scrolled page doesn't
        // count. If several match, the last one wins.
        for (int i = 0; i < pager.getViewPager().getChildCount(); i++) {
            View page = pager.getViewPager().getChildAt(i);
            android.graphics.Rect r = new android.graphics.Rect();
            if (page.getGlobalVisibleRect(r) && r.width() == root.getWidth() && r.height() == page.getHeight() && r.height() > 0) {
                shown = page.findViewById(au.com.belvonor.android.R.id.banner);
            }
        }
        org.junit.Assert.assertNotNull("a whole banner shows", shown);
        OnScreen.tap(shown);
        org.junit.Assert.assertEquals("https://shop.example/gadgets", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        activity.finish();
    }

    /** A deal ad with a city and no pictures of its own takes its slot as a local card (周边), with the deal's title. */
    @Test
    public void aLocalDealAdWithoutPicturesShowsAsALocalCard() throws Exception {
        // A deal ad at position 2 whose deal has a city and no pictures. The test checks that its
        // title is reached by scrolling down the list.
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"supported_category\": [\"ch\", \"en\"]}],"
                + " \"deal\": [{\"title\": \"Laptop sale\", \"category\": [\"tech\"]}, {\"title\": \"Headphones half price\", \"category\": [\"tech\"]}],"
                + " \"advertisement\": [{\"type\": \"deal\", \"position\": 2, \"category\": [\"tech\"],"
                + " \"deal\": {\"dealId\": \"9\", \"title\": \"Dumplings 2 for 1\", \"city\": {\"id\": \"1\", \"name\": \"悉尼\", \"nameEn\": \"Sydney\"}}}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Laptop sale");
        OnScreen.scrollTo(root, 0, 100, "Dumplings 2 for 1");
        activity.finish();
    }
}
