/*
 * Checks DisclosureAppealTypesRVAdapter by itself: two appeal strings must give two items, and
 * both texts must show once the list is drawn in a bare activity.
 */
package com.draleren.expressnews.dealdetail.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The appeal types' list (no screen of the build hosts it: hosted in a plain list). */
@RunWith(RobolectricTestRunner.class)
public class DisclosureAppealTypesRVAdapterTest {

    @Test
    public void listsTheAppealTypes() throws Exception {
        ArrayList<String> types = new ArrayList<>(Arrays.asList("Price is wrong", "Deal has expired"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The RecyclerView is built in code and given a LinearLayoutManager. Without a layout
        // manager it lays out no rows, and the text check would fail.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new DisclosureAppealTypesRVAdapter(host, types));
        host.setContentView(list);

        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.waitFor(host.getWindow().getDecorView(), "Price is wrong", "Deal has expired");
    }
}
