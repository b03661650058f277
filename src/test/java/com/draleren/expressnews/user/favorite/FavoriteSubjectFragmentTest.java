/*
 * Checks that tapping the subject tab of UserFavoriteActivity brings up a FavoriteSubjectFragment
 * with a view.
 */
package com.draleren.expressnews.user.favorite;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The subject tab of UserFavoriteActivity is a FavoriteSubjectFragment. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteSubjectFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSubjectTabShowsTheFavoriteSubjects() {
        UserFavoriteActivity activity = Robolectric.buildActivity(UserFavoriteActivity.class).setup().get();
        activity.findViewById(R.id.layout_moontab_subject).performClick();
        // Runs the work the tab tap posted to the main looper, so the page switch has happened
        // before the fragments are searched.
        ShadowLooper.idleMainLooper();
        FavoriteSubjectFragment shown = null;
        // Scans every fragment of the activity; if several match, the last one is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteSubjectFragment) shown = (FavoriteSubjectFragment) f;
        }
        assertNotNull(shown);
        assertNotNull(shown.getView());
    }
}
