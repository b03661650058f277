/*
 * Checks how the release screen picks its opening tab from the current_page extra, and how
 * pageIndex maps page names to tab positions. Unknown names and a missing extra both lead to the
 * all-releases page.
 */
package com.draleren.expressnews.user.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class UserReleaseActivityTest {

    /**
     * current_page is added only when a page is given, so passing null tests an intent with no
     * such extra at all.
     */
    private static UserReleaseActivity start(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReleaseActivity.class);
        if (page != null) {
            intent.putExtra("current_page", page);
        }
        return Robolectric.buildActivity(UserReleaseActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnTheTabOfTheCurrentPageAndSwitchesOnATap() {
        UserReleaseActivity activity = start("page_disclosure");
        LinearLayout tabs = activity.findViewById(R.id.release_tabs);
        // Five tabs, matching the index 4 that pageIndex gives page_recommended_dish as the last.
        assertEquals(5, tabs.getChildCount());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("page_disclosure"));
        // Only the selected tab's fragment is added at start; the others are added when their tab
        // is chosen.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("page_article"));

        // Child 2 must be the article tab, since clicking it is expected to add page_article.
        tabs.getChildAt(2).performClick();
        // Fragment transactions are committed asynchronously. Running them now makes the new tag
        // findable at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("page_article"));
    }

    @Test
    public void noOrAnUnknownPageShowsAllReleases() {
        assertNotNull(start(null).getSupportFragmentManager().findFragmentByTag("page_all"));
        // An unknown name falls back to index 0, the same page_all that a missing extra opens.
        assertEquals(0, UserReleaseActivity.pageIndex("page_unknown"));
        assertEquals(4, UserReleaseActivity.pageIndex("page_recommended_dish"));
    }
}
