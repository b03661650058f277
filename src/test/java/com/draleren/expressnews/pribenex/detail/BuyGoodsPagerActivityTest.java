package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A post's goods: the mentioned-in-post tab and the related-goods tab, on the page asked for. */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsPagerActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static ViewPager start(Intent intent) {
        BuyGoodsPagerActivity activity = Robolectric.buildActivity(BuyGoodsPagerActivity.class, intent).setup().get();
        return activity.findViewById(R.id.pager);
    }

    @Test
    public void showsBothTabsOnTheRelatedGoodsPageWhenAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsPagerActivity.class)
                .putExtra("key_single_product_pribenex_id", "42")
                .putExtra("key_select_page", "page_sp_list");
        ViewPager pager = start(intent);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withoutAPostOnlyTheRelatedGoodsShow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsPagerActivity.class);
        assertEquals(1, start(intent).getAdapter().getCount());
    }
}
