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
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SelectStoreListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheStoreListAndTheClearButtonOnlyForText() throws Exception {
        // the stores to pick from (store/subscription): the store records, after 全部
        backend.data().load("{\"store\": [{\"name\": \"Costco\"}, {\"name\": \"Aldi\"}]}");
        SelectStoreListActivity activity = Robolectric.buildActivity(SelectStoreListActivity.class).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "全部", "Costco", "Aldi");

        EditText search = activity.findViewById(R.id.search_edittext);
        // The search box takes focus on start (the keyboard opens with it).
        assertTrue(search.isFocused());
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        search.setText("Costco");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_close).getVisibility());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // a frame lays it out
        OnScreen.tap(activity.findViewById(R.id.search_close)); // it shows a picture, and a tap clears the text
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.search_close).getVisibility());
    }
}
