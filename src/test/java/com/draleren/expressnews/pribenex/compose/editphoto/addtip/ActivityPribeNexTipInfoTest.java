package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityPribeNexTipInfoTest {

    @Test
    public void editingATipShowsItsBrandItemAndPriceAndBackReturnsIt() {
        PribeNexTip tip = new PribeNexTip();
        tip.getBrand().setTitleEn("Uniqlo");
        tip.getProduct().setName("Tee");
        tip.getPrice().setValue("29");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexTipInfo.class)
                .putExtra("pribenex_tip1", tip);
        ActivityPribeNexTipInfo activity = Robolectric.buildActivity(ActivityPribeNexTipInfo.class, intent).setup().get();

        assertEquals("Uniqlo", ((TextView) activity.findViewById(R.id.brand_hint)).getText().toString());
        assertEquals("Tee", ((TextView) activity.findViewById(R.id.spname_hint)).getText().toString());
        assertEquals("29", ((TextView) activity.findViewById(R.id.price_edit_text)).getText().toString());

        activity.findViewById(R.id.back_text).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PribeNexTip back = (PribeNexTip) shadowOf(activity).getResultIntent().getSerializableExtra(ActivityPribeNexTipInfo.INTENT_PRIBENEX_TIP);
        assertEquals("Uniqlo", back.getBrand().getTitleEn());
    }

    @Test
    public void thePriceCanBeTypedAgainAfterAProductIsPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexTipInfo.class)
                .putExtra("pribenex_tip1", new PribeNexTip());
        ActivityPribeNexTipInfo activity = Robolectric.buildActivity(ActivityPribeNexTipInfo.class, intent).setup().get();
        EditText price = activity.findViewById(R.id.price_edit_text);
        touch(price);
        assertTrue(price.isFocusableInTouchMode());

        activity.findViewById(R.id.spname_layout).performClick();
        Product product = new Product();
        product.setName("Tee");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("product", product));
        assertEquals("Tee", ((TextView) activity.findViewById(R.id.spname_hint)).getText().toString());

        touch(price);
        assertTrue(price.isFocusableInTouchMode());
    }

    /** A finger's tap on the view: down, then up. */
    private static void touch(View v) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
