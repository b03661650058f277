/*
 * Hosts PushMainFragment in a bare BaseSimpleAppCompatAct, then turns its ViewPager to each
 * position in turn and checks that the child fragment manager holds an added fragment of the
 * expected class with a built view. The pages array lists the classes in pager order, so position
 * 0 must be PushMessageFragment, 1 PushActivityFragment and 2 MessageFragment; reordering the
 * adapter fails the lookup.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mb.library.ui.activity.BaseSimpleAppCompatAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The three pages PushMainFragment hosts (subscriptions, guides, messages) each come up when turned to. */
@RunWith(RobolectricTestRunner.class)
public class PushMainPagesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachPageShowsWhenTurnedTo() {
        BaseSimpleAppCompatAct host = Robolectric.buildActivity(BaseSimpleAppCompatAct.class).setup().get();
        PushMainFragment main = PushMainFragment.create(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ShadowLooper.idleMainLooper();

        ViewPager pager = main.requireView().findViewById(R.id.view_pager);
        Class<?>[] pages = {PushMessageFragment.class, PushActivityFragment.class, MessageFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // False skips the scroll animation, so the idle below is enough to run the page change
            // and its fragment transaction.
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            Fragment shown = null;
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (pages[i].isInstance(f)) shown = f;
            }
            assertNotNull(pages[i].getSimpleName(), shown);
            // A fragment that was added but not yet given a view fails here as well as one never
            // created.
            assertTrue(pages[i].getSimpleName(), shown.isAdded() && shown.getView() != null);
        }
    }
}
