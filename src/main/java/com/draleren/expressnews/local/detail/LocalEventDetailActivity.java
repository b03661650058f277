/*
 * Hosts LocalEventDetailFragment in the content area for the "dealid" and "eventId" extras.
 * eventId is 0 when the extra is absent. Activity results are passed on to the Facebook share
 * helper.
 */
package com.draleren.expressnews.local.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.share.FacebookShareHelper;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * The page of one local event (IntentFactory.createLocalEventIntent, DeepLinkRouter.openEventDetail):
 * hosts LocalEventDetailFragment for the event given as "dealid" (and "eventId" when known).
 */
public class LocalEventDetailActivity extends SlideBackAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation, the fragment manager restores the fragment, so a new one is added
        // only on the first creation.
        if (savedInstanceState == null) {
            String dealId = getIntent().getStringExtra("dealid");
            int eventId = getIntent().getIntExtra("eventId", 0);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LocalEventDetailFragment.newInstance(dealId, eventId))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so a share started from this page can finish.
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
