package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalTabsListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theGuideSearchTabIsTitledAndListsIntoTheRecycler() {
        // As LocalGuideHeader's "see all guides" starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTabsListActivity.class)
                .putExtra("cityId", "1").putExtra("keyword", "yoga").putExtra("mConViewType", 4);
        LocalTabsListActivity activity = Robolectric.buildActivity(LocalTabsListActivity.class, intent).setup().get();

        TopTitleView title = activity.findViewById(R.id.top_title);
        assertEquals("Activities & Guides", title.getCentTextView().getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertNotNull(list.getAdapter());
    }
}
