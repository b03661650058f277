/*
 * Hosts HotCommentsCmtPicsAdapter in a plain vertical RecyclerView with three pictures and a count
 * of 2. It waits until two rows are laid out, then taps the second row's image with a simulated
 * finger. The click listener must receive position 1 and "b.jpg", and only two rows may exist.
 */
package com.draleren.expressnews.rank.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** A comment's pictures (no screen of the build hosts the adapter: hosted in a plain list). */
@RunWith(RobolectricTestRunner.class)
public class HotCommentsCmtPicsAdapterTest {

    @Test
    public void showsThePicsUpToTheCountAndReportsATappedOne() throws Exception {
        ArrayList<String> pics = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The count of 2 caps the rows at the first two pictures, so "c.jpg" gets no row.
        HotCommentsCmtPicsAdapter adapter = new HotCommentsCmtPicsAdapter(host, pics, 2);
        String[] tapped = new String[1];
        // Records the position and picture joined by a space, so one string checks both values.
        adapter.setOnClickListener((position, pic) -> tapped[0] = position + " " + pic);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Polls for up to 5 seconds until two rows exist and the second has a nonzero height, so
        // the simulated finger has an area to land on.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (list.getChildCount() < 2 || list.getChildAt(1).getHeight() == 0); ) { // the placeholder comes
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, list.getChildCount());
        OnScreen.finger(host.getWindow().getDecorView(), list.getChildAt(1).findViewById(au.com.belvonor.android.R.id.item_image)); // the second pic
        assertEquals("1 b.jpg", tapped[0]);
    }
}
