/*
 * Checks that InviteGiftActivity's list is made of two section adapters and that its title-bar
 * back button finishes it.
 */
package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class InviteGiftActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheInviteHeaderOverTheRulesAndBackCloses() {
        InviteGiftActivity activity = Robolectric.buildActivity(InviteGiftActivity.class).setup().get();
        // The list's adapter is a vlayout DelegateAdapter, which holds one sub-adapter per
        // section.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The header (gift and invite button) first, then the rules and tips.
        assertEquals(2, ((DelegateAdapter) list.getAdapter()).getAdaptersCount());

        activity.findViewById(R.id.title_back).performClick();
        // isFinishing is true once finish() has been called, which the back button is expected to
        // do.
        assertTrue(activity.isFinishing());
    }
}
