/*
 * Checks AddPostActivity's header and picking. The post button shows until
 * onSelectionChanged(true) swaps it for the done button, and back finishes the screen. A post
 * without pictures, seeded for the signed-in user, can be picked and is returned in the post_list
 * extra.
 */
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
        // Either the English or the Chinese title is accepted, so the check holds under either
        // locale's resources.
        assertTrue(title, "Add Post".equals(title) || "添加晒货".equals(title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_post_do).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_done).getVisibility());

        // Called directly to drive the header swap without a tap on a list item.
        activity.onSelectionChanged(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_done).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_post_do).getVisibility());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A post without pictures (its image list null) is tapped: it is picked, and done sends it back. */
    @Test
    public void aPostWithoutPicturesIsPicked() throws Exception {
        String ann = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        // The seeded post has no images key, so its image list is null.
        backend.data().seed("post", new com.alibaba.fastjson.JSONObject().fluentPut("title", "My desk").fluentPut("userId", ann));
        AddPostActivity activity = Robolectric.buildActivity(AddPostActivity.class).setup().get();
        View list = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.click(list, "My desk");
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.img_done));
        // post_list is a serializable list with one entry per picked post; here exactly one is
        // picked.
        java.util.List<?> picked = (java.util.List<?>) org.robolectric.Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("post_list");
        assertEquals(1, picked.size());
    }
}
