package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SPCategorySelectResultActivityTest {

    private static SPCategorySelectResultActivity start(Intent intent) {
        return Robolectric.buildActivity(SPCategorySelectResultActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnAllProductsWithTheGenderFilter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPCategorySelectResultActivity.class);
        SPCategorySelectResultActivity activity = start(intent);

        assertFalse(activity.isFinishing());
        assertEquals("全部好货", ((TextView) activity.findViewById(R.id.txt_category)).getText().toString());
        assertEquals(3, ((TagCloudLinkView) activity.findViewById(R.id.filter_sex)).getTags().size());
    }

    @Test
    public void priceOfTheLinkFillsBothBounds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPCategorySelectResultActivity.class);
        intent.putExtra("price", "10,50");
        SPCategorySelectResultActivity activity = start(intent);

        assertEquals("10", ((EditText) activity.findViewById(R.id.edit_minprice)).getText().toString());
        assertEquals("50", ((EditText) activity.findViewById(R.id.edit_maxprice)).getText().toString());
    }
}
