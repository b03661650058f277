package com.draleren.expressnews.bf.store.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BFStoreListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theCloseButtonClearsTheSearchAndCancelCloses() {
        BFStoreListActivity activity = Robolectric.buildActivity(BFStoreListActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.search_edittext);
        search.setText("mall");
        activity.findViewById(R.id.search_close).performClick();
        assertEquals("", search.getText().toString());
        activity.findViewById(R.id.search_start_search).performClick();
        assertTrue(activity.isFinishing());
    }
}
