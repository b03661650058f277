/*
 * Starts the more screen, checks that the group-buying row is hidden, then clicks two rows in turn
 * and checks which activity each one launches. Each click is followed at once by reading the next
 * started intent, so each row is paired with its own intent.
 */
package com.draleren.expressnews.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void opensThePrivacySettingsAndTheDealSearch() {
        // setup() drives the activity through create, start and resume, so its views exist and
        // take clicks.
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Group buying is not offered on any channel here.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_my_group_buying).getVisibility());

        activity.findViewById(R.id.layout_privacy_set).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the later read sees
        // only the deal search launch.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacySetActivity.class.getName(), next.getComponent().getClassName());

        activity.findViewById(R.id.deal_search).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealIdSearchActivity.class.getName(), next.getComponent().getClassName());
    }
}
