package com.draleren.expressnews.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class WriteActivityTest {

    @Test
    public void countsWhatIsLeftOfTheCommentAndLeavesWhenEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class);
        intent.putExtra("id", "3");
        intent.putExtra("type", "deal");
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();

        EditText input = activity.findViewById(R.id.input);
        input.setText("Great deal");
        assertEquals("135", ((TextView) activity.findViewById(R.id.text_count_length)).getText().toString());

        input.setText("");
        activity.onLeftTitleClick(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReplyPrefillsItsTextAndKeepsThePageWhileChanged() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class);
        intent.putExtra("id", "3");
        intent.putExtra("content", "Thanks");
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();

        EditText input = activity.findViewById(R.id.input);
        assertEquals("Thanks", input.getText().toString());
        input.setText("Thanks a lot");
        activity.onLeftTitleClick(null);
        assertFalse(activity.isFinishing());
    }
}
