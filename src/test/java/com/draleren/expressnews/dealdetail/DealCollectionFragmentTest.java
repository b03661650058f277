/*
 * Tests DealCollectionFragment inside DealDetailActivity through Host, a subclass whose primary
 * fragment is the collection page. Each test seeds deal 42 in the stub backend, grants
 * ACCESS_NETWORK_STATE and launches Host. It then finds the collection fragment and posts a
 * RetryResponse carrying the fragment's extra_event_id on the app-wide EventBus so that it loads.
 * The first test checks the title, the fold row under the expired deals and where the store row
 * leads. The second checks that the description's WebView does not go past a bad certificate for
 * its image. Both tear the screen down at the end.
 */
package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.OnScreen;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DealCollectionFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The deal detail screen with the collection page as its deal page. */
    public static class Host extends DealDetailActivity {
        @Override
        protected Fragment createPrimaryFragment(Intent intent, String dealId, int activityId) {
            // Hands the deal id, the type collection, the activity id and all of the intent's
            // extras to newInstance, in place of DealDetailActivity's own primary fragment.
            return DealCollectionFragment.newInstance(dealId, "collection", activityId, intent.getExtras());
        }
    }

    @Test
    public void showsTheLoadedCollectionsTitle() throws Exception {
        Map<String, Object> seeded = new HashMap<>();
        seeded.put("id", "42");
        seeded.put("dealId", "42");
        seeded.put("title", "Kitchen picks");
        seeded.put("store", "Costco");
        seeded.put("storeId", "s9");
        // four expired deals: the list shows three and the fold row
        java.util.List<Map<String, Object>> expired = new java.util.ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // The expired deals get ids 101 to 104.
            Map<String, Object> d = new HashMap<>();
            d.put("id", 100 + i);
            d.put("title", "Old pick " + i);
            expired.add(d);
        }
        Map<String, Object> bottom = new HashMap<>();
        bottom.put("type", "bottom");
        bottom.put("bottomDeals", expired);
        // The collection's content is a list of one item, the bottom block that carries the
        // expired deals.
        seeded.put("collection", java.util.Collections.singletonMap("content", java.util.Collections.singletonList(bottom)));
        backend.data().seed("deal", seeded);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class);
        intent.putExtra("dealId", "42");
        org.robolectric.android.controller.ActivityController<Host> screen = Robolectric.buildActivity(Host.class, intent).setup();
        Host activity = screen.get();

        DealCollectionFragment page = null;
        // The last DealCollectionFragment found in the manager is the one kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealCollectionFragment) {
                page = (DealCollectionFragment) f;
            }
        }
        assertNotNull(page);
        // The deal may arrive before the page listens: reload through the screen's retry event.
        bus.EventBus.getInstance().post(new app.response.RetryResponse(page.getArguments().getInt("extra_event_id")));
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Kitchen picks");
        // the fold row under the three expired deals shows its words
        OnScreen.scrollTo(root, 0, 200, "展开全部");
        androidx.recyclerview.widget.RecyclerView rv = page.getView().findViewById(R.id.recycler_view);
        java.util.ArrayList<android.view.View> fold = new java.util.ArrayList<>();
        rv.findViewsWithText(fold, "展开全部", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Exactly one fold row must show under the expired block.
        assertEquals(1, fold.size());
        // the store's row: a finger on its words opens the store's deals
        OnScreen.scrollTo(root, 0, 200, "来自 Costco 的全部折扣");
        java.util.ArrayList<android.view.View> store = new java.util.ArrayList<>();
        rv.findViewsWithText(store, "来自 Costco 的全部折扣", android.view.View.FIND_VIEWS_WITH_TEXT);
        // The next started intent must be StoreDealList with storeid s9, the storeId seeded above.
        OnScreen.finger(root, store.get(0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // A missing intent becomes a null class name, so assertEquals fails with a message instead
        // of a NullPointerException.
        assertEquals(com.draleren.expressnews.home.StoreDealList.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        assertEquals("s9", opened.getStringExtra("storeid"));
        // closed, so that its pages leave the app-wide event bus
        screen.pause().stop().destroy();
    }

    /** The collection's description pulls its picture from the image host, which shows an invalid certificate: the picture is not loaded. */
    @Test
    public void theDescriptionLoadsNothingPastABadCertificate() throws Exception {
        Map<String, Object> seeded = new HashMap<>();
        seeded.put("id", "42");
        seeded.put("dealId", "42");
        seeded.put("title", "Kitchen picks");
        // The description is HTML whose only content is an image on the image host.
        seeded.put("desc", "<p><img src=\"https://imgcache.shopnews.example/picks.jpg\"></p>");
        seeded.put("collection", java.util.Collections.singletonMap("content", java.util.Collections.emptyList()));
        backend.data().seed("deal", seeded);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("dealId", "42");
        org.robolectric.android.controller.ActivityController<Host> screen = Robolectric.buildActivity(Host.class, intent).setup();
        DealCollectionFragment page = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            // Keeps the last collection fragment in the manager, as the first test does.
            page = f instanceof DealCollectionFragment ? (DealCollectionFragment) f : page;
        }
        bus.EventBus.getInstance().post(new app.response.RetryResponse(page.getArguments().getInt("extra_event_id")));
        OnScreen.waitFor(screen.get().getWindow().getDecorView(), "Kitchen picks");
        android.webkit.WebView web = page.getView().findViewById(R.id.deal_collection_description);
        assertNotNull(web);
        // proceedsPast being false means the WebView did not continue past the certificate error
        // for the image's address.
        assertFalse(OnScreen.proceedsPast(web, "https://imgcache.shopnews.example/picks.jpg"));
        screen.pause().stop().destroy();
    }
}
