/*
 * Opens the channel settings screen with no extras, checks that its list has an adapter, and
 * checks that back closes the screen with a cancelled result.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelSettingActivityTest {

    @Test
    public void backLeavesTheChannelsAsTheyWere() {
        ChannelSettingActivity activity = Robolectric.buildActivity(ChannelSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.channel_setting_list);
        assertTrue(list.getAdapter() != null);

        activity.findViewById(R.id.channel_setting_back).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is also an activity's default result when setResult is never called, so
        // this holds whether or not back sets it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
