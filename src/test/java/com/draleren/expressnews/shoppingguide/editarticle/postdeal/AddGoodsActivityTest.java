package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class AddGoodsActivityTest {

    @Test
    public void opensTheStoreSearchWithItsLists() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGoodsActivity.class);
        intent.putExtra("actionFrom", 1);
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.search_input));
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }
}
