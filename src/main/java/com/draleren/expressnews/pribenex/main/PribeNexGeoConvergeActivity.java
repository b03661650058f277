/*
 * Narrows the nearby screen to one location taken from the "geoAddressInfo" extra, and closes at
 * once if there is none. The fragment is created with that location and this activity's hashCode
 * as a request id. An EventBus subscription applies only events carrying that id: a ScoreResponse
 * sets the title's alpha and a PribeNexItem sets the title text. onNewIntent switches the fragment
 * to a new location when its relation id or type differs.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Intent;
import android.view.View;

import au.com.belvonor.android.R;

import app.pribenex.PribeNexItem;
import app.response.ScoreResponse;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;

import io.reactivex.rxjava3.disposables.Disposable;

import bus.EventBus;

import mainthread.MainSchedulers;

public class PribeNexGeoConvergeActivity extends PribeNexNearbyActivity {

    private static final String TAG4 = PribeNexGeoConvergeActivity.class.getSimpleName();
    private LocationRelation geoInfo;
    /**
     * Set once at construction; events whose request id differs come from other screens and are
     * ignored.
     */
    private final int currentId = hashCode();
    private Disposable subscription;

    private void onEventReceived(Object o) throws Throwable {
        if (o instanceof ScoreResponse) {
            ScoreResponse scoreResponse = (ScoreResponse) o;
            if (scoreResponse.getRequestId() == currentId && titleText != null) {
                // The score is used directly as alpha, so it is expected in 0 to 1; the title
                // starts fully transparent in setupView.
                titleText.setAlpha(scoreResponse.getScore());
            }
        } else if (o instanceof PribeNexItem) {
            PribeNexItem response = (PribeNexItem) o;
            if (response.getRequestId() == currentId && titleText != null) {
                titleText.setText(response.getPribeNex().getDisplayName());
            }
        }
    }

    @Override
    protected PribeNexNearbyFragment createFragment() {
        // geoInfo must already be set; setupView assigns it before calling super.setupView, which
        // attaches the fragment.
        fragment = PribeNexNearbyFragment.newInstanceWithGeo(geoInfo, currentId, getIntent().getStringExtra("contentType"));
        return fragment;
    }

    @Override
    protected void init(int theme) {
        super.init(theme);
        // Subscribed after the base init and disposed in onDestroy.
        subscription = EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread()).subscribe(this::onEventReceived, Throwable::printStackTrace);
    }

    @Override
    protected void setupView() {
        geoInfo = (LocationRelation) getIntent().getSerializableExtra("geoAddressInfo");
        // Without a location the activity finishes and skips super.setupView, so no fragment is
        // attached and no title is set.
        if (geoInfo == null) {
            finish();
            return;
        }

        super.setupView();

        titleText.setText(geoInfo.getDisplayName());

        View divider = findViewById(R.id.title_view_line);
        divider.setVisibility(View.GONE);

        // The title starts hidden and becomes visible only through ScoreResponse events.
        titleText.setAlpha(0);
        rightTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LocationRelation newLocation = (LocationRelation) intent.getSerializableExtra("geoAddressInfo");
        String tag = intent.getStringExtra("contentType");
        if (newLocation != null) {
            // Nothing changes when both relation id and type match; geoInfo is the value kept from
            // setupView or an earlier new intent.
            if (!(geoInfo.getRelationId().equals(newLocation.getRelationId()) && geoInfo.getRelationType() == newLocation.getRelationType())) {
                geoInfo = newLocation;
                fragment.setGeoAddressInfo(newLocation, tag);
                titleText.setText(newLocation.getDisplayName());
            }
        }
    }

}
