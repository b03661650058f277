package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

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
    public void showsTheMessagesAndTurnsToTheRulesOnARuleBroadcast() {
        PushTabActivity activity = Robolectric.buildActivity(PushTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpage);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        activity.sendBroadcast(new Intent(PushTabActivity.ACTION_RULE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }
}
