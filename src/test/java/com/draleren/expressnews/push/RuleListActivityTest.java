/*
 * Two tests on RuleListActivity. The first, signed out, accepts the title in either language and
 * checks that new_rule_layout starts EditRuleActivity with the action "ADD_REULE", compared
 * exactly as the code sends it. The second signs in, seeds two stores, two categories and two
 * rules stored in different shapes, and waits until each rule's keyword shows with the names of
 * its store and category rather than their ids.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;

import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RuleListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePushRulesAndOpensANewRule() {
        RuleListActivity activity = Robolectric.buildActivity(RuleListActivity.class).setup().get();

        String title = ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString();
        assertTrue(title, "推送规则".equals(title) || "Push rules".equals(title));

        activity.findViewById(R.id.new_rule_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ADD_REULE", next.getAction());
    }

    @Test
    public void listsTheUsersRulesWithTheirStoreAndCategoryNames() throws Exception {
        String uid = OnScreen.signIn(backend.data(), "ann");
        backend.data().seed("store", JSON.parseObject("{\"id\":\"5\",\"name\":\"Amazon\"}"));
        backend.data().seed("store", JSON.parseObject("{\"id\":\"6\",\"name\":\"Costco\"}"));
        backend.data().seed("category", JSON.parseObject("{\"id\":\"11\",\"name\":\"Beauty\"}"));
        backend.data().seed("category", JSON.parseObject("{\"id\":\"12\",\"name\":\"Electronics\"}"));
        // A "subscription" rule gives its store and category as single ids: "5" must show as
        // Amazon and "12" as Electronics.
        backend.data().seed("subscription", JSON.parseObject("{\"userId\":\"" + uid + "\",\"keyword\":\"TV\",\"store\":\"5\",\"category\":\"12\"}"));
        // a rule the editor (EditRuleActivity, opened by 新建规则) kept
        backend.data().seed("subcond", JSON.parseObject("{\"userId\":\"" + uid + "\",\"keyword\":\"cream\",\"categoryIds\":[\"11\"],\"storeId\":\"6\"}"));
        // Granted before setup, so any network-state check made while the activity starts finds
        // the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        RuleListActivity activity = Robolectric.buildActivity(RuleListActivity.class).setup().get();
        // All six texts must show together, so both rule shapes are read and each id is resolved
        // to its name.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "cream", "Costco", "Beauty", "TV", "Amazon", "Electronics");
    }
}
