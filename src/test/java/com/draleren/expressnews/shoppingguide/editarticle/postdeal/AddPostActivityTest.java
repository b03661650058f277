package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class AddPostActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void offersToPostUntilSomethingIsPickedAndBackCloses() {
        AddPostActivity activity = Robolectric.buildActivity(AddPostActivity.class).setup().get();

        String title = ((TextView) activity.findViewById(R.id.img_title)).getText().toString();
        assertTrue(title, "Add Post".equals(title) || "添加晒货".equals(title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_post_do).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_done).getVisibility());

        activity.onSelectionChanged(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_done).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_post_do).getVisibility());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
