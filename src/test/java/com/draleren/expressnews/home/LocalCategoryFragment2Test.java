/*
 * Hosts LocalCategoryFragment2 in a bare FragmentActivity and checks its two-page pager, the tab
 * that switches pages, and the city-change tab that starts LocalChangeActivity.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.local.city.LocalChangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class LocalCategoryFragment2Test {

    @Test
    public void pagesNearAndNewAndOpensTheCityChoice() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalCategoryFragment2 fragment = LocalCategoryFragment2.newInstance("food");
        // commitNow attaches the fragment synchronously, so requireView returns its view on the
        // next line instead of throwing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pager = fragment.requireView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("最近距离", pager.getAdapter().getPageTitle(0));
        fragment.requireView().findViewById(R.id.tab_new).performClick();
        // Clicking tab_new must move the pager to index 1, the second of its two pages.
        assertEquals(1, pager.getCurrentItem());

        fragment.requireView().findViewById(R.id.tab_change_city).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalChangeActivity.class.getName(), opened.getComponent().getClassName());
        // Reading with a default of 0 means a missing select_city extra fails this check instead
        // of passing by chance.
        assertEquals(1, opened.getIntExtra("select_city", 0));
    }
}
