package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BelvonorImagePreviewActTest {

    @Test
    public void pagesThroughThePicturesFromTheOneTapped() {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add("https://img.example.com/1.jpg");
        pictures.add("https://img.example.com/2.jpg");
        pictures.add("https://img.example.com/3.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelvonorImagePreviewAct.class);
        intent.putExtra("datas", pictures);
        intent.putExtra("position", 1);

        BelvonorImagePreviewAct activity = Robolectric.buildActivity(BelvonorImagePreviewAct.class, intent).setup().get();

        assertEquals("2/3", ((TextView) activity.findViewById(R.id.photos_num)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
