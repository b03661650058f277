/*
 * Opens the push settings screen as a guest and checks three things: the mention row is hidden,
 * rule management opens the rule list, and deleting pushed deals sends the user to sign-in
 * instead. The main looper's clock is moved on a second before each tap.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.draleren.expressnews.push.rule.RuleListActivity;
import com.draleren.expressnews.user.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PushSetActivityTest {

    @Test
    public void aGuestSeesNoMentionSwitchAndIsSentToSignInToDelete() {
        PushSetActivity activity = Robolectric.buildActivity(PushSetActivity.class).setup().get();
        // Moves the clock one second before the first tap. This is done again before the second
        // tap, so neither tap comes right after the previous step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_at_mine).getVisibility());

        activity.findViewById(R.id.txt_rule_manager).performClick();
        assertEquals(RuleListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.txt_del_push_deal).performClick();
        // With no signed-in user, the delete action starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
