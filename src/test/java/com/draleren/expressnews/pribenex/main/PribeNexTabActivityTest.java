/*
 * Builds PribeNexTabActivity with a type extra and checks what it shows. Type new gives the 最新原创
 * title and three ViewPager2 pages, and hot gives 24小时热门. In the title bar, 发布 shows a dialog and
 * 返回 finishes the activity.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PribeNexTabActivityTest {

    /**
     * Puts the type under the type extra and runs the activity through setup, so it is created,
     * started and resumed before any check.
     */
    private static PribeNexTabActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexTabActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(PribeNexTabActivity.class, intent).setup().get();
    }

    @Test
    public void newTypeShowsTheLatestOriginalsWithItsTabs() {
        PribeNexTabActivity activity = start("new");
        assertEquals("最新原创", ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString());
        // All, posts and articles; the partner-merchant tab is for the Google Play channel only.
        assertEquals(3, ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter().getItemCount());
    }

    @Test
    public void otherTypesShowTheDaysHotList() {
        PribeNexTabActivity activity = start("hot");
        assertEquals("24小时热门", ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString());
    }

    /** The title bar's words: 发布 opens the sheet of things to write, 返回 closes the list. */
    @Test
    public void theTitleBarsWordsDoWhatTheyOffer() throws Exception {
        PribeNexTabActivity activity = start("new");
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.click(root, "发布");
        // The dialog is dismissed before 返回 so the next click lands on the page, not on the
        // dialog.
        org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        com.draleren.expressnews.OnScreen.click(root, "返回");
        org.junit.Assert.assertTrue(activity.isFinishing());
    }
}
