/*
 * Drives ShareHotBestCommentActivity under Robolectric with a DealComment passed in the
 * "key_share_photo_bean" extra, then checks the share card it draws. Each test builds the comment
 * and starts the activity. It then polls the main looper until the content view reaches full alpha
 * or the activity finishes, which takes at most 150 rounds of 100 ms, about 15 seconds. The first
 * test checks the comment text, the deal line and the like count. The second adds a reply that has
 * a photo and no words, and checks the "@name:" reply line.
 */
package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.comment.DealComment;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ShareHotBestCommentActivityTest {

    @Test
    public void drawsTheCommentAndItsDealOnTheShareCard() throws Exception {
        DealComment comment = new DealComment();
        comment.id = "c9";
        comment.msg = "Great price";
        comment.likeNum = 3;
        comment.dealInfo = new DealSummary();
        comment.dealInfo.title = "Kettle";
        comment.dealInfo.price = "$10";
        comment.dealInfo.referUrl = "/deals/7";
        // The file at this path is never created, so the checks below pass only if the card still
        // completes when the deal image cannot be read.
        comment.dealInfo.imgUrl = "file:///nonexistent/kettle.jpg";
        // As the hot comments wall opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareHotBestCommentActivity.class);
        // The comment goes in as an object extra, so putExtra accepts it only because DealComment
        // is Serializable or Parcelable.
        intent.putExtra("key_share_photo_bean", comment);
        // The card is not necessarily finished when setup() returns, which is why the poll below
        // follows.
        ShareHotBestCommentActivity activity = Robolectric.buildActivity(ShareHotBestCommentActivity.class, intent).setup().get();
        // The screen shows (alpha 1) once the card is drawn and saved; a failed card finishes it.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Stops at the first of three conditions: alpha reaches 1, the activity is finishing, or
        // 150 rounds pass. idle() runs queued main-looper tasks, and the sleep gives work off the
        // main thread time to post its results.
        for (int i = 0; i < 150 && content.getAlpha() < 1f && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Checked before alpha, so a card that failed reports through this message rather than as
        // an alpha mismatch.
        assertFalse("the card was drawn and saved", activity.isFinishing());
        // A delta of 0 demands exactly 1f, so a timeout that leaves the view partly faded fails
        // here.
        assertEquals(1f, content.getAlpha(), 0f);
        assertEquals("Great price", ((TextView) activity.findViewById(R.id.item_comment)).getText().toString());
        // Price "$10" and title "Kettle" are joined by one space, with the price first.
        assertEquals("$10 Kettle", ((TextView) activity.findViewById(R.id.item_deal_desc)).getText().toString());
        // likeNum 3 is shown as the text "3".
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_like_num)).getText().toString());
    }

    @Test
    public void drawsACommentThatAnswersAPicturesOnlyReply() throws Exception {
        DealComment comment = new DealComment();
        comment.id = "c10";
        comment.msg = "Same here";
        comment.likeNum = 2;
        comment.dealInfo = new DealSummary();
        comment.dealInfo.title = "Kettle";
        comment.dealInfo.price = "$10";
        comment.dealInfo.referUrl = "/deals/7";
        comment.dealInfo.imgUrl = "file:///nonexistent/kettle.jpg";
        // The comment it answers has a photo and no words.
        comment.replyComment = new app.comment.Comment();
        comment.replyComment.author = new app.auth.UserProfile();
        comment.replyComment.author.name = "Bo";
        // The one-element list from singletonList is copied into a mutable ArrayList.
        comment.replyComment.images = new java.util.ArrayList<>(java.util.Collections.singletonList("file:///nonexistent/photo.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareHotBestCommentActivity.class);
        intent.putExtra("key_share_photo_bean", comment);
        ShareHotBestCommentActivity activity = Robolectric.buildActivity(ShareHotBestCommentActivity.class, intent).setup().get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Same bounded poll as in the first test: stop on full alpha, on finishing, or after 150
        // rounds.
        for (int i = 0; i < 150 && content.getAlpha() < 1f && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse("the card was drawn and saved", activity.isFinishing());
        assertEquals("Same here", ((TextView) activity.findViewById(R.id.item_comment)).getText().toString());
        // trim() ignores any whitespace around the text, so the check requires only the author tag
        // "@Bo:" with nothing after it.
        assertEquals("@Bo:", ((TextView) activity.findViewById(R.id.item_reply_comment)).getText().toString().trim());
    }
}
