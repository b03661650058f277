/*
 * Tests the favourites folder sheet with BackendRule applied around each test. The first test
 * checks that a preselected id is counted in the title and returned by getSelectedIds. The second
 * waits for the folder list to load, closes the sheet and shows it twice. It then posts a created
 * folder through EventDispatcher and expects exactly one new row, with that folder selected.
 */
package favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.Album2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import au.com.belvonor.android.R;
import bus.EventDispatcher;
import event.GuideEvent;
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
        // Idling runs the work the sheet posted to the main thread before its title is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        TextView title = shown.findViewById(R.id.title);
        assertEquals("已选择1个收藏夹", title.getText().toString());
        // getSelectedIds starts with only the id passed to the constructor.
        assertEquals(Arrays.asList("7"), sheet.getSelectedIds());
    }

    @Test
    public void listsAFolderCreatedAfterTheSheetWasClosedAndOpenedAgainOnce() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class)
                .setup().get();
        SelectFavoritesDialog sheet = new SelectFavoritesDialog(activity, "7");
        sheet.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        View loading = shown.findViewById(R.id.custom_loading_bar);
        // Waits up to 15 s of real time, sleeping 50 ms and advancing the main looper 50 ms each
        // pass, until the loading bar is no longer visible. On time-out the test goes on with
        // whatever rows are there.
        for (long end = System.currentTimeMillis() + 15000; loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecyclerView list = shown.findViewById(R.id.recycler_view);
        // The row count before the reopening is the baseline for the final check.
        int rows = list.getAdapter().getItemCount();

        // Closed, then opened again (twice over), and a folder is created (CreateFavoritesDialog posts it).
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.show();
        // Showing twice in a row must not make the sheet react twice to the one event below.
        sheet.show();
        Album2 created = new Album2();
        created.setId("new-folder");
        EventDispatcher.getInstance().post(new GuideEvent(created));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one more row: the created folder is added once, however many times the sheet was
        // shown.
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        assertTrue(sheet.getSelectedIds().contains("new-folder"));
        sheet.dismiss();
    }
}
