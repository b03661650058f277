/*
 * Gives BFStoreADFragment two flyers before it is attached to a bare FragmentActivity, then checks
 * that its grid lists both. It also checks that tapping the second flyer starts ADImageActivity
 * with that flyer's index.
 */
package com.draleren.expressnews.bf.store.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFFlyer;
import com.draleren.expressnews.bf.store.info.adView.ADImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BFStoreADFragmentTest {

    @Test
    public void showsTheFlyersAndOpensTheTappedOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BFStoreADFragment fragment = BFStoreADFragment.newInstance();
        ArrayList<BFFlyer> flyers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            BFFlyer flyer = new BFFlyer();
            flyer.smallImg = "http://127.0.0.1/small" + i + ".jpg";
            flyers.add(flyer);
        }
        // The store's answer may come before the view: the flyers are kept and shown once it exists.
        fragment.setData(flyers);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        GridView grid = fragment.requireView().findViewById(R.id.deal_list);
        assertEquals(2, grid.getAdapter().getCount());

        // A click at position 1 with a null view must start ADImageActivity with "index" 1, the
        // tapped position; -1 as the default tells a missing extra apart from 0.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ADImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index", -1));
    }
}
