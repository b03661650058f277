/*
 * Drives the local tabs list activity through the extras it is started with: mConViewType picks
 * the tab (4 guide search, 3 guides, 2 activity, 1 newest), and cityId picks the city. The tests
 * seed "local" records and wait for their texts on screen. They tap rows and check the intent each
 * tap starts, the detail activity class and the dealid extra. The detail activity is then built
 * from that intent to see its content. seed makes two event-shaped items whose ids follow the
 * store's record count. rowsShowAndATapOpensOne holds the shared show-tap-open steps and returns
 * the detail so a test can go on with it. One test opens the list through the deep-link router
 * from the local home and taps the top bar's back with real touch events.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.more.set.SharedSettings;
import com.mb.library.ui.widget.TopTitleView;

import com.draleren.expressnews.OnScreen;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalTabsListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theGuideSearchTabIsTitledAndListsIntoTheRecycler() {
        // As LocalGuideHeader's "see all guides" starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTabsListActivity.class)
                .putExtra("cityId", "1").putExtra("keyword", "yoga").putExtra("mConViewType", 4);
        // The guide search tab with keyword "yoga" only needs its title and an adapter on the
        // recycler. No records are seeded.
        LocalTabsListActivity activity = Robolectric.buildActivity(LocalTabsListActivity.class, intent).setup().get();

        TopTitleView title = activity.findViewById(R.id.top_title);
        assertEquals("活动与攻略", title.getCentTextView().getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void theGuidesTabListsTheCitysGuidesOnly() throws Exception {
        // Each row is city, type, title. Only the first two are city 1 guides. The spa is a plain
        // local item and the Perth one is in city 2. Their deal ids run 100 to 103 in order, so
        // "Brunch guide" (101) is newer than "Best dumplings in town" (100).
        String[][] items = {{"1", "local_guide", "Best dumplings in town"}, {"1", "local_guide", "Brunch guide"},
                {"1", "local", "Half price spa"}, {"2", "local_guide", "Perth cafes"}};
        for (String[] i : items) {
            Map<String, Object> object = new HashMap<>();
            object.put("dealId", String.valueOf(100 + backend.data().records("local").size()));
            object.put("title", i[2]);
            Map<String, Object> item = new HashMap<>();
            item.put("cityId", i[0]);
            item.put("type", i[1]);
            item.put("object", object);
            backend.data().seed("local", item);
        }
        // As DeepLinkRouter.openLocalTabs starts it for the "guide" tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTabsListActivity.class)
                .putExtra("mConViewType", 3).putExtra("cityId", "1");
        LocalTabsListActivity activity = Robolectric.buildActivity(LocalTabsListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Brunch guide"); // the newest first
        OnScreen.scrollTo(root, 0, 200, "Best dumplings in town");
        // Scrolls well past the end so both excluded items would have been drawn if the list held
        // them.
        OnScreen.scroll(root, 0, 2000);
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Half price spa") && !OnScreen.shows(activity.getWindow().getDecorView(), "Perth cafes"));
    }

    @Test
    public void theActivityTabShowsTheCitysEventsAsRowsThatOpenTheEvent() throws Exception {
        // As DeepLinkRouter.openLocalTabs starts it for the "activity" tab (local_activity_item_layout rows).
        rowsShowAndATapOpensOne(2, "local_event", "进行中");
    }

    @Test
    public void theNewestTabShowsEventsAsRowsThatOpenTheEvent() throws Exception {
        // As DeepLinkRouter.openLocalTabs starts it for the "new" tab (local_event_act_layout rows).
        rowsShowAndATapOpensOne(1, "local_event", "Harbour kayak day");
    }

    @Test
    public void theNewestTabShowsLocalDealsAsRowsThatOpenTheDeal() throws Exception {
        // The newest tab's "local" items are the adapter's default rows (local_news_item_layout).
        rowsShowAndATapOpensOne(1, "local", "Sydney Markets");
    }

    @Test
    public void theNewestListOpenedFromTheLocalHomeLiesBelowItsBarWhoseBackCloses() throws Exception {
        // Seeds two plain "local" items in city 1, with deal ids 200 and 201.
        seed("local");
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setUrl("sydney");
        SharedSettings.saveSelectedCity(RuntimeEnvironment.getApplication(), city);
        // As the local home's list links (belvonor://local/feed/new) open it.
        LocalHomeActivity home = Robolectric.buildActivity(LocalHomeActivity.class).setup().get();
        // The router starts the list from the home activity. Its next started intent is then used
        // to build the list activity, just as the link would open it.
        DeepLinkRouter.handleLocalUri(home, Uri.parse("belvonor://local/feed/new"), null);
        LocalTabsListActivity activity = Robolectric.buildActivity(LocalTabsListActivity.class,
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Harbour kayak day", "Night market tour");
        // Takes each intent the list activity has started so far until none are left, so that the
        // null check after the tap sees only what the tap itself starts.
        while (org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // what the local home opened before (its city picker)
        }

        // the back shows its picture uncovered above the rows, and a finger's tap at its middle closes the list
        View back = ((TopTitleView) activity.findViewById(R.id.top_title)).getLeftView();
        Rect at = new Rect();
        // getGlobalVisibleRect fills "at" with the back view's on-screen bounds and returns false
        // if no part is visible. cover returning null means no other view lies over it.
        assertTrue(((ImageView) back).getDrawable() != null && back.getGlobalVisibleRect(at) && OnScreen.cover(back) == null);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A DOWN and then an UP at the centre of those bounds, sent through the decor view,
            // make a tap that goes through normal touch dispatch. Both use event time 0 and no
            // meta state.
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
        }
        ShadowLooper.idleMainLooper();
        // Closing must not start another screen. The activity only finishes.
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private android.app.Activity rowsShowAndATapOpensOne(int tab, String type, String mark) throws Exception {
        seed(type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTabsListActivity.class)
                .putExtra("mConViewType", tab).putExtra("cityId", "1").putExtra("mCityName", "sydney");
        LocalTabsListActivity activity = Robolectric.buildActivity(LocalTabsListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Harbour kayak day", "$40", "Night market tour", "$15", mark);
        OnScreen.click(root, "Night market tour");
        Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Items of type "local" open the deal detail. Every other type here opens the event
        // detail.
        assertEquals(type.equals("local") ? "com.draleren.expressnews.local.detail.LocalDetailActivity"
                : "com.draleren.expressnews.local.detail.LocalEventDetailActivity", page.getComponent().getClassName());
        // "Night market tour" is seeded first while the local collection is empty, so its deal id
        // is 200 + 0 = "200".
        assertEquals("200", page.getStringExtra("dealid"));
        // the page shows the item's own deal: its title and price
        android.app.Activity detail = Robolectric.buildActivity((Class<android.app.Activity>) Class.forName(page.getComponent().getClassName()), page).setup().get();
        OnScreen.waitFor(detail.getWindow().getDecorView(), "Night market tour", "$15");
        return detail;
    }

    @Test
    public void commentOnAnEventPageBringsItsCommentsIntoView() throws Exception {
        for (String text : new String[] {"Lovely evening, great stalls", "Too crowded after eight"}) {
            // Each comment is attached to deal 200 under a new user named by the text's first five
            // characters: "Lovel" and "Too c". Comments go into their own collection, so the local
            // count that seed uses to number ids stays 0.
            backend.data().seed("comment", Map.of("dealId", "200", "resId", "200", "msg", text, "content", text,
                    "userId", backend.data().addUser(text.substring(0, 5), text.substring(0, 5) + "@example.com", "pw")));
        }
        android.app.Activity detail = rowsShowAndATapOpensOne(1, "local_event", "Night market tour");
        View root = detail.getWindow().getDecorView();
        // once its comments have loaded (they come after the page), from the top of the page
        OnScreen.scrollTo(root, 0, 50, "Too crowded after eight");
        // A scroll of -100000 px brings the page back to its top from anywhere, so the comment is
        // off screen again before the comment button is pressed.
        OnScreen.scroll(root, 0, -100000);
        assertTrue(!OnScreen.shows(root, "Too crowded after eight"));
        OnScreen.finger(root, detail.findViewById(R.id.layout_comment));
        // Runs main-looper work queued for up to two seconds ahead, so delayed scrolling posted by
        // the tap can complete.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        OnScreen.waitFor(root, "Too crowded after eight");
    }

    /** Two items of the type in city 1, each with its page's link. */
    private void seed(String type) {
        // The first pair, "Night market tour" at $15, gets id 200 + current count, and the second
        // gets the next id. With an empty collection that makes 200 and 201.
        for (String[] e : new String[][] {{"Night market tour", "$15"}, {"Harbour kayak day", "$40"}}) {
            Map<String, Object> event = new HashMap<>();
            event.put("startTime", 1900000000000L);
            // endTime is 86,400,000 ms, one day, after startTime.
            event.put("endTime", 1900086400000L);
            event.put("state", "active");
            Map<String, Object> object = new HashMap<>();
            object.put("dealId", String.valueOf(200 + backend.data().records("local").size()));
            object.put("title", e[0]);
            object.put("titleEx", e[1]);
            Map<String, Object> local = new HashMap<>();
            local.put("localEvent", event);
            local.put("venue", java.util.Collections.singletonMap("name", "Sydney Markets"));
            object.put("local", local);
            Map<String, Object> item = new HashMap<>();
            item.put("cityId", "1");
            item.put("type", type);
            item.put("object", object);
            item.put("scheme", java.util.Collections.singletonMap("scheme", "belvonor://local/" + (type.equals("local") ? "show" : "event") + "?id=" + object.get("dealId")));
            backend.data().seed("local", item);
        }
    }
}
