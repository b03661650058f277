/*
 * Robolectric test that builds TestAct through its full lifecycle and checks that the ViewPager
 * sp_scroll reports 30 adapter items and starts on item 0.
 */
package com.draleren.expressnews.NewsDetail;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActTest {

    @Test
    public void pagesThreeProductsAPageOnTheFirstPage() {
        TestAct activity = Robolectric.buildActivity(TestAct.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.sp_scroll);
        assertEquals(30, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
