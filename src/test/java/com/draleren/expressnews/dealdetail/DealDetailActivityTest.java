package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DealDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static DealDetailActivity start(Intent intent) {
        return Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDealNamedByTheExtraAndOnceLoadedItsCommentsBeside() throws Exception {
        Map<String, Object> seeded = new HashMap<>();
        seeded.put("id", "42");
        seeded.put("dealId", "42");
        seeded.put("title", "Laptop sale");
        backend.data().seed("deal", seeded);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        intent.putExtra("dealId", "42");
        DealDetailActivity activity = start(intent);

        assertEquals("42", activity.getDealId());
        DealDetailFragment detail = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealDetailFragment) {
                detail = (DealDetailFragment) f;
            }
        }
        assertEquals("42", detail.getArguments().getString("extra_res_id"));

        // The screen loads the deal and its comments (DealDetailLoader): the header shows the deal
        // and the comments page is added beside it.
        boolean comments = false;
        long end = System.currentTimeMillis() + 8000;
        while (!comments && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                comments |= f instanceof DealCommentsFragment;
            }
        }
        TextView title = detail.presenter.getRootView().findViewById(R.id.item_name);
        assertEquals("Laptop sale", title.getText().toString());
        assertTrue(comments);
    }

    @Test
    public void aLinkNamesTheDealByItsIdParameter() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/deal?id=7"));
        intent.setClass(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        assertEquals("7", start(intent).getDealId());
    }
}
