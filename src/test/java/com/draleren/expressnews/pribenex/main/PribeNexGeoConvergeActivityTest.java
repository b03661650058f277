/*
 * Covers PribeNexGeoConvergeActivity, the place page holding a PribeNexNearbyFragment. The first
 * test opens it from PribeNexNearbyActivity.createIntent and drives the title's alpha by posting
 * ScoreResponse events on the shared EventBus; the second reaches it from a post detail's location
 * row and scrolls the list; the third starts it with no place. The title starts transparent, and
 * only a response carrying the activity's own hashCode changes it.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.response.ScoreResponse;
import bus.EventBus;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexGeoConvergeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aPlaceOpensItsNearbyPostsAndTheTitleFadesInWithTheList() {
        LocationRelation place = new LocationRelation();
        place.setRelationName("Chatswood Chase");
        place.setLat(-33.79);
        place.setLon(151.18);
        // createIntent on the nearby activity class must resolve to the geo converge activity,
        // which the next assertion checks.
        Intent intent = PribeNexNearbyActivity.createIntent(RuntimeEnvironment.getApplication(), place);
        assertEquals(PribeNexGeoConvergeActivity.class.getName(), intent.getComponent().getClassName());

        PribeNexGeoConvergeActivity activity = Robolectric.buildActivity(PribeNexGeoConvergeActivity.class, intent).setup().get();
        assertTrue(activity.fragment instanceof PribeNexNearbyFragment);
        assertEquals("Chatswood Chase", activity.titleText.getText().toString());
        // Before any scroll the title is fully transparent.
        assertEquals(0f, activity.titleText.getAlpha(), 0.001f);

        // The first event carries this activity's hashCode and 0.5, the second a different id and
        // 1; only the first may apply, so the alpha ends at 0.5 rather than 1.
        EventBus.getInstance().post(new ScoreResponse(activity.hashCode(), 0.5f));
        EventBus.getInstance().post(new ScoreResponse(activity.hashCode() + 1, 1f));
        // Idling the main looper delivers anything the bus posted there before the alpha is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, activity.titleText.getAlpha(), 0.001f);
    }

    /** A post's place (its detail's location row) opens the place's nearby posts under a title bar: back, and the place's name once the list has scrolled. */
    @Test
    public void aPostsPlaceOpensTheNearbyPageWithItsBackAndTitle() throws Exception {
        // Both posts share this place, so opening one leads to a list that holds the other.
        String place = "{\"relationId\": \"5\", \"relationType\": 3, \"relationName\": \"Chatswood Chase\", \"lat\": -33.79, \"lon\": 151.18}";
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"geoAddressInfo\": " + place + "},"
                + " {\"id\": \"43\", \"title\": \"Boots\", \"contentType\": \"post\", \"geoAddressInfo\": " + place + "}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity detail = Robolectric.buildActivity(PribeNexDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Rain jacket");
        // The location row can lie below the fold, so the detail is scrolled in steps of 50 until
        // the place name appears.
        OnScreen.scrollTo(screen, 0, 50, "Chatswood Chase");
        OnScreen.click(screen, "Chatswood Chase");

        // The click's intent is taken from the detail activity and built into a fresh activity, as
        // the system would start it.
        PribeNexGeoConvergeActivity activity = Robolectric.buildActivity(PribeNexGeoConvergeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Boots");
        // A scroll of 600 drives the title to full opacity.
        OnScreen.scroll(root, 0, 600);
        assertEquals(1f, activity.titleText.getAlpha(), 0.001f);
        Rect title = new Rect();
        // The title must sit in the top quarter of the window, and OnScreen.cover must find
        // nothing over it.
        assertTrue(activity.titleText.getGlobalVisibleRect(title) && title.top < root.getHeight() / 4 && OnScreen.cover(activity.titleText) == null);
        OnScreen.waitFor(root, "Chatswood Chase");
        ImageView back = activity.findViewById(R.id.btn_back);
        // The back button must have an image, a non-zero size and nothing covering it before it is
        // clicked.
        assertTrue(back.getDrawable() != null && back.getWidth() > 0 && back.getHeight() > 0 && OnScreen.cover(back) == null);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPlaceTheScreenCloses() {
        // With no place extra at all, the activity finishes during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexGeoConvergeActivity.class);
        PribeNexGeoConvergeActivity activity = Robolectric.buildActivity(PribeNexGeoConvergeActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
