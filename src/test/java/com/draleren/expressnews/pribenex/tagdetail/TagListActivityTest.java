package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.mb.library.ui.widget.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(TagListActivity.class, intent).setup().get();
    }

    private static Object listAdapter(Activity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsHotTagsByDefaultAndHotActivitiesByTheirLink() throws Exception {
        String sushi = backend.data().seed("tag", JSON.parseObject("{\"title\":\"Sushi\",\"type\":\"hashtag\"}"));
        backend.data().seed("tag", JSON.parseObject("{\"title\":\"Ramen\",\"type\":\"hashtag\"}"));
        backend.data().seed("tag", JSON.parseObject("{\"title\":\"Summer fest\",\"type\":\"activity\"}"));
        backend.data().seed("post", JSON.parseObject("{\"title\":\"Salmon rolls\",\"images\":[{\"url\":\"http://127.0.0.1:1/a.jpg\"},{\"url\":\"http://127.0.0.1:1/b.jpg\"}],\"tags\":[{\"id\":\"" + sushi + "\",\"title\":\"Sushi\"}]}"));

        // As HotTagLayout's title opens it.
        Activity tags = open(new Intent(RuntimeEnvironment.getApplication(), TagListActivity.class));
        assertTrue(listAdapter(tags) instanceof TagAdapter);
        View root = tags.getWindow().getDecorView();
        OnScreen.waitFor(root, "Sushi", "1晒货", "Ramen");
        assertFalse(OnScreen.shows(root, "Summer fest"));
        // the topic's pictures stand three to a row, as PribeNexImgAdapter sizes them
        android.widget.GridView pictures = tags.findViewById(R.id.mnscroll_gridview_tag);
        org.junit.Assert.assertEquals(pictures.getChildAt(0).getTop(), pictures.getChildAt(1).getTop());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://pribenex/hotactivities"));
        link.setClass(RuntimeEnvironment.getApplication(), TagListActivity.class);
        Activity activities = open(link);
        assertTrue(listAdapter(activities) instanceof HashTagListAdapter);
        View activityRoot = activities.getWindow().getDecorView();
        OnScreen.waitFor(activityRoot, "Summer fest");
        assertFalse(OnScreen.shows(activityRoot, "Ramen"));
    }
}
