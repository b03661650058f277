/*
 * Registers a user in the backend rule's data, logs in by sending a "user/login" command straight
 * to its answer method, saves the returned token with ServiceInfoCfgEngine, and seeds a keyword
 * subscription and one deal before PushTabActivity is built. The tab hosts its two pages as
 * activities in a LocalActivityManager under the ids "msg" and "rule", which rows reaches by
 * reflection. The test polls until both lists have rows, then checks that tapping a rule opens the
 * editor with its keyword and that an ACTION_RULE broadcast turns the pager to position 1.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.ShadowSdkSandboxActivityAuthority;
import com.mb.library.ui.widget.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class PushTabActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePushedDealsAndTheRulesAndTurnsToTheRulesOnARuleBroadcast() throws Exception {
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        // The token is saved before the activity is built, so it is already in place when the
        // pages first load.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        backend.data().seed("subscription", JSON.parseObject("{\"userId\":\"" + uid + "\",\"keyword\":\"TV\"}"));
        backend.data().seed("deal", JSON.parseObject("{\"title\":\"A TV deal\",\"store\":\"Costco\"}"));

        ActivityController<PushTabActivity> controller = Robolectric.buildActivity(PushTabActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewpage);
        assertEquals(2, pager.getAdapter().getCount());
        ListView messages = rows(controller.get(), "msg"), rules = rows(controller.get(), "rule");
        // Fifteen seconds of wall-clock time: each pass sleeps 50 ms so background work can
        // answer, then idles the main looper for 100 ms so the posted callbacks fill the lists.
        long end = System.currentTimeMillis() + 15000;
        while ((count(messages) == 0 || count(rules) == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // One row each, matching the one seeded deal and the one seeded subscription.
        assertEquals(1, count(messages));
        assertEquals(1, count(rules));
        OnScreen.waitFor(controller.get().getWindow().getDecorView(), "A TV deal");
        // The rules page opens its rule in the editor, which shows its keyword.
        rules.performItemClick(null, rules.getHeaderViewsCount(), 0);
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        com.draleren.expressnews.push.rule.EditRuleActivity editor = Robolectric.buildActivity(
                com.draleren.expressnews.push.rule.EditRuleActivity.class, edit).setup().get();
        assertEquals("TV", ((android.widget.TextView) editor.findViewById(R.id.add_key_edit)).getText().toString());

        // RuleReceiver: a rule broadcast turns the pager to the rules page.
        controller.get().sendBroadcast(new Intent(PushTabActivity.ACTION_RULE));
        // Idling delivers the broadcast to the activity's receiver before the pager's position is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Runs the activity through its remaining lifecycle, so its teardown code also runs inside
        // the test.
        controller.pause().stop().destroy();
    }

    private static ListView rows(PushTabActivity tabs, String page) {
        // Reflection reads the private field by its name, so renaming localActivityManager breaks
        // this lookup at run time.
        android.app.LocalActivityManager pages = ReflectionHelpers.getField(tabs, "localActivityManager");
        return ((PullToRefreshListView) pages.getActivity(page).findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static int count(ListView list) {
        // Headers and footers are not data rows; for example getCount() of 3 with one header and
        // one footer gives 1, and a list whose adapter is not set yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
