package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {

    @Test
    public void editsThePostsTextAndHandsThePostBack() {
        Article post = new Article();
        post.setId("7");
        post.setDescription("Old text");
        ArrayList<PribeNexImage> images = new ArrayList<>();
        for (String url : new String[]{"https://img.example.com/a.jpg", "https://img.example.com/b.jpg"}) {
            PribeNexImage image = new PribeNexImage();
            image.setUrl(url);
            images.add(image);
        }
        post.setImages(images);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class);
        intent.putExtra("post_info", post);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();

        EditText text = activity.findViewById(R.id.post_text);
        assertEquals("Old text", text.getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.post_img_recyclerView)).getAdapter().getItemCount());

        text.setText("New text");
        activity.findViewById(R.id.goods_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Article back = (Article) shadowOf(activity).getResultIntent().getSerializableExtra("post_info");
        assertEquals("New text", back.getDescription());
    }
}
