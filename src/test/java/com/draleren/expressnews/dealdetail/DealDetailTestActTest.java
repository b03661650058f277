/*
 * Starts TestAct under Robolectric and checks its ViewPager: the adapter gives thirty pages, the
 * first page is current, and the first child page holds a product image view.
 */
package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealDetailTestActTest {

    @Test
    public void fillsThePagerWithThirtyProductPagesFromTheFirst() {
        // setup() drives the activity through create, start and resume, so the pager has its
        // adapter and laid-out children before the asserts read them.
        TestAct activity = Robolectric.buildActivity(TestAct.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.sp_scroll);
        assertEquals(30, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(pager.getChildAt(0).findViewById(R.id.sp_page_image));
    }
}
