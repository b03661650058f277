/*
 * Tests UserBuyNewsListActivity, which hosts a FavoriteDealFragment in content_frame and hides its
 * own top title. After the activity is recreated, there must still be exactly one
 * FavoriteDealFragment, and its title must still read "我购买过的折扣", so the restored fragment keeps
 * its bought-deals type.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.user.favorite.FavoriteDealFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class UserBuyNewsListActivityTest {

    @Test
    public void hostsTheBoughtDealsWithoutItsOwnTitleBar() {
        UserBuyNewsListActivity activity = Robolectric.buildActivity(UserBuyNewsListActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoriteDealFragment);
        // The activity's own title bar is gone; the title that counts is the fragment's, checked
        // after recreation.
        assertEquals(View.GONE, activity.findViewById(R.id.top_title).getVisibility());
    }

    @Test
    public void aRecreatedScreenKeepsOneList() {
        org.robolectric.android.controller.ActivityController<UserBuyNewsListActivity> controller = Robolectric.buildActivity(UserBuyNewsListActivity.class).setup();
        // recreate destroys and rebuilds the activity from saved state, as on a configuration
        // change. The fragment manager restores its fragments on its own, so an activity that adds
        // the fragment unconditionally in onCreate would end up holding two.
        controller.recreate();
        // Counts every FavoriteDealFragment across the whole fragment manager, not just the one in
        // content_frame.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FavoriteDealFragment).count());
    }

    /** A recreated screen still shows the bought deals, not a favourites list rebuilt without its type. */
    @Test
    public void aRecreatedScreenStillShowsTheBoughtDeals() {
        org.robolectric.android.controller.ActivityController<UserBuyNewsListActivity> controller = Robolectric.buildActivity(UserBuyNewsListActivity.class).setup();
        controller.recreate();
        // The top_title is looked up inside the fragment's view, not the activity's, whose own
        // top_title is hidden.
        View list = controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("我购买过的折扣", ((com.mb.library.ui.widget.TopTitleView) list.findViewById(R.id.top_title)).getCentTextView().getText().toString());
    }
}
