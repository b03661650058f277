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
        org.robolectric.android.controller.ActivityController<UserHistoryActivity> page = Robolectric.buildActivity(UserHistoryActivity.class).setup();
        UserHistoryActivity activity = page.get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof UserHistoryFragment);
        // closed, so that its list's late answer from the database is dropped, not laid out while the next test's app is being made
        page.pause().stop().destroy();
    }
}
