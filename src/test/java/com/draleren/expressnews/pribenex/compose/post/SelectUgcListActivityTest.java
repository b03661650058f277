/*
 * Builds the post picker activity over the stub backend and checks, once the main looper has run,
 * that the lists fragment is showing and the search fragment is hidden.
 */
package com.draleren.expressnews.pribenex.compose.post;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The picker of posts to link in a post: it opens on the user's own lists, the search hidden. */
@RunWith(RobolectricTestRunner.class)
public class SelectUgcListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensOnTheDefaultListsWithTheSearchHidden() {
        SelectUgcListActivity activity = Robolectric.buildActivity(SelectUgcListActivity.class).setup().get();
        // Running the main looper commits fragment changes posted during setup, so the visibility
        // checks see the settled state.
        ShadowLooper.idleMainLooper();

        // Both fragments are looked up by their container ids; if either is absent, the visibility
        // call fails with a NullPointerException instead of an assertion.
        Fragment lists = activity.getSupportFragmentManager().findFragmentById(R.id.default_fragment);
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        assertTrue(lists.isVisible());
        assertFalse(search.isVisible());
    }
}
