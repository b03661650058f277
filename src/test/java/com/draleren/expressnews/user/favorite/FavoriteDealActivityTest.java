/*
 * Checks that FavoriteDealActivity puts a FavoriteDealFragment1 in its content frame under its
 * title, and that rebuilding the activity still leaves just one of them.
 */
package com.draleren.expressnews.user.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDealActivityTest {

    @Test
    public void hostsTheFavoriteDealsUnderItsTitle() {
        FavoriteDealActivity activity = Robolectric.buildActivity(FavoriteDealActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoriteDealFragment1);
        assertEquals("我的收藏", ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsOneList() {
        org.robolectric.android.controller.ActivityController<FavoriteDealActivity> controller = Robolectric.buildActivity(FavoriteDealActivity.class).setup();
        controller.recreate();
        // After recreate the fragment manager restores the earlier fragment, so a screen that also
        // added a fresh one while being created would count two here.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FavoriteDealFragment1).count());
    }
}
