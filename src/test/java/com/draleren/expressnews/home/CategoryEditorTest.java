package com.draleren.expressnews.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The home's category editor (MainFragment's add_btn): a grid of the channels, the current one checked; 关闭 closes it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryEditorTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theAddButtonShowsTheChannelsInAGrid() throws Exception {
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"home\", \"name_ch\": \"家居\", \"name_en\": \"Home\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "数码", "家居");
        activity.findViewById(R.id.add_btn).performClick();
        ShadowLooper.idleMainLooper();

        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        OnScreen.waitFor(editor.getWindow().getDecorView(), "数码", "家居");
        OnScreen.click(editor.getWindow().getDecorView(), "关闭");
        assertFalse(editor.isShowing());
        activity.finish();
    }
}
