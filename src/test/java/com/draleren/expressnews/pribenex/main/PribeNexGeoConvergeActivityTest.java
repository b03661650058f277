package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.response.ScoreResponse;
import bus.EventBus;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Intent intent = PribeNexNearbyActivity.createIntent(RuntimeEnvironment.getApplication(), place);
        assertEquals(PribeNexGeoConvergeActivity.class.getName(), intent.getComponent().getClassName());

        PribeNexGeoConvergeActivity activity = Robolectric.buildActivity(PribeNexGeoConvergeActivity.class, intent).setup().get();
        assertTrue(activity.fragment instanceof PribeNexNearbyFragment);
        assertEquals("Chatswood Chase", activity.titleText.getText().toString());
        assertEquals(0f, activity.titleText.getAlpha(), 0.001f);

        EventBus.getInstance().post(new ScoreResponse(activity.hashCode(), 0.5f));
        EventBus.getInstance().post(new ScoreResponse(activity.hashCode() + 1, 1f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, activity.titleText.getAlpha(), 0.001f);
    }

    @Test
    public void withoutAPlaceTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexGeoConvergeActivity.class);
        PribeNexGeoConvergeActivity activity = Robolectric.buildActivity(PribeNexGeoConvergeActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
