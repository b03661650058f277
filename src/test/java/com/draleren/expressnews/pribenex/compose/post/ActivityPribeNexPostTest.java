/*
 * Builds a post in memory with an id, a description, an empty image list and one tag titled
 * "Shoes". It hands the post to the post activity as an extra with "isedit" set to true. Once the
 * activity is set up, it reads back the content field and the tag hint. No backend rule is used,
 * so the form has to be filled from the extra alone.
 */
package com.draleren.expressnews.pribenex.compose.post;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import au.com.belvonor.android.R;
import model.TagInfo;

/** Editing a post: the form opens filled with the post's text and tags. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPribeNexPostTest {

    @Test
    public void editingFillsTheFormWithThePost() {
        PribeNex post = new PribeNex();
        post.setId("9");
        post.setDescription("My new shoes");
        post.setImages(new ArrayList<>());
        ArrayList<TagInfo> tags = new ArrayList<>();
        TagInfo tag = new TagInfo();
        tag.setTitle("Shoes");
        tags.add(tag);
        post.setTags(tags);
        // The "isedit" flag marks the launch as editing; the post itself travels under the
        // activity's own constant key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexPost.class)
                .putExtra("isedit", true).putExtra(ActivityPribeNexPost.INTENT_PRIBENEX, post);
        ActivityPribeNexPost activity = Robolectric.buildActivity(ActivityPribeNexPost.class, intent).setup().get();

        assertEquals("My new shoes", ((EditText) activity.findViewById(R.id.edit_content)).getText().toString());
        // The tag appears padded with one space on each side, so a single tag titled "Shoes" reads
        // " Shoes "; a second tag would change this string.
        assertEquals(" Shoes ", ((TextView) activity.findViewById(R.id.tag_hint)).getText().toString());
    }
}
