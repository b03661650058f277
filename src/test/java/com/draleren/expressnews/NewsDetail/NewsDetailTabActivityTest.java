/*
 * Robolectric test that seeds the stub backend, held by BackendRule for each test, with a deal and
 * opens NewsDetailTabActivity with that deal's id and a cached bean. It then waits until the first
 * page of the view pager fills in its store text, and checks that the text matches the seeded
 * record.
 */
package com.draleren.expressnews.NewsDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.store.DealBean;
import com.mb.library.ui.activity.ShadowSdkSandboxActivityAuthority;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class NewsDetailTabActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheDealDetailPageOfTheDealItWasOpenedFor() throws Exception {
        // The cached bean built below sets only an id and a title, so the "Costco" asserted at the
        // end is expected to come from this seeded record.
        backend.data().seed("deal", JSON.parseObject("{\"id\":\"d1\",\"dealId\":\"d1\",\"title\":\"Dyson V8 $199\",\"store\":\"Costco\",\"nComment\":\"0\"}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        DealBean deal = new DealBean();
        deal.setId("d1");
        deal.setTitle("Dyson V8 $199");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailTabActivity.class)
                .putExtra("id", "d1").putExtra("cache", deal);

        // setup() drives the activity through create, start, resume and visible before the views
        // are looked up.
        ActivityController<NewsDetailTabActivity> controller = Robolectric.buildActivity(NewsDetailTabActivity.class, intent).setup();
        // The page is the detail screen's own window (a root namespace): look inside it.
        android.view.ViewGroup pager = controller.get().findViewById(R.id.viewpage);
        TextView store = pager.getChildAt(0).findViewById(R.id.text_buy_now_store);
        // The store text fills in later. Each round waits 50 ms of real time for work off the main
        // thread, then advances the main looper by 100 ms to run posted tasks. The loop stops as
        // soon as the text is non-empty, or after 15 s, when the assertion below fails with an
        // empty string.
        long end = System.currentTimeMillis() + 15000;
        while (store.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals("Costco", store.getText().toString());
        // Ends the activity's lifecycle.
        controller.pause().stop().destroy();
    }
}
