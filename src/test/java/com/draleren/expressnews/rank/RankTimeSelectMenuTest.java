/*
 * Checks the rank time menu. The stored window starts at 2, and the popup shows one row per
 * RankTimeSelectMenu.TIMES entry. Clicking the row at index 2 reports 12 to the callback and also
 * stores 12, so RankTime.getRankTime returns it afterwards.
 */
package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class RankTimeSelectMenuTest {

    @Test
    public void aPickedWindowIsKeptForTheRankingAndTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(2, RankTime.getRankTime(activity));
        // A one-element array lets the lambda record the picked window, since a captured local
        // could not be reassigned.
        int[] told = {0};
        new RankTimeSelectMenu(activity, time -> told[0] = time).showPopMenu(activity.getWindow().getDecorView());
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        LinearLayout rows = popup.getContentView().findViewById(R.id.rank_time_list);
        assertEquals(RankTimeSelectMenu.TIMES.length, rows.getChildCount());

        // The test expects the row at index 2 to be the 12-hour window.
        View twelve = rows.getChildAt(2);
        twelve.performClick();

        assertEquals(12, told[0]);
        // Read through RankTime rather than the callback, to show the choice was stored as well as
        // reported.
        assertEquals(12, RankTime.getRankTime(activity));
    }
}
