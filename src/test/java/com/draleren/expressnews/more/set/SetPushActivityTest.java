/*
 * Robolectric test that the push checkbox in SetPushActivity starts from SetUtils.isOpenPush, and
 * that a click on its row flips both the box and the stored value.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SetPushActivityTest {

    @Test
    public void theSwitchKeepsThePushSetting() {
        SetPushActivity activity = Robolectric.buildActivity(SetPushActivity.class).setup().get();
        CheckBox push = activity.findViewById(R.id.push_check);
        // The starting value is read rather than assumed, so the test holds whether push defaults
        // to on or off.
        boolean before = SetUtils.isOpenPush(activity);
        assertEquals(before, push.isChecked());

        activity.findViewById(R.id.more_push_layout).performClick();
        assertEquals(!before, push.isChecked());
        assertEquals(!before, SetUtils.isOpenPush(activity));
    }
}
