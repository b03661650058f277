package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SelectStoreListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheStoreListAndTheClearButtonOnlyForText() {
        SelectStoreListActivity activity = Robolectric.buildActivity(SelectStoreListActivity.class).setup().get();

        EditText search = activity.findViewById(R.id.search_edittext);
        // The search box takes focus on start (the keyboard opens with it).
        assertTrue(search.isFocused());
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        search.setText("Costco");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_close).getVisibility());
        search.setText("");
        assertEquals(View.GONE, activity.findViewById(R.id.search_close).getVisibility());
    }
}
