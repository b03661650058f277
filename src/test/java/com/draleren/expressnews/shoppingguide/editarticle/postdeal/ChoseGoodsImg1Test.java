/*
 * Robolectric tests for the goods-picture chooser, opened as a post opens it with actionFrom 1.
 * The helper builds the chooser with a given list of chosen local pictures and reads its count
 * label. The second test presses the bar's buttons and reads the recorded result.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ChoseGoodsImg1Test {

    /**
     * Gives the product an empty temporary-picture list so the only pictures are those in chosen,
     * and returns the count label's text.
     */
    private String countText(ArrayList<String> chosen) {
        GoodsItem product = new GoodsItem();
        product.setTempImgUrls(new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoseGoodsImg1.class)
                .putExtra("actionFrom", 1).putExtra("mArticleProduct", product).putExtra("mChoseImgUrls", chosen);
        // setup() runs create, start and resume, so the label already holds its text when it is
        // read.
        ChoseGoodsImg1 activity = Robolectric.buildActivity(ChoseGoodsImg1.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.chosed_img_count)).getText().toString();
    }

    @Test
    public void asksForOnePictureUntilFourLocalOnesAreChosen() {
        // With nothing chosen, the label asks for a picture instead of showing a number.
        assertTrue(countText(new ArrayList<>()).contains("爆料配图"));
        // Four local paths are passed as the chosen list.
        String full = countText(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg", "/d.jpg")));
        // The label text is the assertion message, so a failure shows what was shown; the check
        // only needs a "4" somewhere in it.
        assertTrue(full, full.contains("4"));
    }

    /** The bar's 完成 hands the product back to the post that asked (actionFrom 1), 返回 closes. */
    @Test
    public void theBarsDoneHandsTheProductBackAndBackCloses() throws Exception {
        GoodsItem product = new GoodsItem();
        product.setUrl("https://shop.example/item/1");
        product.setTempImgUrls(new ArrayList<>());
        // as StoreWebViewActivity opens it for a post's product
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoseGoodsImg1.class)
                .putExtra("actionFrom", 1).putExtra("mArticleProduct", product);
        ChoseGoodsImg1 activity = Robolectric.buildActivity(ChoseGoodsImg1.class, intent).setup().get();
        OnScreen.click(activity.getWindow().getDecorView(), "完成");
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The product comes back under the same extra key it arrived with, and its link matches
        // the one set above.
        assertEquals("https://shop.example/item/1", ((GoodsItem) shadowOf(activity).getResultIntent().getSerializableExtra("mArticleProduct")).getUrl());
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        // finish() marks the activity as finishing; the controller does not move it on to
        // destroyed.
        assertTrue(activity.isFinishing());
    }
}
