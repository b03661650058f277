package com.draleren.expressnews.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.comment.Comment;
import app.util2.DealCommentHolder;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDealCommentActivityTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsTheShareCardOfTheCommentOnItsDeal() {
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

        assertTrue(shows(activity.getWindow().getDecorView(), "Got one yesterday, works great"));
        assertTrue(shared.getMCommentView() == comment);
    }
}
