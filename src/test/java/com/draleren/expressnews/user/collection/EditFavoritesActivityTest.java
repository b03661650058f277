/*
 * Robolectric test that starts EditFavoritesActivity with an Album2 as its "detail" extra and
 * checks that the title, summary and switch are filled from it. It then leaves only a space in the
 * title and presses save, expecting the activity to stay open.
 */
package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;


import com.draleren.expressnews.dataengine.user.model.Album2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditFavoritesActivityTest {

    @Test
    public void showsTheFolderAndWillNotSaveItWithoutATitle() throws Exception {
        Album2 album = new Album2();
        album.setTitle("Summer trips");
        album.setSummary("beaches");
        // A private album is expected to show as an unchecked show_switch: private true gives the
        // switch off.
        album.setPrivate(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFavoritesActivity.class);
        intent.putExtra("detail", album);
        EditFavoritesActivity activity = Robolectric.buildActivity(EditFavoritesActivity.class, intent).setup().get();

        EditText title = activity.findViewById(R.id.title_edit);
        assertEquals("Summer trips", title.getText().toString());
        assertEquals("beaches", ((EditText) activity.findViewById(R.id.desc_edit)).getText().toString());
        assertFalse(((android.widget.CompoundButton) activity.findViewById(R.id.show_switch)).isChecked());

        // A lone space, not an empty string, so the test expects a whitespace-only title to count
        // as no title.
        title.setText(" ");
        // The form's labels are waited for so the save button is on screen before it is clicked.
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "公开", "删除收藏夹");
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "保存");
        // Save being refused shows as the activity not finishing.
        assertFalse(activity.isFinishing());
    }
}
