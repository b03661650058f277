package com.draleren.expressnews.bf.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.bf.guide.GuideListActivity;
import com.draleren.expressnews.bf.store.list.BFStoreListActivity;
import com.draleren.expressnews.model.ForwardUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
public class BfHomeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds the map form of a store row with a fixed flyerCount of 2; only id and storeName vary.
     */
    private static Map<String, Object> store(String id, String name) {
        Map<String, Object> s = new HashMap<>();
        s.put("id", id);
        s.put("storeName", name);
        s.put("flyerCount", "2");
        return s;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void showsTheFeaturedStoresAndSeeAllListsThem() throws Exception {
        // The stores as bf/store/list lists them (the newer first).
        backend.data().seed("store", store("2", "Macy's"));
        // The check on index 1 below expects the store seeded first, id 2, in the second place of
        // the list.
        backend.data().seed("store", store("1", "Target"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        // As a belvonor://blackfriday link opens it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeUtil link = new SchemeUtil();
        link.scheme = "belvonor://blackfriday";
        ForwardUtils.forwardByScheme(from, link);
        // Building from the started intent tests the extras the scheme handling sets, rather than
        // an intent made by the test.
        ActivityController<BfHomeActivity> home = Robolectric.buildActivity(BfHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        BfHomeActivity activity = home.get();
        View stores = activity.findViewById(R.id.stores_layout);
        // Polls for up to 10 s, advancing the main looper by 100 ms each round, until the stores
        // section turns visible.
        long end = System.currentTimeMillis() + 10000;
        while (stores.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, stores.getVisibility());
        assertEquals(true, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BfHomeFragement);

        // all_layout must start HotAdListActivity with the fetched stores as a serializable list
        // under cache, the form that HotAdListActivityTest feeds in directly.
        activity.findViewById(R.id.all_layout).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotAdListActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<BFStore> listed = (ArrayList<BFStore>) opened.getSerializableExtra("cache");
        assertEquals(2, listed.size());
        assertEquals("Macy's", listed.get(1).storeName);

        // the content's rows, as a finger taps their words: all the stores, the web page
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 50, "查看全部商家");
        OnScreen.click(activity.getWindow().getDecorView(), "查看全部商家");
        assertEquals(BFStoreListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 50, "查看黑色星期五网页版");
        OnScreen.click(activity.getWindow().getDecorView(), "查看黑色星期五网页版");
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The web page's address may travel in the extras or in the data uri, so both are joined
        // and searched for BfHomeFragement.BF_WEB_CN; the joined text also serves as the failure
        // message.
        assertTrue(String.valueOf(web.getExtras()) + web.getDataString(), (String.valueOf(web.getExtras()) + web.getDataString()).contains(BfHomeFragement.BF_WEB_CN));
        // Its fragment's countdown Timer ticks every minute until the page is destroyed; a tick after
        // this test would lay the page out in the next test's setup, before its application exists.
        home.pause().stop().destroy();
    }

    /** As a belvonor://blackfriday link opens it: the guides entrance shows its picture and opens the BF guides; the back closes the page. */
    @Test
    public void theGuidesEntranceOpensTheGuidesAndTheBackCloses() throws Exception {
        backend.data().seed("store", store("2", "Macy's"));
        backend.data().seed("store", store("1", "Target"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeUtil link = new SchemeUtil();
        link.scheme = "belvonor://blackfriday";
        ForwardUtils.forwardByScheme(from, link);
        ActivityController<BfHomeActivity> home = Robolectric.buildActivity(BfHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        BfHomeActivity activity = home.get();
        // Waits for the 黑色星期五 text to show before any tap.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "黑色星期五");
        // bf_guide_btn must start GuideListActivity, and menu_btn must then leave the page
        // finishing.
        OnScreen.tap(activity.findViewById(R.id.bf_guide_btn));
        assertEquals(GuideListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OnScreen.tap(activity.findViewById(R.id.menu_btn));
        assertTrue(activity.isFinishing());
        // Destroyed here for the same reason as in the first test: to stop the fragment's
        // countdown before the next test.
        home.pause().stop().destroy();
    }
}
