/*
 * Seeds two comments on resource 7 of kind sp and opens CommentsActivity for that resource. It
 * then long-presses the row that shows the first comment. The test checks that the newest dialog
 * is showing and that it lists the comment together with a 复制 action.
 */
package com.draleren.expressnews.comment.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.comment.CommentsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendRule;

/** A long press on a comment opens its action sheet (AlertDialogBuilder's bottom sheet) with the comment and its actions. */
@RunWith(RobolectricTestRunner.class)
public class CommentActionSheetTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aLongPressOnACommentShowsItsActionSheet() throws Exception {
        for (String text : new String[] {"Great value", "Went there twice"}) {
            backend.data().seed("comment", new JSONObject().fluentPut("parentKind", "sp").fluentPut("parentId", "7")
                    .fluentPut("msg", text));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("type", "sp").putExtra("resId", "7");
        FragmentActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both texts must show before the long press, so the list has finished loading.
        OnScreen.waitFor(root, "Great value", "Went there twice");
        java.util.ArrayList<View> comment = new java.util.ArrayList<>();
        root.findViewsWithText(comment, "Great value", View.FIND_VIEWS_WITH_TEXT);

        // The first view found with the text is pressed, and the looper is then idled so the
        // dialog is shown before ShadowDialog is read.
        comment.get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives null when no dialog has been created, hence the null check next to
        // isShowing.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        OnScreen.waitFor(sheet.getWindow().getDecorView(), "Great value", "复制");
    }
}
