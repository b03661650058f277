package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.push.rule.EditRuleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PushTabActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsMessagesAndRulesPagesAndTurnsToRulesOnARuleBroadcast() {
        // LocalActivityManager launches its pages through ActivityThread, which asks its system
        // context whether the intent is an SDK-sandbox one; Robolectric's ActivityThread has none.
        org.robolectric.util.ReflectionHelpers.setField(android.app.ActivityThread.currentActivityThread(),
                "mSystemContext", org.robolectric.RuntimeEnvironment.getApplication());
        PushTabActivity activity = Robolectric.buildActivity(PushTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpage);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        activity.sendBroadcast(new Intent(PushTabActivity.ACTION_RULE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        activity.onRightTitleClick(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRuleActivity.class.getName(), next.getComponent().getClassName());
    }
}
