/*
 * Drives DealCommentsActivity under Robolectric in three ways. The first test puts a DealDetail
 * into the intent. The second gives only a type and a deal id, so the comments come from the stub
 * backend. The third works through the comment editor's picture help. Each test builds the
 * activity with setup() and then reads the screen with OnScreen helpers that wait, scroll or tap
 * until a text shows. Any seeding of the BackendRule store happens before buildActivity, so the
 * data is there when the screen is created.
 */
package com.draleren.expressnews.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DealCommentsActivityTest {

    /**
     * A new stub backend for each test; the second and third tests seed their deals, users and
     * comments into its data().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a thread whose group id and top comment id are the same string, with only the message
     * set; two of these match the adapter count of 2 checked below.
     */
    private static CommentGroup group(String id, String msg) {
        CommentGroup group = new CommentGroup();
        group.id = id;
        group.topComment = new CommentView();
        group.topComment.id = id;
        group.topComment.msg = msg;
        return group;
    }

    @Test
    public void showsTheCommentsOfTheDealItWasOpenedWith() throws Exception {
        DealDetail deal = new DealDetail();
        deal.dealId = "d1";
        // nComment is a string, and the title assertion below expects 2条评论 for this count of "2".
        deal.nComment = "2";
        deal.commentGroups.add(group("c1", "Price matched at Costco"));
        deal.commentGroups.add(group("c2", "Sold out already"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealCommentsActivity.class);
        intent.putExtra("type", "deal");
        intent.putExtra("dealId", "d1");
        // The whole DealDetail travels as an extra under the key DealDetail; this test seeds
        // nothing into the backend, so both rows must come from this object.
        intent.putExtra("DealDetail", deal);

        // setup() takes the activity through create, start, resume and visible, so the views are
        // laid out before the assertions read them.
        DealCommentsActivity activity = Robolectric.buildActivity(DealCommentsActivity.class, intent).setup().get();

        assertEquals("2条评论", ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString());
        StickyListHeadersListView list = activity.findViewById(R.id.stickylist);
        assertEquals(2, list.getAdapter().getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Price matched at Costco");
        // The second comment may sit below the first screenful, so it is scrolled into view
        // instead of only waited for.
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Sold out already");
        // With two comments listed, the empty-list placeholder text must not be on screen.
        assertTrue("还没有评论 stands over the deal's two comments", !OnScreen.shows(activity.getWindow().getDecorView(), "还没有评论"));
        // The back button, and under the rows the bar to write, with its hint; a tap opens the box.
        assertTrue(activity.findViewById(R.id.imagebtn_back).getGlobalVisibleRect(new Rect()));
        TextView bar = activity.findViewById(R.id.text_show_input);
        // The bar may hold typed text or only a hint; whichever of the two it shows must start
        // with 添加一条评论.
        assertTrue(bar.getGlobalVisibleRect(new Rect()) && String.valueOf(bar.length() > 0 ? bar.getText() : bar.getHint()).startsWith("添加一条评论"));
        bar.performClick();
        // The tap on the bar turns the editor layout visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_comment_layout).getVisibility());
        // the box's + adds pictures: it opens the photo wall for several
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "+");
        // The + starts another activity instead of changing this screen, so the next started
        // intent must name PhotoWallActivity with album set to select_more.
        Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.album.PhotoWallActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("select_more", pick.getStringExtra("album"));
    }

    /** The 赞 of the comment row that shows the text. */
    private static View good(View root, String text) {
        // Re-finds the item_good_btn inside the row that holds the text, so each call below sees
        // the current view even after the list has rebound its rows.
        return com.draleren.expressnews.OnScreen.inRowOf(root, text, R.id.item_good_btn);
    }

    /** As a comment link opens the comments: the threads and their replies, and a signed-in finger on a comment's 赞 likes it, which then reads apart. */
    @Test
    public void aCommentLinkListsTheDealsThreadsWithTheirReplies() throws Exception {
        // The like at the end of the test is made as this signed-in user.
        OnScreen.signIn(backend.data(), "cat");
        String dealId = backend.data().seed("deal", JSON.parseObject("{\"title\":\"Air fryer $59\"}"));
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        // first keeps the new comment's id so the third comment can name it in replyId and become
        // its reply; the backend then holds three comments, two threads and one reply, which is
        // why the title waits for 3条评论.
        String first = backend.data().seed("comment", JSON.parseObject("{\"resId\":\"" + dealId + "\",\"type\":\"deal\",\"msg\":\"Price matched at Costco\",\"userId\":\"" + bob + "\"}"));
        backend.data().seed("comment", JSON.parseObject("{\"resId\":\"" + dealId + "\",\"type\":\"deal\",\"msg\":\"Sold out already\",\"userId\":\"" + ann + "\"}"));
        backend.data().seed("comment", JSON.parseObject("{\"resId\":\"" + dealId + "\",\"type\":\"deal\",\"msg\":\"Worked for me too\",\"replyId\":\"" + first + "\",\"userId\":\"" + ann + "\"}"));
        // As ForwardUtils opens a comment link (/show?type=deal&resId=...).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealCommentsActivity.class)
                .putExtra("type", "deal").putExtra("dealId", dealId);
        // No DealDetail extra is given here, so every row has to come from the seeded backend.
        DealCommentsActivity activity = Robolectric.buildActivity(DealCommentsActivity.class, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "3条评论");
        StickyListHeadersListView list = activity.findViewById(R.id.stickylist);
        // The reply's text is looked for only after 1条相关评论, since clicking that row is what opens
        // the reply.
        for (String text : new String[] {"Sold out already", "Price matched at Costco", "1条相关评论", "Worked for me too"}) {
            // Rows are selected one by one from the top until the text shows or the adapter runs
            // out of rows, and waitFor then waits for the text itself.
            for (int i = 0; i < list.getAdapter().getCount() && !OnScreen.shows(root, text); i++) {
                list.setSelection(i); // scrolled to, as a finger does
            }
            OnScreen.waitFor(root, text);
            if (text.startsWith("1条")) {
                OnScreen.click(root, text); // the thread's reply opens (comment/related)
            }
        }
        // a finger on a comment's 赞 likes it, and it then reads apart from the comment's unliked look
        list.setSelection(0);
        OnScreen.waitFor(root, "Sold out already");
        View row = good(root, "Sold out already");
        // The colour of the unliked 赞 is kept so the liked state can be told apart from it
        // afterwards.
        int unliked = ((TextView) row).getCurrentTextColor();
        OnScreen.finger(root, row);
        // Polls for up to five seconds, idling the main looper every 50 ms so the like's posted
        // results are handled; good() is called afresh each round because the row may have been
        // rebound.
        for (long end = System.currentTimeMillis() + 5000; !good(root, "Sold out already").isSelected() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(good(root, "Sold out already").isSelected());
        org.junit.Assert.assertNotEquals("a liked comment's 赞 reads apart", unliked, ((TextView) good(root, "Sold out already")).getCurrentTextColor());
    }

    /** The editor's picture help: 图片评论帮助 and its ? lie whole in the window beside the pictures, and each opens the help page
     * (its link is set here: no code of the app stores the server config's commentGuideUrl, see the README). */
    @Test
    public void thePictureHelpLiesInTheWindowAndOpensTheHelp() throws Exception {
        String dealId = backend.data().seed("deal", JSON.parseObject("{\"title\":\"Air fryer $59\"}"));
        backend.data().seed("deal", JSON.parseObject("{\"title\":\"Rice cooker $39\"}"));
        // The help link is stored in settings before launch, and both help views must then start
        // an activity that carries it as url.
        com.draleren.expressnews.more.set.SetUtils.setCommentGuideUrl(RuntimeEnvironment.getApplication(), "https://help.example/comment");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealCommentsActivity.class).putExtra("type", "deal").putExtra("dealId", dealId);
        DealCommentsActivity activity = Robolectric.buildActivity(DealCommentsActivity.class, intent).setup().get();
        OnScreen.tap(activity.findViewById(R.id.text_show_input));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "图片评论帮助");
        TextView input = activity.findViewById(R.id.edt_input), send = activity.findViewById(R.id.send_btn);
        // Text is typed first only to capture the send button's enabled colour before the input is
        // emptied again.
        input.setText("Good");
        int on = send.getCurrentTextColor();
        input.setText(""); // emptied, 发送 is off, yet it reads, apart from on
        // The disabled 发送 must still have an OnScreen.contrast of at least 3 and a colour other
        // than the enabled one.
        assertTrue("发送 off reads", !send.isEnabled() && OnScreen.contrast(activity.getWindow().getDecorView(), "发送") >= 3 && send.getCurrentTextColor() != on);
        for (int id : new int[] {R.id.tv_help_post, R.id.btn_help_question}) {
            View help = activity.findViewById(id);
            Rect r = new Rect();
            // A visible rect as wide as the view means no part of it is clipped, and its right
            // edge must not pass 320.
            assertTrue(help.getGlobalVisibleRect(r) && r.width() == help.getWidth() && r.right <= 320);
            OnScreen.tap(help);
            assertEquals("https://help.example/comment", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        }
    }
}
