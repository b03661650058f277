/*
 * Builds the dislike-tags dialog on a bare activity, feeds it three tags and drives one row by
 * hand. Binding must show the tag, and clicking the row's delete icon must both report the item to
 * the ItemClickListener and drop it from getTags.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import au.com.belvonor.android.R;
import listener.ItemClickListener;

/** The disliked tags' sheet: shows the tags it is given; deleting one reports it and takes it off the list. */
@RunWith(RobolectricTestRunner.class)
public class ManagerDislikeTagsDialogTest {

    @Test
    public void showsTheTagsAndDeletesTheTappedOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ManagerDislikeTagsDialog dialog = new ManagerDislikeTagsDialog(host);
        ArrayList<Object> reported = new ArrayList<>();
        dialog.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                reported.add(item);
            }

            @Override
            public void onMoreClick() {
            }
        });
        // Wrapped in an ArrayList so the list is resizable; Arrays.asList on its own returns a
        // fixed-size list.
        dialog.updateTags(new ArrayList<>(Arrays.asList("Shoes", "Coffee", "Toys")));
        // Advancing the main looper 200 ms lets the show that follows updateTags run, so isShowing
        // holds below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(dialog.isShowing());

        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // The row is created and bound through the adapter directly, so the check does not depend
        // on the RecyclerView having laid out any children.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("Coffee", ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString());

        row.itemView.findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 was bound, so the listener receives Coffee, and the two tags left keep their
        // original order.
        assertEquals(Arrays.asList("Coffee"), reported);
        assertEquals(Arrays.asList("Shoes", "Toys"), dialog.getTags());
        dialog.dismiss();
        host.finish();
    }
}
