/*
 * Tests MedalShareActivity. A Medal passed in the "medal" extra must show its name and award date.
 * Its share button must start a chooser that wraps an ACTION_SEND intent, with text built from the
 * medal's name and description. Without the extra, the screen must finish during setup.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedalShareActivityTest {

    /**
     * Pre-order walk that adds the view itself, then every descendant, to out.
     */
    private static List<View> children(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void showsTheMedalAndSharesItsText() {
        Medal medal = new Medal();
        medal.medalName = "Early Bird";
        medal.medalDesc = "First post of the day";
        // createTime is read as seconds since the epoch, as the asserted date below shows. Read as
        // milliseconds, this value would fall in early 1970.
        medal.createTime = 1699963200L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalShareActivity.class);
        intent.putExtra("medal", medal);
        intent.putExtra("source", "wap");
        MedalShareActivity activity = Robolectric.buildActivity(MedalShareActivity.class, intent).setup().get();

        List<String> texts = new ArrayList<>();
        Button share = null;
        for (View v : children(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // Each Button seen overwrites share, so the last Button in tree order is the one
            // tapped. Buttons are kept out of the collected texts.
            if (v instanceof Button) {
                share = (Button) v;
            } else if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        assertTrue(texts.contains("Early Bird"));
        assertTrue(texts.contains("获得于 2023-11-14"));

        share.performClick();
        // The share action starts a chooser, and the actual send intent is carried inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the medal name inside 「」, followed by its description.
        assertEquals("我获得了「Early Bird」勋章：First post of the day", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAMedalTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalShareActivity.class);
        MedalShareActivity activity = Robolectric.buildActivity(MedalShareActivity.class, intent).setup().get();
        // No "medal" extra is supplied, so the activity must already be finishing once setup
        // returns.
        assertTrue(activity.isFinishing());
    }
}
