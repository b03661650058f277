package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.category.ChannelCategory;

import com.draleren.expressnews.home.DealListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagCategActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aCategoryOpensItsDealList() {
        ChannelCategory category = new ChannelCategory();
        category.setName_ch("Shoes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagCategActivity.class);
        intent.putExtra("category", category);
        TagCategActivity activity = Robolectric.buildActivity(TagCategActivity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DealListFragment);
    }
}
