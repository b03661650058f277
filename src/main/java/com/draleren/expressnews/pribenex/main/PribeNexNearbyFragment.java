package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.pribenex.PribeNexItem;
import app.response.ScoreResponse;
import app.util2.RecyclerUtils;

import bus.EventBus;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;

/**
 * The list of PribeNexNearbyActivity (posts around the given coordinates, or around the user) and of
 * PribeNexGeoConvergeActivity (posts around one place): PribeNexNearbyV2Fragment's list, started on
 * the place in its arguments. Given a source id (the activity's), it tells that activity the place
 * shown (a PribeNexItem, for its title) and, while the list scrolls, the title's alpha (a
 * ScoreResponse: 0 at the top, 1 once the list has scrolled by the title bar's height).
 */
public class PribeNexNearbyFragment extends PribeNexNearbyV2Fragment {

    private static final String ARG_GEO = "geoAddressInfo";
    private static final String ARG_SOURCE_ID = "sourceId";
    private static final String ARG_CONTENT_TYPE = "contentType";

    private int sourceId;
    private int scrolledY;

    public static PribeNexNearbyFragment newInstance(Coordinates coordinates, String contentType) {
        LocationRelation place = null;
        if (coordinates != null) {
            place = new LocationRelation();
            place.setLat(coordinates.getLat());
            place.setLon(coordinates.getLon());
        }
        return newInstanceWithGeo(place, 0, contentType);
    }

    public static PribeNexNearbyFragment newInstanceWithGeo(LocationRelation geoInfo, int sourceId, String contentType) {
        PribeNexNearbyFragment fragment = new PribeNexNearbyFragment();
        Bundle args = new Bundle();
        if (geoInfo != null) {
            args.putSerializable(ARG_GEO, geoInfo);
        }
        args.putInt(ARG_SOURCE_ID, sourceId);
        args.putString(ARG_CONTENT_TYPE, contentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        sourceId = args != null ? args.getInt(ARG_SOURCE_ID, 0) : 0;
        if (sourceId == 0 || recyclerView == null) {
            return;
        }
        LocationRelation place = args.containsKey(ARG_GEO) ? (LocationRelation) args.getSerializable(ARG_GEO) : null;
        if (place != null) {
            EventBus.getInstance().post(new PribeNexItem(sourceId, place));
        }
        final int fadeHeight = Math.max(1, getResources().getDimensionPixelSize(au.com.belvonor.android.R.dimen.title_bar_height));
        scrolledY = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                scrolledY = Math.max(0, scrolledY + dy);
                EventBus.getInstance().post(new ScoreResponse(sourceId, Math.min(1f, scrolledY / (float) fadeHeight)));
            }
        });
    }

    /** Back to the first item (the activity's title was tapped). */
    public void scrollToTop() {
        if (recyclerView != null) {
            RecyclerUtils.scrollToPosition(recyclerView, 0);
            scrolledY = 0;
        }
    }

    /** Shows the posts around another place, as when one is picked in the location search. */
    public void setGeoAddressInfo(LocationRelation relation, String contentType) {
        if (relation == null) {
            return;
        }
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putSerializable(ARG_GEO, relation);
        args.putString(ARG_CONTENT_TYPE, contentType);
        if (getView() == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("extra_geo_address", relation);
        onActivityResult(1, Activity.RESULT_OK, data);
        if (sourceId != 0) {
            EventBus.getInstance().post(new PribeNexItem(sourceId, relation));
        }
    }
}
