/*
 * Robolectric test that hosts the rule-list fragment in a test activity and checks it against the
 * stub backend. It signs a user in with the token from the backend's login answer and seeds one TV
 * subscription for that user. It then checks that the fragment lists exactly that rule and that
 * clicking it opens the rule editor with its keyword. The token and rule are in place before the
 * fragment is added, and the test polls the main looper until the list gets an adapter.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.SecondHand.SHMarketFragmentTest;
import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.mb.library.ui.widget.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** No screen in the build hosts the fragment form of the rule list (push.RuleListActivity): hosted by the test. */
@RunWith(RobolectricTestRunner.class)
public class RuleListFragmentTest {
    /**
     * JUnit applies the rule around each test method, and the test seeds users and subscriptions
     * through backend.data().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheUsersRulesAndOpensOneInTheEditor() throws Exception {
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        // Asks the backend's data layer directly for the user/login answer, then saves its
        // responseData.token as the app's user token so the fragment loads ann's rules.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        backend.data().seed("subscription", JSON.parseObject("{\"userId\":\"" + uid + "\",\"keyword\":\"TV\"}"));
        // Reuses the host activity from SHMarketFragmentTest; setup() takes it through create,
        // start and resume before the fragment is added.
        ActivityController<SHMarketFragmentTest.Host> controller = Robolectric.buildActivity(SHMarketFragmentTest.Host.class).setup();
        RuleListFragment fragment = new RuleListFragment();
        // commitNow adds the fragment at once, so requireView below already has a view.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView rules = ((PullToRefreshListView) fragment.requireView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Polls for up to 15 seconds: the real sleep lets background work run, and idleFor runs
        // main-looper tasks due in the next 100 ms; the adapter stays null until the list is
        // bound.
        long end = System.currentTimeMillis() + 15000;
        while (rules.getAdapter() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Counts only data rows, since the pull-to-refresh list may add header and footer views,
        // so one seeded rule gives exactly 1.
        assertEquals(1, rules.getCount() - rules.getHeaderViewsCount() - rules.getFooterViewsCount());
        OnScreen.waitFor(controller.get().getWindow().getDecorView(), "TV");

        // Position getHeaderViewsCount() is the first data row, the TV rule.
        rules.performItemClick(null, rules.getHeaderViewsCount(), 0);
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        // The started intent is built into a real editor to check that it carries the rule's
        // keyword.
        EditRuleActivity editor = Robolectric.buildActivity(EditRuleActivity.class, edit).setup().get();
        assertEquals("TV", ((TextView) editor.findViewById(R.id.add_key_edit)).getText().toString());
        controller.pause().stop().destroy();
    }
}
