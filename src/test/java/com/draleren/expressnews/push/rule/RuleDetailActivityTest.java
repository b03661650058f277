/*
 * Checks RuleDetailActivity against a ruledetail record seeded in the stub backend, whose
 * subCondId r1 matches the id extra the activity is started with. The first test polls until the
 * matched-deals list fills, then checks the keyword, store and paused label. It then follows the
 * edit button into EditRuleActivity and expects the same values there. The second test taps a
 * matched deal and reads the extras of the intent that tap starts.
 */
package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RuleDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheRuleAndItsMatchedDeals() throws Exception {
        // With isEnabled false the paused label is expected to be visible, and the single entry in
        // matchDeals means the adapter must reach exactly one item.
        backend.data().seed("ruledetail", JSON.parseObject("{\"subCondId\":\"r1\",\"matchDealCount\":1,"
                + "\"subCond\":{\"id\":\"r1\",\"keyword\":\"TV\",\"storeName\":\"Costco\",\"isEnabled\":false},"
                + "\"matchDeals\":[{\"id\":\"d1\",\"title\":\"A TV deal\",\"store\":\"Costco\"}]}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuleDetailActivity.class).putExtra("id", "r1");
        RuleDetailActivity activity = Robolectric.buildActivity(RuleDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The detail loads asynchronously, so each round sleeps 50 ms and advances the main looper
        // by 100 ms, until an item appears or 5 s pass. On timeout the loop falls through to the
        // count assertion, which then fails.
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(1, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "A TV deal");
        assertEquals("TV", ((TextView) activity.findViewById(R.id.key_text)).getText().toString());
        assertEquals("Costco", ((TextView) activity.findViewById(R.id.store_text)).getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.rule_pause_text).getVisibility());

        // Its edit button opens the editor on this rule: the keyword and store are shown there.
        activity.findViewById(R.id.txt_set).performClick();
        // The editor is built from the intent RuleDetailActivity itself started, so these checks
        // cover the extras it passes as well as the click.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        EditRuleActivity editor = Robolectric.buildActivity(EditRuleActivity.class, edit).setup().get();
        assertEquals("TV", ((TextView) editor.findViewById(R.id.add_key_edit)).getText().toString());
        assertEquals("Costco", ((TextView) editor.findViewById(R.id.rule_store_text)).getText().toString());
    }

    @Test
    public void aMatchedDealOpensItsDetailWithItsStore() throws Exception {
        // This deal names its key dealId where the first test used id. The detail intent must
        // carry dealId d1 and the deal's store.
        backend.data().seed("ruledetail", JSON.parseObject("{\"subCondId\":\"r1\",\"matchDealCount\":1,"
                + "\"subCond\":{\"id\":\"r1\",\"keyword\":\"TV\",\"storeName\":\"Costco\"},"
                + "\"matchDeals\":[{\"dealId\":\"d1\",\"title\":\"A TV deal\",\"store\":\"Costco\"}]}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuleDetailActivity.class).putExtra("id", "r1");
        RuleDetailActivity activity = Robolectric.buildActivity(RuleDetailActivity.class, intent).setup().get();
        OnScreen.click(activity.getWindow().getDecorView(), "A TV deal");
        // The started intent is only read and never built, so the deal screen itself does not run.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("d1", detail.getStringExtra("dealId"));
        assertEquals("Costco", detail.getStringExtra("store"));
    }
}
