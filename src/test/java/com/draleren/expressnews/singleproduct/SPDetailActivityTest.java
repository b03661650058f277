package com.draleren.expressnews.singleproduct;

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

@RunWith(RobolectricTestRunner.class)
public class SPDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static SingleProductDetailFragment detailOf(SPDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SingleProductDetailFragment) {
                return (SingleProductDetailFragment) f;
            }
        }
        return null;
    }

    @Test
    public void showsTheProductOfTheSpIdExtraBeforeTheLinksId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class);
        intent.setData(Uri.parse("belvonor://sp/detail?id=7"));
        intent.putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();

        SingleProductDetailFragment detail = detailOf(activity);
        assertNotNull(detail);
        assertEquals("42", detail.getArguments().getString("extra_sp_id"));
    }

    @Test
    public void aLinkGivesItsId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class);
        intent.setData(Uri.parse("belvonor://sp/detail?id=7"));
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();

        assertEquals("7", detailOf(activity).getArguments().getString("extra_sp_id"));
    }
}
