/*
 * Opens the release screen on page_all and checks the fragment nesting behind that tab. The tab is
 * found by its tag in the activity's fragment manager. The list is then looked for among the tab's
 * child fragments and must be visible and have a view.
 */
package com.draleren.expressnews.user.release;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendRule;

/** A tab of UserReleaseActivity is a UserReleaseFragment that shows its list in a UserReleaseListFragment. */
@RunWith(RobolectricTestRunner.class)
public class UserReleaseFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theTabShowsItsReleaseList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReleaseActivity.class).putExtra("current_page", "page_all");
        UserReleaseActivity activity = Robolectric.buildActivity(UserReleaseActivity.class, intent).setup().get();
        // Runs the main looper's pending work so the tab's child fragments are added before they
        // are scanned.
        ShadowLooper.idleMainLooper();

        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("page_all");
        assertTrue(tab instanceof UserReleaseFragment);
        UserReleaseListFragment list = null;
        // Children that are not visible are skipped; if several list fragments are visible, the
        // last one scanned is kept.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof UserReleaseListFragment && f.isVisible()) list = (UserReleaseListFragment) f;
        }
        assertNotNull(list);
        // A non-null view means the list fragment has created its layout, not just been added.
        assertNotNull(list.getView());
    }
}
