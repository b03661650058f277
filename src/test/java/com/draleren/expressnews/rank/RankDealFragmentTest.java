package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseActivity;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RankDealFragmentTest {

    /** A plain screen of the app's base, as the rank home hosts its tabs. */
    public static class Host extends BaseActivity {
    }

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void pagesTheCategoriesShownInTheCharts() {
        DealCategoryListShow.saveDealCategoryListToFile(RuntimeEnvironment.getApplication(),
                "[{\"category_id\":\"New\",\"name_ch\":\"最新\",\"supported_topcharts\":[\"ch\",\"en\"]},"
                        + "{\"category_id\":\"digital\",\"name_ch\":\"数码\",\"supported_topcharts\":[\"ch\",\"en\"]},"
                        + "{\"category_id\":\"hidden\",\"name_ch\":\"其他\",\"supported_topcharts\":[]}]");
        App.getInstance().getCategoryListShow().initData();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RankDealFragment fragment = RankDealFragment.Companion.newInstance("digital");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView strip = fragment.requireView().findViewById(R.id.hor_cy_category);
        ViewPager2 pager = fragment.requireView().findViewById(R.id.view_pager);
        int tabs = strip.getAdapter().getItemCount();
        // The overall chart ("New") and digital; the category not in the charts stays out (a
        // trending tab may stand second).
        assertTrue(tabs >= 2 && tabs <= 3);
        assertEquals(tabs, pager.getAdapter().getItemCount());
        assertEquals(tabs - 1, pager.getCurrentItem());
    }
}
