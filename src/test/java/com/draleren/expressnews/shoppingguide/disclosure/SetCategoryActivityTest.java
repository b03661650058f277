/*
 * Checks the category chooser opened with a list of ChannelCategory extras: hidden categories are
 * left out, a tapped row finishes with that category as the result, and the title bar's 返回
 * finishes with no result. The category helper builds categories whose Chinese name embeds the id,
 * which is the text the tests look for on screen.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.OnScreen;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.category.ChannelCategory;
import com.mb.library.ui.widget.PullToRefreshListView;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SetCategoryActivityTest {

    @Test
    public void listsAllPlusTheShownCategoriesAndReturnsTheTappedOne() throws Exception {
        ChannelCategory shown = category("1");
        ChannelCategory hidden = category("2");
        hidden.setHidden(true);
        // The list goes in under "mCategoryDatas"; the second category is hidden and should not
        // get a row.
        Intent intent = new Intent().putExtra("mCategoryDatas", new ArrayList<>(Arrays.asList(shown, hidden)));
        SetCategoryActivity activity = Robolectric.buildActivity(SetCategoryActivity.class, intent).setup().get();

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.subcategory_listview)).getRefreshableView();
        // Two rows past the list headers: 全部 plus the one shown category.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "全部", "分类1");
        // Taps the row after the first; the result must be category "1", so 全部 sits at the top.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The pick comes back as a serialized ChannelCategory under "mDealCategorySelected".
        ChannelCategory picked = (ChannelCategory) shadow.getResultIntent().getSerializableExtra("mDealCategorySelected");
        assertEquals("1", picked.getCategory_id());
    }

    /** Opened as the disclosures' category chip opens it: the title bar's 返回 leaves with no category picked. */
    @Test
    public void theTitleBarsBackLeavesWithoutAPick() throws Exception {
        // A current pick, category "2", is passed in as well, yet 返回 must still leave
        // RESULT_CANCELED.
        Intent intent = new Intent().putExtra("mCategoryDatas", new ArrayList<>(Arrays.asList(category("1"), category("2"))))
                .putExtra("mDealCategorySelected", category("2"));
        SetCategoryActivity activity = Robolectric.buildActivity(SetCategoryActivity.class, intent).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "分类1", "分类2");
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }

    /**
     * For id "1" the Chinese name is "分类1", the label the tests wait for.
     */
    private static ChannelCategory category(String id) {
        ChannelCategory c = new ChannelCategory();
        c.setCategory_id(id);
        c.setName_ch("分类" + id);
        c.setName_en("cat" + id);
        c.setSupported_category(new ArrayList<>(Arrays.asList("ch", "en")));
        return c;
    }
}
