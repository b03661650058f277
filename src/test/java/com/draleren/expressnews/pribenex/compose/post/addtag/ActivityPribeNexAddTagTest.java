package com.draleren.expressnews.pribenex.compose.post.addtag;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ActivityPribeNexAddTagTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePostsTagsAndOffersToAddWhatIsTyped() throws InterruptedException {
        for (String title : new String[]{"Ramen bar", "Tonkotsu ramen"}) {
            Map<String, Object> tag = new HashMap<>();
            tag.put("title", title);
            backend.data().seed("tag", tag);
        }
        // As PribeNexAddTagLayout opens it with the post's tags as JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddTag.class)
                .putExtra("tag_list", "[{\"title\":\"Sushi\"}]");
        ActivityPribeNexAddTag activity = Robolectric.buildActivity(ActivityPribeNexAddTag.class, intent).setup().get();

        TagCloudLinkView selected = activity.findViewById(R.id.tagview_selected);
        assertEquals(1, selected.getTags().size());
        assertEquals("Sushi", selected.getTags().get(0).getText());

        ((EditText) activity.findViewById(R.id.search_edittext)).setText("ramen");
        ListView list = activity.findViewById(R.id.list_tags);
        TextView header = list.getAdapter().getView(0, null, list).findViewById(R.id.text_title);
        assertEquals("添加 : “ramen”", header.getText().toString());
        // the tags found for what is typed (hashTag/search) are listed below
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Ramen bar", "Tonkotsu ramen");
    }
}
