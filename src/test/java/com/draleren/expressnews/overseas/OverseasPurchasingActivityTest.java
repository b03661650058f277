/*
 * Robolectric test that OverseasPurchasingActivity lists only deals flagged haitao. Two deals are
 * seeded, one true and one false. After the list loads it must hold one item with the overseas
 * deal's title on screen. The top title bar must show the overseas_purchasing string.
 */
package com.draleren.expressnews.overseas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.Manifest;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class OverseasPurchasingActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheOverseasDeals() throws Exception {
        // One map is reused: after the first seed, its three keys are overwritten for the second
        // deal, whose haitao is false.
        Map<String, Object> deal = new HashMap<>();
        deal.put("dealId", "21");
        deal.put("title", "Shipped from Japan");
        deal.put("haitao", "true");
        backend.data().seed("deal", deal);
        deal.put("dealId", "22");
        deal.put("title", "Local pickup");
        deal.put("haitao", "false");
        backend.data().seed("deal", deal);

        // Granted at install on a device: the old protocol's requests check it before they go out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        OverseasPurchasingActivity activity = Robolectric.buildActivity(OverseasPurchasingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(au.com.belvonor.android.R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds. Each round advances the main looper's clock by 100 ms with
        // idleFor, so delayed posts run as well, which idle() alone would not reach.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One item, not two: the deal with haitao false must be left out.
        assertEquals(1, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Shipped from Japan");
        // The title is read from the TopTitleView's centre text and compared with the string
        // resource, not a literal.
        assertEquals(activity.getString(au.com.belvonor.android.R.string.overseas_purchasing), ((TopTitleView) activity.findViewById(au.com.belvonor.android.R.id.top_title)).getCentTextView().getText().toString());
    }
}
