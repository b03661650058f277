package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagDetailActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aTagOpensItsPostGridUnderTheTagHeader() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailAct.class);
        intent.putExtra("flagtagname", "Shoes");
        intent.putExtra("type", "brand");
        TagDetailAct activity = Robolectric.buildActivity(TagDetailAct.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertSame(activity.mAdapter, list.getAdapter());
        assertEquals(1, activity.mAdapter.layoutType);
        // the tag's header row comes first, over the two-column grid of its posts
        assertEquals(0, list.getAdapter().getItemViewType(0));
    }
}
