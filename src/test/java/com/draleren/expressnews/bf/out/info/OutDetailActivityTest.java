/*
 * Robolectric test of OutDetailActivity. The screen shows the BFMall passed in the cache extra at
 * once, then fetches the mall with the same id from BackendRule's seeded data for its web site and
 * stores. The address line, phone and site are checked as text. Then the address, tips and stores
 * rows are clicked by their labels, and each must start its own screen; the stores screen receives
 * the fetched store list.
 */
package com.draleren.expressnews.bf.out.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFMall;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.bf.out.info.map.OutletMapActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
public class OutDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheOutletGivenThenItsFetchedSiteAndStores() throws Exception {
        // Only the seeded mall has webSite and a two-entry stores list; the row passed in has
        // neither, so both can only reach the screen through the fetch.
        Map<String, Object> mall = new HashMap<>();
        mall.put("id", "m1");
        mall.put("name", "Desert Hills");
        mall.put("webSite", "https://desert-hills.example");
        mall.put("stores", Arrays.asList(Collections.singletonMap("name", "Coach"), Collections.singletonMap("name", "Nike")));
        backend.data().seed("mall", mall);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // As the outlet list opens it: the mall of the list's row.
        BFMall row = new BFMall();
        row.id = "m1";
        row.name = "Desert Hills";
        row.phone = "951-849-6641";
        row.address = "48400 Seminole Dr";
        row.city = "Cabazon";
        row.state = "CA";
        row.zipCode = "92230";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutDetailActivity.class);
        intent.putExtra("cache", row);

        OutDetailActivity activity = Robolectric.buildActivity(OutDetailActivity.class, intent).setup().get();
        // The second address line joins city, state and zip code with commas and no spaces.
        assertEquals("Cabazon,CA,92230", ((TextView) activity.findViewById(R.id.bf_store_address_2)).getText().toString());
        assertEquals("951-849-6641", ((TextView) activity.findViewById(R.id.bf_outlet_mall_phone_text)).getText().toString());
        TextView site = activity.findViewById(R.id.bf_outlet_mall_url_text);
        // The site field starts empty and is filled only after the fetch, so it is polled for up
        // to 10 s, with the looper advancing 100 ms each round.
        long end = System.currentTimeMillis() + 10000;
        while (site.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("https://desert-hills.example", site.getText().toString());

        // the rows, as a finger taps their words: the address opens the map, the tips their page, the stores their list
        View root = activity.getWindow().getDecorView();
        // Each row is scrolled into view before it is clicked by its label text.
        OnScreen.scrollTo(root, 0, 50, "48400 Seminole Dr");
        OnScreen.click(root, "48400 Seminole Dr");
        assertEquals(OutletMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OnScreen.scrollTo(root, 0, 50, "奥特莱斯购物贴士");
        OnScreen.click(root, "奥特莱斯购物贴士");
        assertEquals(AboutOutletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OnScreen.scrollTo(root, 0, 50, "商场内的店铺");
        OnScreen.click(root, "商场内的店铺");
        Intent stores = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoresInOutletListActivity.class.getName(), stores.getComponent().getClassName());
        // Both stores from the seeded mall must be passed on under cache.
        assertEquals(2, ((ArrayList<?>) stores.getSerializableExtra("cache")).size());
    }
}
