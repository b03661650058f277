/*
 * Exercises the tip-info editor, which shows a PribeNexTip's brand, product and price and returns
 * the tip. Each test sends a tip under "pribenex_tip1" and then acts on the views, or answers the
 * brand and product pickers through receiveResult. It then reads the tip returned under
 * INTENT_PRIBENEX_TIP. The cases are: existing values shown and sent back, the price box still
 * taking focus after a product pick, a second brand replacing the first, a cleared price, and a
 * decimal price under a German locale.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;
import com.draleren.expressnews.OnScreen;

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
        // The getters are called on a new tip without setting anything first, so a new tip already
        // holds brand, product and price objects.
        PribeNexTip tip = new PribeNexTip();
        tip.getBrand().setTitleEn("Uniqlo");
        tip.getProduct().setName("Tee");
        tip.getPrice().setValue("29");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexTipInfo.class)
                .putExtra("pribenex_tip1", tip);
        ActivityPribeNexTipInfo activity = Robolectric.buildActivity(ActivityPribeNexTipInfo.class, intent).setup().get();

        // The brand view shows titleEn, the product view shows the name, and the price view shows
        // the raw string value.
        assertEquals("Uniqlo", ((TextView) activity.findViewById(R.id.brand_hint)).getText().toString());
        assertEquals("Tee", ((TextView) activity.findViewById(R.id.spname_hint)).getText().toString());
        assertEquals("29", ((TextView) activity.findViewById(R.id.price_edit_text)).getText().toString());

        // back_text returns the tip with RESULT_OK, so the shown values come back rather than
        // being dropped.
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
        // OnScreen.finger touches the price box through the decor view, and afterwards the box
        // must still take focus in touch mode.
        OnScreen.finger(activity.getWindow().getDecorView(), price);
        assertTrue(price.isFocusableInTouchMode());

        // spname_layout starts the product picker, and receiveResult answers that next started
        // activity with a Product named Tee.
        activity.findViewById(R.id.spname_layout).performClick();
        Product product = new Product();
        product.setName("Tee");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("product", product));
        assertEquals("Tee", ((TextView) activity.findViewById(R.id.spname_hint)).getText().toString());

        // The product pick must not leave the price box unable to take focus.
        OnScreen.finger(activity.getWindow().getDecorView(), price);
        assertTrue(price.isFocusableInTouchMode());
    }

    @Test
    public void aBrandWithoutAnEnglishNameKeepsNoneOfThePreviousBrandsNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexTipInfo.class)
                .putExtra("pribenex_tip1", new PribeNexTip());
        ActivityPribeNexTipInfo activity = Robolectric.buildActivity(ActivityPribeNexTipInfo.class, intent).setup().get();
        // Two brands are picked in turn: first one with English and Chinese names and id 1, then
        // one with only a Chinese name and id 2.
        for (Intent brand : new Intent[] {new Intent().putExtra("enname", "Nike").putExtra("cnname", "耐克").putExtra("id", "1"),
                new Intent().putExtra("cnname", "优衣库").putExtra("id", "2")}) {
            activity.findViewById(R.id.brand_layout).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, brand);
        }
        activity.findViewById(R.id.back_text).performClick();
        PribeNexTip back = (PribeNexTip) shadowOf(activity).getResultIntent().getSerializableExtra(ActivityPribeNexTipInfo.INTENT_PRIBENEX_TIP);
        assertEquals("2", back.getBrand().getId());
        assertEquals("优衣库", back.getBrand().getTitleCn());
        // titleEn must be null; the Nike from the first pick must not carry over.
        assertNull(back.getBrand().getTitleEn());
    }

    @Test
    public void aClearedPriceIsNotReturnedWithTheTip() {
        PribeNexTip tip = new PribeNexTip();
        tip.getProduct().setName("Tee");
        tip.getPrice().setValue("29");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexTipInfo.class)
                .putExtra("pribenex_tip1", tip);
        ActivityPribeNexTipInfo activity = Robolectric.buildActivity(ActivityPribeNexTipInfo.class, intent).setup().get();
        // price_del clears the price box, and right_text then returns the tip, whose price value
        // must be null.
        activity.findViewById(R.id.price_del).performClick();
        activity.findViewById(R.id.right_text).performClick();
        PribeNexTip back = (PribeNexTip) shadowOf(activity).getResultIntent().getSerializableExtra(ActivityPribeNexTipInfo.INTENT_PRIBENEX_TIP);
        assertNull(back.getPrice().getValue());
    }

    @Test
    public void aFractionalPriceKeepsItsDotOnACommaLocale() {
        java.util.Locale before = java.util.Locale.getDefault();
        // GERMANY uses a comma as its decimal separator, so a locale-bound number format would
        // turn 12.5 into 12,5.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexTipInfo.class)
                    .putExtra("pribenex_tip1", new PribeNexTip());
            ActivityPribeNexTipInfo activity = Robolectric.buildActivity(ActivityPribeNexTipInfo.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.price_edit_text)).setText("12.5");
            activity.findViewById(R.id.right_text).performClick();
            PribeNexTip back = (PribeNexTip) shadowOf(activity).getResultIntent().getSerializableExtra(ActivityPribeNexTipInfo.INTENT_PRIBENEX_TIP);
            assertEquals("12.5", back.getPrice().getValue());
        } finally {
            // Restores the JVM default locale even if an assert fails, because later tests in the
            // same JVM share that default.
            java.util.Locale.setDefault(before);
        }
    }
}
