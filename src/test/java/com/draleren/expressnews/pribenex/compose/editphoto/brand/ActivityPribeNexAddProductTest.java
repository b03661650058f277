/*
 * Opens the add-product activity through setup with an intent naming the brand "Lego" in the
 * "brandname" extra. It checks that the product list has an adapter right after creation and that
 * the result is still canceled, since no product is chosen.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ActivityPribeNexAddProductTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void startsWithTheProductListOfTheBrand() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddProduct.class);
        // The key is a literal here, so it has to stay in step with the key the activity looks up
        // for the brand.
        intent.putExtra("brandname", "Lego");
        ActivityPribeNexAddProduct activity = Robolectric.buildActivity(ActivityPribeNexAddProduct.class, intent).setup().get();

        // The product screen uses the same list id as the brand screen.
        ListView list = activity.findViewById(R.id.list_brand);
        assertNotNull(list.getAdapter());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
