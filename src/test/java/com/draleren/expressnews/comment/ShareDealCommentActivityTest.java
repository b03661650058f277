package com.draleren.expressnews.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.comment.Comment;
import app.util2.DealCommentHolder;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDealCommentActivityTest {

    @Test
    public void drawsTheShareCardOfTheCommentOnItsDeal() throws Exception {
        Deal deal = new Deal();
        deal.dealId = "d1";
        deal.title = "Dyson V8 $199";
        Comment comment = new Comment();
        comment.id = "c1";
        comment.msg = "  Got one yesterday, works great ";
        // As a comment's share action leaves it for the screen (the holder keeps it weakly).
        DealAndCommentDataBean shared = new DealAndCommentDataBean(deal, comment);
        DealCommentHolder.getInstance().setBean(shared);

        ShareDealCommentActivity activity = Robolectric.buildActivity(ShareDealCommentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "Got one yesterday, works great");
        assertTrue(shared.getMCommentView() == comment);
    }
}
