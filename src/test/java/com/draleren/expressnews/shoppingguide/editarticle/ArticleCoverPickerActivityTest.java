/*
 * Checks the cover picker: it parses the "image_list" JSON extra, shows each image except the GIF,
 * and finishes with RESULT_OK carrying the tapped image's URL under "imagepath".
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleCoverPickerActivityTest {

    @Test
    public void showsTheArticleImagesButGifsAndReturnsThePickedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCoverPickerActivity.class);
        // Three images go in (a local jpg, a gif and a png); two rows are expected, so the gif is
        // dropped.
        intent.putExtra("image_list", "[{\"url\":\"/sdcard/a.jpg\"},{\"url\":\"http://x/b.gif\"},{\"url\":\"http://x/c.png\"}]");
        ArticleCoverPickerActivity activity = Robolectric.buildActivity(ArticleCoverPickerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Without a measure and layout the RecyclerView creates no child views and getChildAt
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getAdapter().getItemCount());
        // With the gif gone, child 1 is the png.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://x/c.png", shadowOf(activity).getResultIntent().getStringExtra("imagepath"));
    }
}
