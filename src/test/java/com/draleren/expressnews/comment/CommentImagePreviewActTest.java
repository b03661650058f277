/*
 * Tests the comment picture viewer. intent() packs a CommentBundle holding the start page under
 * "Comment.Bundle" and the Comment under "Current.Comment". With two pictures and position 1, the
 * pager holds two pages and starts on the second; a comment without pictures makes the activity
 * finish at once.
 */
package com.draleren.expressnews.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.comment.Comment;

@RunWith(RobolectricTestRunner.class)
public class CommentImagePreviewActTest {

    private static Intent intent(Comment comment, int position) {
        CommentBundle bundle = new CommentBundle();
        // pagerPosition picks the page the viewer opens on; for example, 1 is the second picture.
        bundle.pagerPosition = position;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentImagePreviewAct.class);
        intent.putExtra("Comment.Bundle", bundle);
        intent.putExtra("Current.Comment", comment);
        return intent;
    }

    @Test
    public void pagesThroughTheCommentsPicturesFromTheOneTapped() {
        Comment comment = new Comment();
        comment.id = "7";
        comment.images = new ArrayList<>(Arrays.asList("https://img.example.com/a.jpg", "https://img.example.com/b.jpg"));

        CommentImagePreviewAct activity = Robolectric.buildActivity(CommentImagePreviewAct.class, intent(comment, 1)).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The pager is taken as the content view's first child, so the check relies on the
        // activity placing it there.
        UltraViewPager pager = (UltraViewPager) content.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aCommentWithoutPicturesClosesAtOnce() {
        Comment comment = new Comment();
        // images is left unset, and the activity must finish instead of showing an empty pager.
        comment.id = "8";

        CommentImagePreviewAct activity = Robolectric.buildActivity(CommentImagePreviewAct.class, intent(comment, 0)).setup().get();

        assertTrue(activity.isFinishing());
    }
}
