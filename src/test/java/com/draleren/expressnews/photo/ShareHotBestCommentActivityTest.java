package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
    public void drawsTheCommentAndItsDealOnTheShareCard() {
        DealComment comment = new DealComment();
        comment.id = "c9";
        comment.msg = "Great price";
        comment.likeNum = 3;
        comment.dealInfo = new DealSummary();
        comment.dealInfo.title = "Kettle";
        comment.dealInfo.price = "$10";
        comment.dealInfo.referUrl = "/deals/7";
        // As the hot comments wall opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareHotBestCommentActivity.class);
        intent.putExtra("key_share_photo_bean", comment);
        ShareHotBestCommentActivity activity = Robolectric.buildActivity(ShareHotBestCommentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Great price", ((TextView) activity.findViewById(R.id.item_comment)).getText().toString());
        assertEquals("$10 Kettle", ((TextView) activity.findViewById(R.id.item_deal_desc)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_like_num)).getText().toString());
    }
}
