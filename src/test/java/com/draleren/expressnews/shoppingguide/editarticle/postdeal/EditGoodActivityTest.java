package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditGoodActivityTest {

    @Test
    public void showsTheProductToEdit() {
        GoodsItem goods = new GoodsItem();
        goods.setTitle("Steel kettle");
        goods.setPrice("$29");
        goods.setUrl("https://shop.example.com/kettle");
        Intent intent = EditGoodActivity.createIntent(RuntimeEnvironment.getApplication(), goods, null);
        EditGoodActivity activity = Robolectric.buildActivity(EditGoodActivity.class, intent).setup().get();

        assertEquals("Steel kettle", ((TextView) activity.findViewById(R.id.sp_name)).getText().toString());
        assertEquals("$29", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());
        assertEquals("https://shop.example.com/kettle", ((TextView) activity.findViewById(R.id.sp_link_text)).getText().toString());
    }

    @Test
    public void withoutAProductTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGoodActivity.class);
        assertTrue(Robolectric.buildActivity(EditGoodActivity.class, intent).setup().get().isFinishing());
    }
}
