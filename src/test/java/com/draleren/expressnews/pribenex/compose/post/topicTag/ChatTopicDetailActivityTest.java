/*
 * Seeds a topic with id 5 and two chat posts tied to it, then opens the chat topic page with that
 * id as its "tagid" extra. It polls until the title bar's text is filled and checks that it is the
 * topic's name. It then polls until the list holds both posts and scrolls to each title. Each wait
 * is capped at 50 rounds of 100 ms, about 5 s.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** A chat topic: its name in the title bar and its posts in the list below. */
@RunWith(RobolectricTestRunner.class)
public class ChatTopicDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheTopicAndItsPosts() throws Exception {
        Map<String, Object> topic = new HashMap<>();
        topic.put("id", "5");
        topic.put("name", "Weekend chat");
        backend.data().seed("topic", topic);
        for (String title : new String[]{"Best brunch?", "Rainy day plans"}) {
            Map<String, Object> post = new HashMap<>();
            post.put("title", title);
            post.put("contentType", "post");
            // topicId is the number 5, while the topic's own id and the intent extra are the
            // string "5".
            post.put("topicId", 5);
            backend.data().seed("ugc/topic/chat/list", post);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatTopicDetailActivity.class).putExtra("tagid", "5");
        ChatTopicDetailActivity activity = Robolectric.buildActivity(ChatTopicDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title_text);
        for (int i = 0; i < 50 && title.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Weekend chat", title.getText().toString());

        RecyclerView posts = activity.findViewById(R.id.recycler_view);
        // The list view is looked up again each round because it may be null, or have no adapter,
        // at first; each is checked before the count, and the loop stops once at least 2 rows are
        // there.
        for (int i = 0; i < 50 && (posts == null || posts.getAdapter() == null || posts.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            posts = activity.findViewById(R.id.recycler_view);
        }
        assertEquals(2, posts.getAdapter().getItemCount());
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Best brunch?");
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Rainy day plans");
    }
}
