/*
 * Seeds comments and subjects into BackendRule, signs in, and opens subject 5's page. Tapping its
 * comment bar yields the intent that starts PostCommentsActivity. The test then checks the title,
 * the two loaded comments with the reply shown as 回复@Ann:Thanks, and that sending one more comment
 * lifts the bar and heading counts from 2 to 3. It also checks that a tap on a name sets the input
 * hint to @Ann and that 返回 finishes the page. Subject 6 has no comments: it shows 还没有评论 until its
 * first comment is sent, listed, and its input box cleared.
 */
package com.draleren.expressnews.pribenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PostCommentsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Seeds one comment on subject 5 by author u1 "Ann"; an empty reply means it answers no other
     * comment.
     */
    private void comment(String id, String message, String reply) {
        Map<String, Object> author = new HashMap<>();
        author.put("id", "u1");
        author.put("name", "Ann");
        Map<String, Object> c = new HashMap<>();
        c.put("id", id);
        c.put("parentKind", "subject");
        c.put("parentId", "5");
        c.put("message", message);
        c.put("author", author);
        c.put("reply", reply); // the comment it answers, as the page's addcomment sends it
        backend.data().seed("comment", c);
    }

    /** The list's heading: 评论 and its count. */
    private static String heading(View list) {
        View words = list.findViewById(R.id.belvonor_command_text);
        // Appends the count from news_command_num, a view in the same parent as the label,
        // directly after the label text. The + "" adds no separator, so the space in "评论 2" must
        // come from one of the two texts.
        return ((TextView) words).getText() + "" + ((TextView) ((View) words.getParent()).findViewById(R.id.news_command_num)).getText();
    }

    @Test
    public void listsTheSubjectsCommentsFromTheServer() throws Exception {
        comment("c1", "Great list", "");
        // c2 answers c1, so it lists with 回复@ and c1's author name in front.
        comment("c2", "Thanks", "c1");
        backend.data().seed("subject", Map.of("id", "5", "name", "Lamps"));
        // Subject 6 is seeded with "title" rather than "name" and has no comments; the last part
        // of the test opens it.
        backend.data().seed("subject", Map.of("id", "6", "title", "Desks"));
        OnScreen.signIn(backend.data(), "bo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // as the subject's page opens it, from its comment bar
        com.draleren.expressnews.pribenex.subject.SubjectDetailActivity subject = OnScreen.linked("belvonor://pribenex/topic?id=5",
                com.draleren.expressnews.pribenex.subject.SubjectDetailActivity.class);
        OnScreen.waitFor(subject.getWindow().getDecorView(), "Lamps");
        // Touching the comment bar records the start of the comments page; the intent is captured
        // here rather than followed.
        OnScreen.finger(subject.getWindow().getDecorView(), subject.findViewById(R.id.layout_input));
        Intent intent = shadowOf(subject).getNextStartedActivity();
        PostCommentsActivity activity = Robolectric.buildActivity(PostCommentsActivity.class, intent).setup().get();
        StickyListHeadersListView list = activity.findViewById(R.id.stickylist);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms until the adapter exists with at least two rows, or 10 s pass.
        while ((list.getAdapter() == null || list.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("全部评论", ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "回复@Ann:Thanks");
        // The empty-list text must not show once comments have loaded.
        org.junit.Assert.assertFalse(OnScreen.shows(activity.getWindow().getDecorView(), "还没有评论"));
        // the heading and the bar count the subject's comments, and one more sent
        View root = activity.getWindow().getDecorView();
        // 2 = the two comments seeded on subject 5.
        OnScreen.waitFor(root, "添加一条评论(2)...");
        assertEquals("评论 2", heading(list));
        OnScreen.finger(root, activity.findViewById(R.id.text_show_input));
        TextView input = activity.findViewById(R.id.edt_input);
        input.setText("Me too");
        // Sends through the editor action, as the keyboard's send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The sent comment shows and the bar count rises by one, from 2 to 3.
        OnScreen.waitFor(root, "Me too", "添加一条评论(3)...");
        assertEquals("评论 3", heading(list));
        // a finger on a comment's name answers the comment, as its words do
        OnScreen.scrollTo(root, 0, 50, "Great list");
        OnScreen.finger(activity.getWindow().getDecorView(), OnScreen.inRowOf(activity.getWindow().getDecorView(), "Great list", R.id.item_name));
        // The hint names the author of the comment whose name was touched.
        assertEquals("@Ann", String.valueOf(((TextView) activity.findViewById(R.id.edt_input)).getHint()));
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        org.junit.Assert.assertTrue(activity.isFinishing());
        // a subject no one has commented on says so
        PostCommentsActivity none = Robolectric.buildActivity(PostCommentsActivity.class,
                new Intent(intent).putExtra("id", "6")).setup().get();
        OnScreen.waitFor(none.getWindow().getDecorView(), "还没有评论");
        // the first comment, sent there with the keyboard's 发送, is listed at once and its box cleared
        View page = none.getWindow().getDecorView();
        OnScreen.finger(page, none.findViewById(R.id.text_show_input));
        TextView box = none.findViewById(R.id.edt_input);
        box.setText("First!");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waits until the empty-state text no longer shows.
        OnScreen.waitGone(page, "还没有评论");
        // An empty string confirms the box was cleared after sending.
        assertEquals("", box.getText().toString());
        OnScreen.waitFor(page, "First!");
    }
}
