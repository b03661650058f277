/*
 * Opens the user search screen with the keyword "anna" in the intent and checks that it lands in
 * the search box with the cursor after its last character, so further typing appends.
 */
package com.draleren.expressnews.kotlin.business.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SearchOnlyUserActivityTest {

    @Test
    public void opensWithTheKeywordItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOnlyUserActivity.class);
        intent.putExtra("key", "anna");

        SearchOnlyUserActivity activity = Robolectric.buildActivity(SearchOnlyUserActivity.class, intent).setup().get();

        EditText keyword = activity.findViewById(R.id.edit_search_key_word);
        assertEquals("anna", keyword.getText().toString());
        // A selection end equal to the text length (4 for "anna") means the cursor sits at the
        // end.
        assertEquals(keyword.length(), keyword.getSelectionEnd());
    }
}
