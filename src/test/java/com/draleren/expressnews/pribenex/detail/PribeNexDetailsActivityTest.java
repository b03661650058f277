package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

/** The post detail: it shows the post its extra names, or else the one of its link. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexDetailsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static PribeNexDetailsFragment detailOf(PribeNexDetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PribeNexDetailsFragment) {
                return (PribeNexDetailsFragment) f;
            }
        }
        return null;
    }

    @Test
    public void showsThePostOfTheExtraBeforeTheLinksId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class);
        intent.setData(Uri.parse("belvonor://post/detail?id=7"));
        intent.putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();

        PribeNexDetailsFragment detail = detailOf(activity);
        assertNotNull(detail);
        assertEquals("42", detail.getArguments().getString("extra_res_id"));
    }

    @Test
    public void aLinkGivesItsId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class);
        intent.setData(Uri.parse("belvonor://post/detail?id=7"));
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();

        assertEquals("7", detailOf(activity).getArguments().getString("extra_res_id"));
    }
}
