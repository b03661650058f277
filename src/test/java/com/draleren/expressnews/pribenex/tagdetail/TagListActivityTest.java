package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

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

    private static Object listAdapter(Intent intent) {
        TagListActivity activity = Robolectric.buildActivity(TagListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsHotTagsByDefaultAndHotActivitiesByTheirLink() {
        Intent tags = new Intent(RuntimeEnvironment.getApplication(), TagListActivity.class);
        assertTrue(listAdapter(tags) instanceof TagAdapter);

        Intent activities = new Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://pribenex/hotactivities"));
        activities.setClass(RuntimeEnvironment.getApplication(), TagListActivity.class);
        assertTrue(listAdapter(activities) instanceof HashTagListAdapter);
    }
}
