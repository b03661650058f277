/*
 * Checks how TagInfoActivity renders a tip passed in its launch intent: the brand title, then a
 * price whose characters carry one foreground colour span. tip builds a tip from optional parts,
 * start launches a fully set-up activity through Robolectric, and content returns the window's
 * content view, whose first child is the rendered text.
 */
package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.SimpleBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Price;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class TagInfoActivityTest {

    /**
     * Leaves the brand unset when both titles are null and the price unset when value is null, so
     * each test can drop either part; unit is ignored in that second case.
     */
    private static PribeNexTip tip(String titleCn, String titleEn, String unit, String value) {
        PribeNexTip tip = new PribeNexTip();
        if (titleCn != null || titleEn != null) {
            tip.setBrand(new SimpleBrand("1", titleCn, titleEn));
        }
        if (value != null) {
            Price price = new Price();
            price.setUnit(unit);
            price.setValue(value);
            tip.setPrice(price);
        }
        return tip;
    }

    private static TagInfoActivity start(PribeNexTip tip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagInfoActivity.class);
        // With no tip the extra is left out entirely, which the last assertion uses to check the
        // empty screen.
        if (tip != null) {
            intent.putExtra("moonshowtip", tip);
        }
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(TagInfoActivity.class, intent).setup().get();
    }

    private static ViewGroup content(TagInfoActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void showsTheTipsBrandAndItsPriceInThePriceColour() {
        TagInfoActivity activity = start(tip("耐克", "Nike", Price.USD, "59"));

        TextView text = (TextView) content(activity).getChildAt(0);
        assertEquals("Nike  $59", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The shown English title has four characters and two spaces follow it, so the price
        // begins at index 6; the single span must start exactly there and cover none of the title.
        assertEquals(6, spanned.getSpanStart(spans[0]));
        assertEquals(activity.getResources().getColor(R.color.pribenex_tip_price), spans[0].getForegroundColor());
    }

    @Test
    public void fallsBackToTheChineseTitleDropsAMissingPriceAndShowsNothingWithoutATip() {
        // An empty English title falls back to the Chinese one, and with a null value no price is
        // appended even though a unit is given.
        TextView brandOnly = (TextView) content(start(tip("耐克", "", Price.CNY, null))).getChildAt(0);
        assertEquals("耐克", brandOnly.getText().toString());

        // With no brand at all only the price shows, with the CNY unit's sign before the value.
        TextView priceOnly = (TextView) content(start(tip(null, null, Price.CNY, "12"))).getChildAt(0);
        assertEquals("￥12", priceOnly.getText().toString());

        assertFalse(content(start(null)).getChildCount() > 0);
    }
}
