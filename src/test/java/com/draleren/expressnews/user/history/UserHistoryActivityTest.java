package com.draleren.expressnews.user.history;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHistoryActivityTest {

    @Test
    public void hostsTheBrowsingHistory() {
        UserHistoryActivity activity = Robolectric.buildActivity(UserHistoryActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof UserHistoryFragment);
    }
}
