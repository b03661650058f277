/*
 * Checks the invite reward screen under Robolectric. The inviter's name and the card count go in
 * as intent extras, and both must appear in the screen's message. Its login button must hand off
 * to the sign-in screen and close the reward screen.
 */
package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class InviteRewardActivityTest {

    @Test
    public void namesTheInviterAndTheCardsAndSignsInToCollectThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteRewardActivity.class);
        intent.putExtra("inviter_name", "Mia");
        intent.putExtra("gift_card_sum", 3);
        // setup() takes the activity through create, start and resume, so the extras are read and
        // the message is filled before the view is looked up.
        InviteRewardActivity activity = Robolectric.buildActivity(InviteRewardActivity.class, intent).setup().get();

        String message = ((TextView) activity.findViewById(R.id.invite_message)).getText().toString();
        // The message itself is the failure text, so a failing run shows what the screen actually
        // read.
        assertTrue(message, message.contains("Mia") && message.contains("3"));

        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The button must both start LoginActivity and finish the reward screen; doing either
        // alone fails the test.
        assertTrue(activity.isFinishing());
    }
}
