package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SearchIndexActivityTest {

    @Test
    public void putsTheSuggestedKeywordInTheBoxAndCancelCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchIndexActivity.class);
        intent.putExtra("suggestion_keyword", "airpods");
        intent.putExtra("Search.Hint", "Search deals");
        SearchIndexActivity activity = Robolectric.buildActivity(SearchIndexActivity.class, intent).setup().get();

        EditText box = activity.findViewById(R.id.edit_search_key_word);
        assertEquals("airpods", box.getText().toString());
        assertEquals("Search deals", box.getHint().toString());
        assertEquals(7, box.getSelectionStart());

        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
