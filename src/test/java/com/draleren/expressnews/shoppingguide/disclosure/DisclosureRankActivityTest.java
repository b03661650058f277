package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class DisclosureRankActivityTest {

    @Test
    public void showsTheRankingAndBackCloses() {
        DisclosureRankActivity activity = Robolectric.buildActivity(DisclosureRankActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.mine), ((TextView) activity.findViewById(R.id.img_done)).getText().toString());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
