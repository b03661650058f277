package com.draleren.expressnews.comment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;

import com.draleren.expressnews.OnScreen;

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

    @Rule
    public BackendRule backend = new BackendRule();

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
        deal.nComment = "2";
        deal.commentGroups.add(group("c1", "Price matched at Costco"));
        deal.commentGroups.add(group("c2", "Sold out already"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealCommentsActivity.class);
        intent.putExtra("type", "deal");
        intent.putExtra("dealId", "d1");
        intent.putExtra("DealDetail", deal);

        DealCommentsActivity activity = Robolectric.buildActivity(DealCommentsActivity.class, intent).setup().get();

        assertEquals("2条评论", ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString());
        StickyListHeadersListView list = activity.findViewById(R.id.stickylist);
        assertEquals(2, list.getAdapter().getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Price matched at Costco");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Sold out already");
    }
}
