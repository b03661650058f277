/*
 * Checks that BrandFollowActivity, opened for a user's id, lists the brands that user follows. The
 * test seeds a brand, follows it as ann, opens the screen, polls until rows appear and checks the
 * one row's name.
 */
package com.draleren.expressnews.user.follow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BrandFollowActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter whose
     * count includes them; this returns the inner adapter so counts and positions cover brand rows
     * only, or null before any adapter is set.
     */
    private static Adapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    @Test
    public void listsTheBrandsTheUserFollows() throws Exception {
        Map<String, Object> brand = new HashMap<>();
        brand.put("titleCn", "耐克");
        brand.put("titleEn", "Nike");
        String brandId = backend.data().seed("brand", brand);
        String userId = backend.data().addUser("ann", "ann@example.com", "pw");
        String token = backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token");
        // The brand/like command, sent with ann's token, makes her follow the brand.
        backend.data().answer(JSON.parseObject("{\"command\":\"brand/like\",\"token\":\"" + token
                + "\",\"commandInfo\":{\"id\":\"" + brandId + "\"}}"), new HashMap<>(), "");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandFollowActivity.class);
        // The "userid" extra tells the screen whose followed brands to load.
        intent.putExtra("userid", userId);
        BrandFollowActivity activity = Robolectric.buildActivity(BrandFollowActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_brand_list);
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds, sleeping 50 ms of real time and then running all due
        // main-looper work, until the inner adapter exists and has a row.
        while ((rows(list) == null || rows(list).getCount() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rows(list).getCount());
        // Builds the first row's view straight from the adapter, with no recycled view, to read
        // its name field.
        TextView name = rows(list).getView(0, null, list).findViewById(R.id.brand_name);
        // The Chinese title is expected, not the English one seeded beside it.
        assertEquals("耐克", name.getText().toString());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "耐克");
    }
}
