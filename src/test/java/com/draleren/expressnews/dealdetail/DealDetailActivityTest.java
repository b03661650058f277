package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class DealDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static DealDetailActivity start(Intent intent) {
        return Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDealNamedByTheExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        intent.putExtra("dealId", "42");
        DealDetailActivity activity = start(intent);

        assertEquals("42", activity.getDealId());
        boolean detail = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealDetailFragment) {
                detail = true;
                assertEquals("42", f.getArguments().getString("extra_res_id"));
            }
        }
        assertTrue(detail);
        // The comments page (DealCommentsFragment) is added only after the deal has loaded
        // (CommentsPageEvent); that load does not complete under the test yet.
    }

    @Test
    public void aLinkNamesTheDealByItsIdParameter() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/deal?id=7"));
        intent.setClass(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        assertEquals("7", start(intent).getDealId());
    }
}
