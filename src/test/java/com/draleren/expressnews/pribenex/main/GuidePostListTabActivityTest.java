package com.draleren.expressnews.pribenex.main;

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

@RunWith(RobolectricTestRunner.class)
public class GuidePostListTabActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheAllPostAndGuideTabsAndAHeaderTapSwitchesThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePostListTabActivity.class);
        GuidePostListTabActivity activity = Robolectric.buildActivity(GuidePostListTabActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.item_layout3).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
