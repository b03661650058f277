/*
 * Test screen that fills a ViewPager with pages built by SpPageViewBuilder, passing null for every
 * build argument, and shows the first page.
 */
package com.draleren.expressnews.dealdetail;

import widget.SpPageViewBuilder;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import java.util.ArrayList;

public class TestAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_pageview);

        ViewPager scancontainer = (ViewPager) findViewById(R.id.sp_scroll);
        ArrayList<View> list = new ArrayList<>();
        // i takes the values 0, 3, ..., 87, so the loop adds 30 pages, not 90.
        for (int i = 0 ; i < 90 ; i += 3) {
            list.add(new SpPageViewBuilder(this).build(null, null, null));
        }
        SpPageAdapter adapter = new SpPageAdapter(list);
        scancontainer.setAdapter(adapter);
        scancontainer.setCurrentItem(0);
    }
}
