/*
 * Opens the tab-list activity for the help forum, checks that its pager has four tabs, one per
 * tag, and then tears the activity down.
 */
package com.draleren.expressnews.SecondHand;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SecondTabListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theHelpForumHasATabForEachOfItsTags() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondTabListActivity.class);
        // The fid extra selects the forum, and the forum decides which tags become tabs.
        intent.putExtra("fid", ForumId.ForumId_Help);
        intent.putExtra("title", "Help");
        org.robolectric.android.controller.ActivityController<SecondTabListActivity> opened = Robolectric.buildActivity(SecondTabListActivity.class, intent).setup();
        ViewPager pager = opened.get().findViewById(R.id.viewpage);
        // The count is read right after setup, so the tab list does not wait on any backend
        // answer.
        assertEquals(4, pager.getAdapter().getCount());
        opened.pause().stop().destroy(); // its lists' answers, still coming, lay out no window in the next test's start
    }
}
