/*
 * Robolectric tests that drive two share-value dialogs and two new-function dialogs through their
 * own views: each sets the dialog up, shows it, types or clicks by view id, and checks the
 * callback's arguments and isShowing. The share-value tests record each save in a local list, so
 * an empty list proves that cancel saved nothing.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mb.library.ui.widget.dmdialog.EditArticleNewFunctionDialog;
import com.mb.library.ui.widget.dmdialog.SetShareSValueDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import au.com.belvonor.android.R;

/** The share value and new function dialogs through their own code. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void shareValueDialogHandsBackTheTrimmedValueOfItsType() {
        ShareValueDialog dialog = new ShareValueDialog(activity);
        List<String> saved = new ArrayList<>();
        // The listener stores type and text joined by a colon, so one string shows both.
        dialog.setSubmitListener((type, text) -> saved.add(type + ":" + text));
        dialog.setType(1);
        // The text "null" is shown as an empty input, not as the word itself.
        dialog.setValue("null");
        dialog.show();
        EditText input = dialog.findViewById(R.id.ed_input_svalue);
        assertEquals("", input.getText().toString());
        // Type 1 gives the title 朋友圈.
        assertEquals("朋友圈", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // Leading and trailing spaces are typed on purpose; the saved value comes back trimmed.
        input.setText("  group-7 ");
        dialog.findViewById(R.id.tv_save).performClick();
        // Saving hands back the type set earlier with the trimmed text, once, and closes the
        // dialog.
        assertEquals("[1:group-7]", saved.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setShareSValueDialogNamesTypeZeroAndCancelsWithoutSaving() {
        SetShareSValueDialog dialog = new SetShareSValueDialog(activity);
        List<String> saved = new ArrayList<>();
        dialog.setISaveSValueListener((type, value) -> saved.add(value));
        dialog.setDialogType(0);
        // After 0 and then 9, the title shown is the wechat_id string.
        dialog.setDialogType(9);
        dialog.showDialog();
        assertEquals(activity.getString(R.string.wechat_id),
                ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // Cancel closes without calling the save listener.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertTrue(saved.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newFunctionDialogsPlaceTheDoneButtonBelowTheAnchorAndCloseOnIt() {
        NewFunctionDialog dialog = new NewFunctionDialog(activity);
        // adjustLayout both places and shows the dialog; for (300, 20) the done button's top
        // margin comes out 340.
        dialog.adjustLayout(300, 20);
        assertTrue(dialog.isShowing());
        View done = dialog.findViewById(R.id.newf_done);
        assertEquals(340, ((android.view.ViewGroup.MarginLayoutParams) done.getLayoutParams()).topMargin);
        done.performClick();
        assertFalse(dialog.isShowing());

        EditArticleNewFunctionDialog edit = new EditArticleNewFunctionDialog(activity);
        edit.showDialog(100, 10);
        assertTrue(edit.isShowing());
        // The edit-article variant is opened with showDialog instead and also closes on its done
        // button.
        edit.findViewById(R.id.newf_done).performClick();
        assertFalse(edit.isShowing());
    }
}
