/*
 * Seeds two "geo" places in the stub backend, opens the address search screen, types a shared
 * prefix into its search field and waits until both place names appear in the window; the seeding
 * comes before the activity is built, so the data is already there when the typed text starts a
 * search.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The composer's address search (its location row opens it) lists the places of a typed name. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theAddressSearchListsThePlaces() throws Exception {
        for (String name : new String[] {"Harbour Market", "Harbour Bridge"}) {
            // relationId is the name's hash code turned into a string, so each place gets an id
            // derived from its own name.
            backend.data().seed("geo", new JSONObject().fluentPut("relationId", name.hashCode() + "").fluentPut("relationName", name)
                    .fluentPut("relationAddress", "1 Quay St"));
        }
        ActivitySearchGeoAddress search = Robolectric.buildActivity(ActivitySearchGeoAddress.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySearchGeoAddress.class)).setup().get();
        ((com.mb.library.ui.widget.EditTextWithDeleteButtonExt) search.findViewById(R.id.search_input)).getEditText().setText("Harbour");
        OnScreen.waitFor(search.getWindow().getDecorView(), "Harbour Market", "Harbour Bridge");
    }
}
