/*
 * Robolectric test that starts TagDetailActivity with only a tag name in its intent and checks how
 * its list and tab row are wired up.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aTagOpensItsPostListUnderTheTagTabs() {
        // Only FLAG_TAG_NAME is set; the test needs no backend data because it checks only the
        // view structure.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class);
        intent.putExtra(TagDetailActivity.FLAG_TAG_NAME, "Shoes");
        TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();

        // The adapter is checked right after setup, so it must be set while the activity is
        // created, not after data arrives.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter() instanceof PribeNexRecyclerAdapter);
        // the tab row (All / Recommended / sort) sits in the header that scrolls away above the list
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.tab_view)).getChildCount());
    }
}
