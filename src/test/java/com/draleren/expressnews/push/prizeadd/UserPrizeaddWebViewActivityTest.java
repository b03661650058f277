/*
 * Builds UserPrizeaddWebViewActivity with no extras and checks that its web view is in the layout.
 * It then calls the left-title handler with a null view and confirms the activity finishes.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPrizeaddWebViewActivityTest {

    @Test
    public void startsWithItsWebViewAndBackClosesIt() {
        Activity activity = Robolectric.buildActivity(UserPrizeaddWebViewActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.user_prizeadd_webview));
        ((UserPrizeaddWebViewActivity) activity).onLeftTitleClick(null);
        assertTrue(activity.isFinishing());
    }
}
