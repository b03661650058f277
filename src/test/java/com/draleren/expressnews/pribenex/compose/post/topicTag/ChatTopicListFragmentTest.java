/*
 * Hosts a topic list fragment in a bare activity through the shared shownRows helper, which waits
 * for the first rows, scrolls to each expected title and returns the row count. Posts are seeded
 * by kind: the chat list test seeds "ugc/topic/chat/list" records, and the tag list test seeds
 * "post" records that carry a topicTags entry for topic 5.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The chat topic's list (and the topic tag's list) show the topic's posts from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatTopicListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static int shownRows(Fragment fragment, String... titles) throws InterruptedException {
        com.mb.library.ui.activity.BaseSimpleAppCompatAct host = Robolectric.buildActivity(com.mb.library.ui.activity.BaseSimpleAppCompatAct.class).setup().get();
        // commitNow runs the transaction at once, so requireView below finds the fragment's view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Waits up to about 15 s, but only for the first rows; the count returned is whatever the
        // adapter holds after the scrolling.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        for (String title : titles) {
            OnScreen.scroll(host.getWindow().getDecorView(), 0, -1000);
            OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, title);
        }
        return list.getAdapter().getItemCount();
    }

    private void seed(String kind, String... titles) {
        for (String title : titles) {
            Map<String, Object> post = new HashMap<>();
            // Keeps the low 16 bits of the title's hash, so the id is a number from 0 to 65535 and
            // never negative.
            post.put("id", title.hashCode() & 0xffff);
            post.put("title", title);
            post.put("contentType", "post");
            post.put("topicId", 5);
            post.put("tabType", "all");
            post.put("tabId", 0);
            // Only "post" records get the tag for topic 5; the chat list's records are tied to the
            // topic by topicId alone.
            if ("post".equals(kind)) {
                post.put("topicTags", JSON.parseArray("[{\"id\": 5, \"name\": \"Home office\", \"type\": \"topic\"}]"));
            }
            backend.data().seed(kind, post);
        }
    }

    @Test
    public void chatListShowsTheTopicsPosts() throws Exception {
        seed("ugc/topic/chat/list", "Best brunch?", "Rainy day plans");
        // The fragment is built with 5, the topicId that every seeded post carries.
        assertEquals(2, shownRows(ChatTopicListFragment.Companion.newInstance(5, 0, "-increaseComment"), "Best brunch?", "Rainy day plans"));
    }

    @Test
    public void topicTagListShowsTheTopicsPosts() throws Exception {
        seed("post", "My desk", "My bike", "My lamp");
        backend.data().load("{\"post\": [{\"title\": \"Tent\", \"contentType\": \"post\", \"topicTags\": [{\"id\": 6, \"type\": \"topic\"}]}]}");
        // The extra "Tent" post carries a tag for topic 6, so 3 of the 4 posts are expected, not
        // 4.
        assertEquals(3, shownRows(TopicTagListFragment.Companion.newInstance(5, 0), "My desk", "My bike", "My lamp"));
    }
}
