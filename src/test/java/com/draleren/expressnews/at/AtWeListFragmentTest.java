/*
 * Hosts AtWeListFragment, constructed with its activity, inside SHMarketFragmentTest.Host, seeds
 * one topic through BackendRule and waits for the list to show it. The fragment is added with
 * commitNow so its view exists before requireView is called. The host is paused, stopped and
 * destroyed at the end.
 */
package com.draleren.expressnews.at;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.SecondHand.SHMarketFragmentTest;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** No screen in the build hosts the fragment form of AtWeListActivity: hosted as its constructor implies. */
@RunWith(RobolectricTestRunner.class)
public class AtWeListFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheTopicsToShare() throws Exception {
        backend.data().seed("topic", JSON.parseObject("{\"name\":\"Weekend deals\"}"));
        ActivityController<SHMarketFragmentTest.Host> controller = Robolectric.buildActivity(SHMarketFragmentTest.Host.class).setup();
        AtWeListFragment fragment = new AtWeListFragment(controller.get());
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = fragment.requireView().findViewById(R.id.at_list);
        // This is the same polling as in the activity test, but each round advances the main
        // looper's clock by 100 ms, and the limit is 15 s.
        long end = System.currentTimeMillis() + 15000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(1, list.getAdapter().getCount());
        OnScreen.waitFor(controller.get().getWindow().getDecorView(), "Weekend deals");
        // Taking the host down ends the fragment's lifecycle before the next test starts.
        controller.pause().stop().destroy();
    }
}
