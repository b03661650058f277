/*
 * Robolectric tests that seed records into the stub backend held by BackendRule, then start
 * CollectionDetailActivity with the seeded album's id as its "id" extra and check what the screen
 * shows. One test polls the title view by hand until the seeded title appears. The other links a
 * deal and a post to the album through albumcontent records. It waits for both to show, then
 * checks that an unlinked deal is absent.
 */
package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CollectionDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheFoldersTitle() throws Exception {
        Map<String, Object> album = new HashMap<>();
        album.put("title", "Summer trips");
        // The string seed returns is passed as the "id" extra, tying the started activity to this
        // record.
        String id = backend.data().seed("album", album);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class);
        intent.putExtra("id", id);
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.txtTitle);
        // Polls for up to 15 seconds: each 50 ms pass sleeps, then runs the tasks queued on the
        // main looper so a posted title update can land; the loop ends as soon as the text
        // matches.
        long end = System.currentTimeMillis() + 15000;
        while (!"Summer trips".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop so that, if the deadline ran out, the failure reports the
        // text actually shown.
        assertEquals("Summer trips", title.getText().toString());
    }

    /** The folder's list (/album/{id}/content/list): the deal and the post kept in it, as DeepLinkRouter.openCollectionDetail opens it. */
    @Test
    public void listsTheItemsKeptInTheFolder() throws Exception {
        // The returned user id owns the post, the album and both albumcontent links.
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String deal = backend.data().seed("deal", Map.of("title", "Kettle half price", "time", 1000));
        String post = backend.data().seed("post", Map.of("title", "My kitchen haul", "userId", ann, "time", 2000));
        // This deal is never linked by albumcontent, so its absence shows the list is built from
        // the album's contents, not from all deals.
        backend.data().seed("deal", Map.of("title", "Not kept", "time", 3000));
        String id = backend.data().seed("album", Map.of("title", "Kitchen", "userId", ann));
        backend.data().seed("albumcontent", Map.of("albumId", id, "dataType", "deal", "collectionId", deal, "userId", ann));
        backend.data().seed("albumcontent", Map.of("albumId", id, "dataType", "post", "collectionId", post, "userId", ann));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class).putExtra("id", id);
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The absence check only means something once the list has loaded, which the two kept
        // titles showing confirms.
        OnScreen.waitFor(root, "Kettle half price", "My kitchen haul");
        assertFalse(OnScreen.shows(root, "Not kept"));
    }
}
