/*
 * Checks BrandAffiliateTabActivity without any BackendRule. Given index 1, its ViewPager2 must
 * have two pages and show the second. Given no index, clicking its 返回 control must finish the
 * activity. start() builds and sets up the activity with a chosen index extra.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class BrandAffiliateTabActivityTest {

    /**
     * Puts index as an int extra and runs the activity through creation, start and resume with
     * setup().
     */
    private static BrandAffiliateTabActivity start(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandAffiliateTabActivity.class);
        intent.putExtra("index", index);
        return Robolectric.buildActivity(BrandAffiliateTabActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBrandAndStoreTabsOpenOnTheAskedOne() {
        BrandAffiliateTabActivity activity = start(1);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);

        assertEquals(2, pager.getAdapter().getItemCount());
        // Index 1 is the second of the two pages, so the extra is read as a zero-based page
        // position.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        // as the posts tab's explore entrance (BRAND_AFFILIATE) opens it, with no index
        BrandAffiliateTabActivity activity = Robolectric.buildActivity(BrandAffiliateTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandAffiliateTabActivity.class)).setup().get();
        // OnScreen.click is given the text 返回 rather than a view id.
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
    }
}
