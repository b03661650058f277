/*
 * Drives the add-tag activity over a stub backend seeded with tags. One test checks the
 * recommended, category and selected tag clouds and the list shown for typed text. The other taps
 * a tag and then 完成 and reads the result intent. Results arrive after setup returns, so the test
 * waits for them by sleeping and running the main looper in bounded loops.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ActivityPribeNexAddTagTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePostsTagsAndOffersToAddWhatIsTyped() throws Exception {
        // Two hashtag tags and one category tag are seeded, and the later counts of 2 and 1 rest
        // on this split.
        backend.data().seed("tag", JSON.parseObject("{\"title\":\"Ramen\",\"type\":\"hashtag\"}"));
        backend.data().seed("tag", JSON.parseObject("{\"title\":\"Sushi rolls\",\"type\":\"hashtag\"}"));
        backend.data().seed("tag", JSON.parseObject("{\"title\":\"Food\",\"type\":\"category\"}"));
        // As PribeNexAddTagLayout opens it with the post's tags as JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddTag.class)
                .putExtra("tag_list", "[{\"title\":\"Sushi\"}]");
        // setup() takes the activity through create, start and resume before any view is read.
        ActivityPribeNexAddTag activity = Robolectric.buildActivity(ActivityPribeNexAddTag.class, intent).setup().get();

        // The recommended tags, and the category tags apart.
        TagCloudLinkView hot = activity.findViewById(R.id.tagview_hot);
        TagCloudLinkView category = activity.findViewById(R.id.tagview_category);
        // Polls at most 300 times with 50 ms sleeps, about 15 seconds, running queued main-looper
        // work each round; it stops as soon as the hot cloud has any tag.
        for (int i = 0; i < 300 && hot.getTags().isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, hot.getTags().size());
        assertEquals(1, category.getTags().size());
        assertEquals("Food", category.getTags().get(0).getText());

        TagCloudLinkView selected = activity.findViewById(R.id.tagview_selected);
        // The selected cloud comes from the "tag_list" extra, which holds the single entry
        // "Sushi".
        assertEquals(1, selected.getTags().size());
        assertEquals("Sushi", selected.getTags().get(0).getText());

        ((EditText) activity.findViewById(R.id.search_edittext)).setText("ramen");
        ListView list = activity.findViewById(R.id.list_tags);
        // Row 0 is read before any waiting, so the header is built straight from the typed text;
        // for "ramen" it reads 添加 : “ramen”.
        TextView header = list.getAdapter().getView(0, null, list).findViewById(R.id.text_title);
        assertEquals("添加 : “ramen”", header.getText().toString());
        // Waits until at least one search result follows the header row.
        for (int i = 0; i < 300 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount()); // the header and the one tag that holds the word
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.item_title);
        // The typed "ramen" finds "Ramen" despite the case difference, while "Sushi rolls" is left
        // out.
        assertEquals("Ramen", row.getText().toString());
    }

    /** Under the title bar (添加标签) the recommended tags: a tap adds one to the post's, 完成 hands them back. */
    @Test
    public void aTappedTagGoesBackWithThePostsOnesByFinish() throws Exception {
        // No category tag is seeded here; only the two hashtags matter.
        backend.data().seed("tag", JSON.parseObject("{\"title\":\"Ramen\",\"type\":\"hashtag\"}"));
        backend.data().seed("tag", JSON.parseObject("{\"title\":\"Sushi rolls\",\"type\":\"hashtag\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddTag.class)
                .putExtra("tag_list", "[{\"title\":\"Sushi\"}]").putExtra("max_num", 50);
        ActivityPribeNexAddTag activity = Robolectric.buildActivity(ActivityPribeNexAddTag.class, intent).setup().get();
        android.view.View screen = activity.getWindow().getDecorView();
        // The tap happens only once the title, the 热门标签 heading and a seeded tag are on screen.
        com.draleren.expressnews.OnScreen.waitFor(screen, "添加标签", "热门标签", "Sushi rolls");
        com.draleren.expressnews.OnScreen.click(screen, "Ramen");
        com.draleren.expressnews.OnScreen.click(screen, "完成");
        org.junit.Assert.assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The returned "tag_list" keeps the passed-in tag first and appends the tapped one, so the
        // order Sushi, Ramen is checked.
        assertEquals(java.util.Arrays.asList("Sushi", "Ramen"), JSON.parseArray(result.getStringExtra("tag_list")).stream()
                .map(t -> ((com.alibaba.fastjson.JSONObject) t).getString("title")).collect(java.util.stream.Collectors.toList()));
    }
}
