/*
 * A Robolectric test that starts the hot-thread list screen with one thread passed in its launch
 * intent. It checks that the list holds exactly that one row and that the row's title appears on
 * screen. No backend rule is used, so the intent extra is the only source of data.
 */
package com.draleren.expressnews.SecondHand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ThreadItem;
import com.mb.library.ui.widget.PullToRefreshListView;

import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class HotThreadListActivityTest {

    @Test
    public void listsTheThreadsItWasGiven() throws Exception {
        ThreadItem thread = new ThreadItem();
        thread.title = "Selling a bike";
        thread.author = "Ann";
        // The date is the current time in whole seconds, not milliseconds, written as a decimal
        // string.
        thread.dateLine = String.valueOf(System.currentTimeMillis() / 1000);
        ArrayList<ThreadItem> threads = new ArrayList<>();
        threads.add(thread);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotThreadListActivity.class);
        // An ArrayList goes through the Serializable overload of putExtra, so the activity must
        // read it back under the same "list" key.
        intent.putExtra("list", threads);

        HotThreadListActivity activity = Robolectric.buildActivity(HotThreadListActivity.class, intent).setup().get();
        // This drains the main looper so that work the activity posted during setup has run before
        // the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list may wrap its adapter in a HeaderViewListAdapter once headers or footers are
        // added. Unwrapping it means the count covers only data rows.
        android.widget.ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        assertEquals(1, rows.getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Selling a bike");
    }
}
