/*
 * Checks that UserFavoriteActivity pages through three favorite lists, labels the first tab, and
 * that the subject tab moves the pager to its last page.
 */
package com.draleren.expressnews.user.favorite;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class UserFavoriteActivityTest {

    @Test
    public void showsTheDealPostAndSubjectPages() {
        UserFavoriteActivity activity = Robolectric.buildActivity(UserFavoriteActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.my_favorite_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("折扣", ((TextView) activity.findViewById(R.id.moontab_pribenex)).getText().toString());

        activity.findViewById(R.id.layout_moontab_subject).performClick();
        // Pages count from 0, so item 2 is the third and last of the three pages.
        assertEquals(2, pager.getCurrentItem());
    }
}
