/*
 * Tests NanOrMoreSubAdapter's footer rule. When the second count is within the first, the adapter
 * has no items. When it is past the first, a RecyclerView in a bare Activity renders a row reading
 * 查看全部评论.
 */
package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A comment list's footer (no screen of the build hosts it: hosted in a plain list). */
@RunWith(RobolectricTestRunner.class)
public class NanOrMoreSubAdapterTest {

    @Test
    public void showsTheMoreFooterPastOnePageAndNoneWithinIt() throws Exception {
        assertEquals(0, new NanOrMoreSubAdapter(null, 20, 15).getItemCount()); // one page: no footer
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // With 45 against 20 the footer appears. A plain vertical list in a bare Activity gives it
        // a place to render.
        list.setAdapter(new NanOrMoreSubAdapter(host, 20, 45));
        host.setContentView(list);

        // The footer's text must actually be drawn, not just counted.
        OnScreen.waitFor(host.getWindow().getDecorView(), "查看全部评论");
    }
}
