/*
 * Starts the new-user reward screen with the stub backend in place. It checks that the title bar
 * reads the new_user_reward string and that the back button finishes the activity.
 */
package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NewUserRewardActivityTest {
    /**
     * JUnit applies BackendRule around each test method.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensUnderItsTitleAndBackCloses() {
        NewUserRewardActivity activity = Robolectric.buildActivity(NewUserRewardActivity.class).setup().get();
        assertEquals(activity.getString(R.string.new_user_reward), ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        activity.findViewById(R.id.btn_back).performClick();
        org.junit.Assert.assertTrue(activity.isFinishing());
    }
}
