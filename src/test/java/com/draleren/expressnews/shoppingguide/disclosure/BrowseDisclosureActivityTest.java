package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.draleren.expressnews.OnScreen;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BrowseDisclosureActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void showsTheDisclosureAndWhyItWasBlocked() throws Exception {
        Map<String, Object> disclosure = new HashMap<>();
        disclosure.put("type", "deal");
        disclosure.put("title", "Laptop half price");
        disclosure.put("desc", "Cheapest this year");
        disclosure.put("originalUrl", "https://shop.example.com/laptop");
        disclosure.put("disclosureState", "block");
        disclosure.put("blockDesc", "Expired");
        String id = backend.data().seed("disclosure", disclosure);
        backend.data().seed("appealtype", java.util.Collections.singletonMap("name", "The price is right"));
        backend.data().seed("appealtype", java.util.Collections.singletonMap("name", "The link works"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseDisclosureActivity.class);
        intent.putExtra("id", id);
        BrowseDisclosureActivity activity = Robolectric.buildActivity(BrowseDisclosureActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.store_name_text);
        long end = System.currentTimeMillis() + 5000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Laptop half price", title.getText().toString());
        assertEquals("Cheapest this year", ((TextView) activity.findViewById(R.id.reasons_text)).getText().toString());
        TextView reason = activity.findViewById(R.id.disclosure_block_reason);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertTrue(reason.getText().toString().endsWith("Expired"));

        // 申诉: the appeal reasons (appeal/types, words) to choose from; a tap before the prefetch answered fetches them and the sheet opens on the answer
        activity.findViewById(R.id.disclosure_appeal_text).performClick();
        for (end = System.currentTimeMillis() + 5000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        OnScreen.waitFor(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The price is right", "The link works");
    }
}
