package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CollectionDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheFoldersTitle() throws Exception {
        Map<String, Object> album = new HashMap<>();
        album.put("title", "Summer trips");
        String id = backend.data().seed("album", album);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class);
        intent.putExtra("id", id);
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.txtTitle);
        long end = System.currentTimeMillis() + 15000;
        while (!"Summer trips".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Summer trips", title.getText().toString());
    }
}
