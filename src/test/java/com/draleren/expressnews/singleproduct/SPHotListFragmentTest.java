package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SPHotListFragmentTest {

    @Test
    public void showsTheTopTabBeforeTheCachedCategories() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryCache.saveCategories(host, "[{\"id\":\"12\",\"name\":\"Shoes\"}]");
        SPHotListFragment fragment = SPHotListFragment.newInstance("12", "Shoes");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Top榜", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Shoes", pager.getAdapter().getPageTitle(1).toString());
        // it opens on the category it was given
        assertEquals(1, pager.getCurrentItem());
        assertEquals("\u2f24\u5bb6\u90fd\u5728\u62a2", ((TextView) fragment.requireView().findViewById(R.id.txtTitle)).getText().toString());
    }
}
