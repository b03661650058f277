/*
 * Checks that the deal ranking fragment builds its category tabs from a category list saved in the
 * app's data file. The test writes three categories to that file, makes the app's category list
 * reload it, and hosts the fragment in a bare activity. It then reads the tab row and the pager.
 * The expected tabs are two fixed leading tabs plus 美食. Neither 全部 nor the Cars entry, whose
 * supported_topcharts is empty, shows by name.
 */
package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseActivity;
import com.mb.library.utils.file.FileUtil;

import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class RankDealFragmentTest {

    /**
     * A BaseActivity subclass declared here, so the fragment runs inside the app's own base
     * activity.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void showsATabForEachTopChartCategoryWithTheTrendingChartSecond() throws Exception {
        FileUtil.saveStringToDataFile(RuntimeEnvironment.getApplication(), "belvonor_deal_category_list_au.json",
                "[{\"category_id\":\"New\",\"name_ch\":\"全部\",\"name_en\":\"All\",\"supported_topcharts\":[\"ch\",\"en\"]},"
                        + "{\"category_id\":\"Food\",\"name_ch\":\"美食\",\"name_en\":\"Food\",\"supported_topcharts\":[\"ch\",\"en\"]},"
                        + "{\"category_id\":\"Cars\",\"name_ch\":\"汽车\",\"name_en\":\"Cars\",\"supported_topcharts\":[]}]");
        // Runs after the file write, so the category list reloads from the three entries just
        // saved rather than from whatever it held before.
        App.getInstance().getCategoryListShow().initData();

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Opened for "Food", so the pager should land on that category's page, which the test
        // expects at index 2.
        RankDealFragment fragment = RankDealFragment.Companion.newInstance("Food");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work posted during the commit, so the tab list and pager get their adapters
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView tabs = fragment.requireView().findViewById(R.id.hor_cy_category);
        // Waits for the three labels to be drawn before checking children by index, since the tab
        // rows are bound after the fragment's views exist.
        OnScreen.waitFor(host.getWindow().getDecorView(), "总榜", "飙升榜", "美食");
        assertEquals(3, tabs.getAdapter().getItemCount());
        assertEquals("总榜", ((TextView) tabs.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("飙升榜", ((TextView) tabs.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("美食", ((TextView) tabs.getChildAt(2).findViewById(R.id.txt_name)).getText().toString());
        // the page of the category it was opened for, its tab reading apart from the others
        assertEquals(2, ((ViewPager2) fragment.requireView().findViewById(R.id.view_pager)).getCurrentItem());
        // The selected tab must differ in text colour from the first tab, so selection is checked
        // through the colour rather than only through the pager index.
        org.junit.Assert.assertNotEquals("the chosen 美食 reads apart from 总榜", ((TextView) tabs.getChildAt(0).findViewById(R.id.txt_name)).getCurrentTextColor(),
                ((TextView) tabs.getChildAt(2).findViewById(R.id.txt_name)).getCurrentTextColor());
    }
}
