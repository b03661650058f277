/*
 * Robolectric tests of the post editor as the article editor opens it. The first test seeds a
 * guide that holds a post and a text block, then opens it in the article editor with the extras
 * the author's list uses. Tapping the post and then 编辑 records a start-for-result, and the test
 * builds the post editor itself from that intent. It hands the post editor's result back to the
 * article editor with receiveResult and waits for the edited text in the guide. The second test
 * opens the post editor with a null post.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /** A guide's post, tapped in the article editor (编辑) as the author's list opens it: back closes its editor;
     *  the text saved with 完成 shows in the guide's block. */
    @Test
    public void editsThePostsTextAndHandsThePostBack() throws Exception {
        // The post has two images, so the post editor's picture list should later show two items.
        JSONObject post = new JSONObject().fluentPut("id", "7").fluentPut("description", "Flat white at Toby's")
                .fluentPut("images", Arrays.asList(new JSONObject().fluentPut("url", "https://img.example.com/a.jpg"),
                        new JSONObject().fluentPut("url", "https://img.example.com/b.jpg")));
        // seed returns the new guide's id, which is passed as articleId below; the guide's items
        // are the post, then a text block.
        String id = backend.data().seed("guide", new JSONObject().fluentPut("title", "Ten Sydney cafes").fluentPut("version", 1)
                .fluentPut("stateCode", 10).fluentPut("coverImageUrl", "https://img.example.com/cover.jpg")
                .fluentPut("items", Arrays.asList(new JSONObject().fluentPut("type", "post").fluentPut("post", post),
                        new JSONObject().fluentPut("type", "text").fluentPut("content", "The best flat whites in town"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditArticleActivity.class);
        intent.putExtra("isPreview", false);
        intent.putExtra("articleId", id);
        intent.putExtra("myarticleedit", true);
        intent.putExtra("articleFrom", 2);
        EditArticleActivity editor = Robolectric.buildActivity(EditArticleActivity.class, intent).setup().get();
        View page = editor.getWindow().getDecorView();
        // Tapping the post's text opens a dialog of actions; 编辑 in that dialog starts the post
        // editor for a result.
        OnScreen.click(page, "Flat white at Toby's");
        OnScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        // Robolectric only records the start, so the captured intent and its request code are kept
        // for building the activity and for returning its result.
        ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();

        // A first instance checks only that the bar's back closes the screen.
        EditPostActivity left = Robolectric.buildActivity(EditPostActivity.class, edit.intent).setup().get();
        OnScreen.tap(left.findViewById(R.id.goods_back));
        assertTrue(left.isFinishing());

        // A second, fresh instance is built from the same intent, so nothing from the back check
        // carries into the edit.
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class, edit.intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Flat white at Toby's");
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.post_img_recyclerView)).getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.post_text)).setText("Flat white at Toby's, $4");
        OnScreen.click(screen, "完成");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Delivers the post editor's result code and intent to the article editor, matched to the
        // original request through the captured intent.
        shadowOf(editor).receiveResult(edit.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The edited text should now show in the guide's post block.
        OnScreen.waitFor(page, "Flat white at Toby's, $4");
    }

    /** Opened as the article editor opens a post block that holds no post, 完成 closes it and hands no post back. */
    @Test
    public void doneWithNoPostClosesWithoutOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class);
        // The cast selects a putExtra overload, so the key is present with a null value rather
        // than absent.
        intent.putExtra("post_info", (Article) null);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();
        OnScreen.click(activity.getWindow().getDecorView(), "完成");
        assertTrue(activity.isFinishing());
        // A result intent is still recorded, but it has no post_info extra.
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("post_info"));
    }
}
