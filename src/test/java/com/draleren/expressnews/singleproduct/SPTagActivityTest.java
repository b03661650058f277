package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SPTagActivityTest {

    private static SPTagActivity start(String categoryId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPTagActivity.class);
        intent.putExtra("mCategoryId", categoryId);
        intent.putExtra("name", name);
        return Robolectric.buildActivity(SPTagActivity.class, intent).setup().get();
    }

    @Test
    public void newListKeepsTheSortButHidesTheFilterDrawerButton() {
        SPTagActivity activity = start("new", "最新好货");

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_sort).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_filter).getVisibility());
    }
}
