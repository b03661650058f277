package favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SelectFavoritesDialogTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSheetWithThePreselectedFolderCounted() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class)
                .setup().get();
        SelectFavoritesDialog sheet = new SelectFavoritesDialog(activity, "7");
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        TextView title = shown.findViewById(R.id.title);
        assertEquals("已选择1个收藏夹", title.getText().toString());
        assertEquals(Arrays.asList("7"), sheet.getSelectedIds());
    }
}
