package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
