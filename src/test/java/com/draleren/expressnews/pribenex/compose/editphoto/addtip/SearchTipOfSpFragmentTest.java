/*
 * Signs a user in, seeds three products into the stub backend's "sp" collection, and opens the
 * detail endpoint of two of them with that user's login token, so the backend records them as
 * opened by that user. It then hosts the product-tag fragment in a plain FragmentActivity. The
 * test waits for the list to grow from its initial count and checks exactly two rows were added,
 * one per opened product.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The product-tag picker lists the products the user recently opened under its header. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipOfSpFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheRecentProducts() throws Exception {
        // the recent products are those the signed-in user has opened (a product's detail)
        OnScreen.signIn(backend.data(), "ann");
        // The token is read after signing in, so the detail requests below are made as the
        // signed-in user.
        String token = ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication());
        for (String title : new String[]{"Desk fan", "Ice tray", "Lamp"}) {
            Map<String, Object> sp = new HashMap<>();
            // Spaces become hyphens, e.g. "Desk fan" gives spId "Desk-fan".
            sp.put("spId", title.replace(' ', '-'));
            sp.put("titleEn", title);
            // The id returned by the seed goes into the detail path, so the request hits this
            // product.
            String id = backend.data().seed("sp", sp);
            // Lamp is seeded but never opened, which is why two rows, not three, are expected.
            if (!"Lamp".equals(title)) {
                backend.data().rest("GET", "/api/deal-sp/v2/area/" + id + "/details", new HashMap<>(), null, token);
            }
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchTipOfSpFragment fragment = new SearchTipOfSpFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        int header = list.getAdapter().getItemCount();
        // At most 50 polls of 100 ms, about five seconds, ending at the first change in count.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == header; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(header + 2, list.getAdapter().getItemCount());
    }
}
