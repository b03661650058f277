package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagDetailActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aTagOpensItsPostGridUnderTheTagHeader() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailAct.class);
        intent.putExtra("flagtagname", "Shoes");
        intent.putExtra("type", "brand");
        TagDetailAct activity = Robolectric.buildActivity(TagDetailAct.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertSame(activity.mAdapter, list.getAdapter());
        assertEquals(1, activity.mAdapter.layoutType);
        // the tag's header row comes first, over the two-column grid of its posts
        assertEquals(0, list.getAdapter().getItemViewType(0));
    }

    /** As a followed brand opens it: the brand's header and posts show, the tabs over the posts switch 全部 (grid) and 精选 (list), 综合排序 offers the orders, 相关折扣 searches the brand's deals. */
    @Test
    public void theTabsOverTheBrandsPostsSwitchTheListAndTheOrder() throws Exception {
        backend.data().load("{\"tag\": [{\"id\": \"t1\", \"title\": \"Shoes\", \"titleEn\": \"Shoes\", \"type\": \"brand\"}],"
                + " \"post\": [{\"title\": \"Trail runners\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]},"
                + " {\"title\": \"Court shoes\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailAct.class);
        intent.putExtra("type", "brand");
        intent.putExtra("flagtagname", "Shoes");
        TagDetailAct activity = Robolectric.buildActivity(TagDetailAct.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "相关折扣", "2个晒货");
        com.draleren.expressnews.OnScreen.click(root, "精选");
        assertEquals(2, activity.mAdapter.layoutType);
        com.draleren.expressnews.OnScreen.click(root, "全部");
        assertEquals(1, activity.mAdapter.layoutType);
        com.draleren.expressnews.OnScreen.click(root, "综合排序");
        android.view.View orders = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        com.draleren.expressnews.OnScreen.waitFor(orders, "最新排序", "热门排序");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        com.draleren.expressnews.OnScreen.click(root, "相关折扣");
        assertEquals("Shoes", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
    }
}
