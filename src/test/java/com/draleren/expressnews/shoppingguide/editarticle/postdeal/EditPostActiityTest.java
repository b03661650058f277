/*
 * A single Robolectric test of the post-text editor, opened with an ArticleInfo and the
 * isEditPosts flag. It checks that the article's text and single image show. It then replaces the
 * text, presses done, and reads the result the activity records.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditPostActiityTest {

    @Test
    public void editsTheArticlesPostTextAndHandsItBack() {
        ArticleInfo article = new ArticleInfo();
        article.setId("7");
        article.setDescription("Old text");
        ArrayList<PribeNexImage> images = new ArrayList<>();
        PribeNexImage image = new PribeNexImage();
        image.setUrl("https://img.example.com/a.jpg");
        images.add(image);
        article.setImages(images);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActiity.class);
        // The article and the flag travel as extras under these exact keys, and the result is read
        // back under the same keys.
        intent.putExtra("mArticleInfo", article);
        intent.putExtra("isEditPosts", true);
        EditPostActiity activity = Robolectric.buildActivity(EditPostActiity.class, intent).setup().get();

        EditText text = activity.findViewById(R.id.post_text);
        assertEquals("Old text", text.getText().toString());
        // One image was set, so the picture list's adapter should hold exactly one item.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.post_img_recyclerView)).getAdapter().getItemCount());

        text.setText("New text");
        // Clicks the done view by its id rather than by its label.
        activity.findViewById(R.id.goods_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent back = shadowOf(activity).getResultIntent();
        // The description returned in the ArticleInfo is now the text typed in.
        assertEquals("New text", ((ArticleInfo) back.getSerializableExtra("mArticleInfo")).getDescription());
        // The isEditPosts flag is carried back in the result as well.
        assertTrue(back.getBooleanExtra("isEditPosts", false));
    }
}
