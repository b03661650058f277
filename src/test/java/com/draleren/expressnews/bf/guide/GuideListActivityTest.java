package com.draleren.expressnews.bf.guide;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GuideListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGuideListWithItsSearchField() {
        GuideListActivity activity = Robolectric.buildActivity(GuideListActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.search_edittext);
        assertEquals("搜索", search.getHint().toString());
    }
}
