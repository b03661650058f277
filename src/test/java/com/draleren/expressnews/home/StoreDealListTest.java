/*
 * Opens StoreDealList the way a store deep link does and checks that it lists only that store's
 * deals under a title naming the store. After a drag it must show a no-more footer below the rows,
 * and a tapped deal must pass its id on. seedDeal puts one deal per call into the backend's deal
 * collection.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import app.router.DeepLinkRouter;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class StoreDealListTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private void seedDeal(String id, String title, String storeId, String store) {
        Map<String, Object> deal = new HashMap<>();
        deal.put("dealId", id);
        deal.put("title", title);
        deal.put("storeId", storeId);
        deal.put("store", store);
        backend.data().seed("deal", deal);
    }

    @Test
    public void listsTheDealsOfTheStoreItWasOpenedFor() throws Exception {
        // Deals 1 and 3 share store 31 and deal 2 belongs to store 32, so store 31's list should
        // hold exactly two rows.
        seedDeal("1", "Kettle $10", "31", "Target");
        seedDeal("2", "TV 40% off", "32", "Best Buy");
        seedDeal("3", "Towels 2 for 1", "31", "Target");
        // As a store link opens it (DeepLinkRouter.handleDealsUri): the store's id, no title.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleDealsUri(from, Uri.parse("belvonor://deals/store?id=31"));
        // The Intent the router started becomes the activity's launch Intent, so StoreDealList
        // sees exactly the extras the deep link produced.
        StoreDealList activity = Robolectric.buildActivity(StoreDealList.class, shadowOf(from).getNextStartedActivity()).setup().get();

        RecyclerView list = activity.recyclerView;
        long end = System.currentTimeMillis() + 10000;
        while (activity.deals.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View root = activity.getWindow().getDecorView();
        // The title bar over the list: the store's name and the back button.
        OnScreen.waitFor(root, "来自Target的全部折扣", "Towels 2 for 1", "Kettle $10");
        assertTrue(((TopTitleView) activity.findViewById(R.id.top_title)).getLeftView().getGlobalVisibleRect(new android.graphics.Rect()));
        // The list's footer: once a finger drags past the short list's end, the next page comes back empty and it says so, below the rows.
        android.view.View footer = activity.findViewById(R.id.smart_footer);
        OnScreen.scrollTo(root, 0, 100, "没有更多了");
        // The footer's top sitting at or below the last child's bottom shows that it lies under
        // the rows and does not overlap them.
        assertTrue(footer.getTop() >= list.getChildAt(list.getChildCount() - 1).getBottom());
        OnScreen.click(root, "Kettle $10");
        // Tapping a row must start the next screen with that deal's id, here 1 for the kettle.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("dealId"));
    }
}
