package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PrizeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheThreeCouponTabsOpenAtTheTabAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeActivity.class);
        intent.putExtra("id", 1);
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class, intent).setup().get();

        assertEquals("商城礼品卡/优惠券", ((TextView) activity.findViewById(R.id.materialup_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.materialup_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
