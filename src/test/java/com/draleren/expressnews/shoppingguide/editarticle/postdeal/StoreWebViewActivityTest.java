/*
 * One Robolectric test of the store page. It opens the page on a link without a scheme and checks
 * which URL the web view loaded. It then calls openImageChooser with a picture list and checks the
 * chooser intent it starts.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreWebViewActivityTest {

    @Test
    public void loadsTheLinkAndHandsThePagePicturesToTheChooser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreWebViewActivity.class);
        intent.putExtra("url", "shop.example/item/1");
        intent.putExtra("actionFrom", 1);
        StoreWebViewActivity activity = Robolectric.buildActivity(StoreWebViewActivity.class, intent).setup().get();
        assertEquals("https://shop.example/item/1", shadowOf(activity.webView).getLastLoadedUrl());

        // The argument is a JSON string whose content is itself a JSON array of two picture URLs,
        // as the nested escaped quotes show.
        activity.openImageChooser("\"[\\\"https://img.example/a.jpg\\\",\\\"https://img.example/b.jpg\\\"]\"");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoseGoodsImg1.class.getName(), next.getComponent().getClassName());
        // actionFrom 1 is passed on to the chooser unchanged.
        assertEquals(1, next.getIntExtra("actionFrom", 0));
        GoodsItem product = (GoodsItem) next.getSerializableExtra("mArticleProduct");
        // Both pictures reach the product's temporary list, in order: the first URL sits at index
        // 0.
        assertEquals(2, product.getTempImgUrls().size());
        assertEquals("https://img.example/a.jpg", product.getTempImgUrls().get(0));
    }
}
