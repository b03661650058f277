package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static com.draleren.expressnews.OnScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.draleren.expressnews.OnScreen;
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A photo's tag search, as the photo editor opens it: a keyword finds the brands and the users on the all-results page; a finger on a user tags the photo with them. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexSearchTipActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aKeywordFindsTheBrands() throws Exception {
        backend.data().load("{\"brand\": [{\"title\": \"Nike\"}, {\"title\": \"Nikon\"}, {\"title\": \"Adidas\"}]}");
        backend.data().addUser("nikki", "nikki@example.com", "pw");
        backend.data().addUser("nikolai", "nikolai@example.com", "pw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexSearchTipActivity.class)
                .putExtra("from_page", "page_type_img");
        PribeNexSearchTipActivity activity = Robolectric.buildActivity(PribeNexSearchTipActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();

        ((EditTextWithDeleteButtonExt) activity.findViewById(R.id.search_input)).getEditText().setText("Nik");
        waitFor(screen, "Nikon");
        waitFor(screen, "nikki", "nikolai"); // both users side by side in their row, not one a screen wide
        View user = named(screen, "nikolai");
        while (!user.hasOnClickListeners()) {
            user = (View) user.getParent();
        }
        OnScreen.tap(user);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PribeNexTipPoint tag = (PribeNexTipPoint) shadowOf(activity).getResultIntent().getSerializableExtra("extra_moon_show_tip");
        assertEquals("nikolai", tag.getLabelLinkView().getName());
    }

    /** A keyword nothing matches is offered as a tag of its own (点击创建自定义标签): a finger on it tags the photo with the keyword. */
    @Test
    public void anUnmatchedKeywordTagsThePhotoAsTyped() throws Exception {
        backend.data().load("{\"brand\": [{\"title\": \"Nike\"}, {\"title\": \"Adidas\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexSearchTipActivity.class)
                .putExtra("from_page", "page_type_img");
        PribeNexSearchTipActivity activity = Robolectric.buildActivity(PribeNexSearchTipActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();

        ((EditTextWithDeleteButtonExt) activity.findViewById(R.id.search_input)).getEditText().setText("Zebra lamp");
        waitFor(screen, "点击创建自定义标签");
        View row = named(screen, "点击创建自定义标签");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        OnScreen.tap(row);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PribeNexTipPoint tag = (PribeNexTipPoint) shadowOf(activity).getResultIntent().getSerializableExtra("extra_moon_show_tip");
        assertEquals("Zebra lamp", tag.getPribeNexTag().getTitle()); // what the photo's tip shows
    }

    private static TextView named(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = named(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
