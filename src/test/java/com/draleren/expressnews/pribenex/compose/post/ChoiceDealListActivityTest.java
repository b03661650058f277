/*
 * Starts the deal picker with an "ids" extra holding one deal id, lets the main looper run, and
 * finds the default page fragment by its container id. It checks that the page's ViewPager has two
 * pages. It then finishes the activity and checks that the result is canceled.
 */
package com.draleren.expressnews.pribenex.compose.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.pribenex.compose.post.selectdeal.SelectDealDefaultFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The composer's deal picker: the history and favorites tabs; backing out picks nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDealListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheHistoryAndFavoritesTabsAndBackingOutPicksNothing() {
        // The intent has no component; buildActivity supplies the activity class.
        Intent intent = new Intent().putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList("11")));
        ChoiceDealListActivity activity = Robolectric.buildActivity(ChoiceDealListActivity.class, intent).setup().get();
        // Idling runs posted messages and pending fragment work, so the page is in place before it
        // is looked up.
        ShadowLooper.idleMainLooper();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.default_fragment);
        assertTrue(page instanceof SelectDealDefaultFragment);
        ViewPager pager = page.requireView().findViewById(R.id.view_pager);
        // Two pages, for the history and favorites tabs.
        assertEquals(2, pager.getAdapter().getCount());

        // Finishing directly stands for backing out without choosing a deal.
        activity.finish();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }
}
