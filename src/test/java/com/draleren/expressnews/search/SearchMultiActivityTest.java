package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SearchMultiActivityTest {

    private static SearchMultiActivity start(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
        if (keyword != null) {
            intent.putExtra("key", keyword);
        }
        intent.putExtra("SearchIndex", 0);
        return Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
    }

    @Test
    public void searchesTheKeywordItWasGiven() {
        SearchMultiActivity activity = start("iphone");
        assertEquals("iphone", ((TextView) activity.findViewById(R.id.edit_search_key_word)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.showKeyword("ipad");
        assertEquals("ipad", ((TextView) activity.findViewById(R.id.edit_search_key_word)).getText().toString());
    }

    @Test
    public void withoutAKeywordItCloses() {
        assertTrue(start(null).isFinishing());
    }
}
