package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchUgcV2FragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The search screen opened on its 晒晒圈/攻略 tab (key 2) with a keyword, as the search input opens it: the posts and guides found; a finger on the guide opens its page. */
    @Test
    public void showsThePostsAndGuidesTheKeywordFinds() throws Exception {
        backend.data().load("{\"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Sony headphones after a month\", \"contentType\": \"post\", \"likeNum\": 7},"
                + "{\"id\": \"p2\", \"title\": \"Coffee at home\", \"contentType\": \"post\", \"likeNum\": 2}],"
                + "\"guide\": [{\"id\": \"g1\", \"title\": \"Sony or Bose: a buying guide\", \"contentType\": \"guide\"},"
                + "{\"id\": \"g2\", \"title\": \"Picking a kettle\", \"contentType\": \"guide\"}]}");

        Intent intent = new Intent().putExtra("key", "sony").putExtra("SEARCH_INDEX_TYPE_KEY", 2);
        SearchMultiV2Activity activity = Robolectric.buildActivity(SearchMultiV2Activity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Sony headphones after a month", "Sony or Bose: a buying guide");
        RecyclerView list = activity.getCurrentFragment().requireView().findViewById(R.id.recycler_view);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size()); // not the kettle nor the coffee

        View guide = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            guide = name != null && name.getText().toString().startsWith("Sony or Bose") ? list.getChildAt(i) : guide;
        }
        OnScreen.finger(root, guide);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g1", opened.getStringExtra("guideid"));
    }
}
