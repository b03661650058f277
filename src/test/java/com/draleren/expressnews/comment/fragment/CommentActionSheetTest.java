package com.draleren.expressnews.comment.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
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
        TextView comment = null;
        for (int i = 0; i < 150 && (comment = find(root, "Great value")) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
        assertNotNull(comment);

        comment.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        View content = sheet.getWindow().getDecorView();
        assertNotNull(find(content, "Great value"));
        assertNotNull(find(content, "复制"));
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
