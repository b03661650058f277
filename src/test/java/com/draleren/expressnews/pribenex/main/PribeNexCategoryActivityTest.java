/*
 * Checks PribeNexCategoryActivity's pages and title bar. start builds the launch intent directly:
 * the title in EXTRA_TITLE and a bundle under extra_bundle holding category id 12 and the category
 * type, which decides the page count. The second test goes through PribeNexCategoryActivity.start
 * from a host activity and rebuilds the page from the intent that host recorded.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexCategoryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static PribeNexCategoryActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexCategoryActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, "Beauty");
        Bundle bundle = new Bundle();
        bundle.putInt("topCategoryId", 12);
        bundle.putString("topCategoryType", type);
        intent.putExtra("extra_bundle", bundle);
        return Robolectric.buildActivity(PribeNexCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void aCategoryIsOnePageUnderItsTitleAndHotRecommendAddsTheNearbyTab() {
        PribeNexCategoryActivity plain = start("NORMAL");
        // A NORMAL category gives the ViewPager2 adapter a single page.
        assertEquals(1, ((ViewPager2) plain.findViewById(R.id.view_pager)).getAdapter().getItemCount());
        TextView title = plain.findViewById(androidx.media.R.id.title);
        assertEquals("Beauty", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());

        PribeNexCategoryActivity hot = start("HOT_RECOMMEND");
        // HOT_RECOMMEND adds a second page, the nearby tab, so the count becomes 2.
        assertEquals(2, ((ViewPager2) hot.findViewById(R.id.view_pager)).getAdapter().getItemCount());
    }

    /** A category opened as the explore page opens it (美食): its back shows in the bar and closes the page. */
    @Test
    public void theBackShowsAndClosesThePage() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Dumplings\", \"contentType\": \"post\"}, {\"title\": \"Laksa\", \"contentType\": \"post\"}]}");
        // Only the name and type are set on the group, and the test expects that name to show on
        // the opened page.
        app.category.CategoryGroup food = new app.category.CategoryGroup();
        food.setName("美食");
        food.setType("NORMAL");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PribeNexCategoryActivity.start(from, food);
        Intent started = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        PribeNexCategoryActivity page = Robolectric.buildActivity(PribeNexCategoryActivity.class, started).setup().get();
        com.draleren.expressnews.OnScreen.waitFor(page.getWindow().getDecorView(), "美食");
        // Tapping the back button must finish the activity, which isFinishing reports right after
        // the tap.
        com.draleren.expressnews.OnScreen.tap(page.findViewById(R.id.back_btn));
        org.junit.Assert.assertTrue(page.isFinishing());
    }
}
