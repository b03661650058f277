package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class BrandStoreCategoryListActivityTest {

    @Test
    public void showsTheGroupTitlesAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandStoreCategoryListActivity.class);
        intent.putExtra("title", "热门品牌");
        intent.putExtra("subTitle", "本周最受关注");
        BrandStoreCategoryListActivity activity = Robolectric.buildActivity(BrandStoreCategoryListActivity.class, intent).setup().get();

        assertEquals("热门品牌", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        TextView subTitle = activity.findViewById(R.id.txt_sub_title);
        assertEquals(View.VISIBLE, subTitle.getVisibility());
        assertEquals("本周最受关注", subTitle.getText().toString());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
