/*
 * Seeds two posts tagged with category 12 and one tagged 40, opens category 12 as a NORMAL
 * category, and checks that the category fragment's first child is a PostListFragment listing
 * exactly the two tagged posts. The fragments are read from the fragment managers by position,
 * after idling the main looper so pending transactions have run.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A category's page: its "all" post list (PostListFragment) shows the category's posts. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexCategoryFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theAllPageListsTheCategorysPosts() throws Exception {
        for (String title : new String[]{"Lip balm", "Face mask"}) {
            Map<String, Object> post = new HashMap<>();
            // Ids come from the title lengths, 8 and 9, so the two posts get distinct ids.
            post.put("id", String.valueOf(title.length()));
            post.put("title", title);
            post.put("contentType", "post");
            post.put("tags", JSON.parseArray("[{\"id\": 12, \"name\": \"Beauty\"}]"));
            backend.data().seed("post", post);
        }
        // This post carries a different tag id, 40; the exact count of 2 checked below fails if it
        // leaks into category 12's list.
        backend.data().load("{\"post\": [{\"title\": \"Tent\", \"contentType\": \"post\", \"tags\": [{\"id\": 40, \"name\": \"Camping\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexCategoryActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, "Beauty");
        Bundle bundle = new Bundle();
        bundle.putInt("topCategoryId", 12);
        bundle.putString("topCategoryType", "NORMAL");
        intent.putExtra("extra_bundle", bundle);
        PribeNexCategoryActivity activity = Robolectric.buildActivity(PribeNexCategoryActivity.class, intent).setup().get();
        // Idling lets the activity's fragment transaction commit so the category fragment is in
        // the manager.
        ShadowLooper.idleMainLooper();
        PribeNexCategoryFragment category = (PribeNexCategoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A second idle lets the category fragment add its own child fragments.
        ShadowLooper.idleMainLooper();
        Fragment posts = category.getChildFragmentManager().getFragments().get(0);
        assertEquals(PostListFragment.class, posts.getClass());
        RecyclerView list = posts.requireView().findViewById(R.id.recycler_view);
        // Polls up to 150 times at 100 ms, about 15 seconds, stopping as soon as two rows arrive.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Lip balm");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Face mask");
    }
}
