/*
 * Robolectric tests for FansListActivity, opened with type 1 and a user id. The first checks that
 * it hosts a FansListFragment with a view. The second starts it while offline and waits for the
 * retry bar. It then restores the network, has a second user follow the first through the stub
 * backend, and taps retry. The reloaded list must show the new fan.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** FansListActivity shows a user's fans in a FansListFragment. */
@RunWith(RobolectricTestRunner.class)
public class FansListFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheFansList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class)
                .putExtra("type", 1).putExtra("id", "7");
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
        // The fragment is looked up in the container fragment_layout, and its view must exist once
        // setup has run.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertTrue(fragment instanceof FansListFragment);
        assertNotNull(fragment.getView());
    }

    /** Offline, an empty list shows the bar's 重试; back online, a tap on it loads the list again (with the fan who came meanwhile). */
    @Test
    public void retryLoadsTheListAgain() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().addUser("bob", "bob@example.com", "pw");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline phase.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection, so the first load fails.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class)
                .putExtra("type", 1).putExtra("id", ann);
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
        android.view.View retry = activity.findViewById(R.id.ld_load_retry);
        // The loop waits up to 15 seconds for the retry view, advancing the main looper's clock by
        // 50 ms each pass so delayed work runs.
        for (long end = System.currentTimeMillis() + 15000; !retry.isShown() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(retry.isShown());
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // bob follows ann using bob's token, so the reload returns a fan the first, failed load
        // could not have shown.
        backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"user/follow\",\"token\":\""
                + com.draleren.expressnews.OnScreen.token(backend.data(), "bob") + "\",\"commandInfo\":{\"id\":\"" + ann + "\"}}"),
                new java.util.HashMap<>(), "");
        retry.performClick();
        // Seeing bob proves that the retry ran a new load after the network came back.
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "bob");
    }
}
