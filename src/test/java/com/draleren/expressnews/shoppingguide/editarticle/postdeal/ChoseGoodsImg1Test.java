package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;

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

    private String countText(ArrayList<String> chosen) {
        GoodsItem product = new GoodsItem();
        product.setTempImgUrls(new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoseGoodsImg1.class)
                .putExtra("actionFrom", 1).putExtra("mArticleProduct", product).putExtra("mChoseImgUrls", chosen);
        ChoseGoodsImg1 activity = Robolectric.buildActivity(ChoseGoodsImg1.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.chosed_img_count)).getText().toString();
    }

    @Test
    public void asksForOnePictureUntilFourLocalOnesAreChosen() {
        assertTrue(countText(new ArrayList<>()).contains("爆料配图"));
        String full = countText(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg", "/d.jpg")));
        assertTrue(full, full.contains("4"));
    }
}
