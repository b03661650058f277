/*
 * Shows a list of service tags that is passed in by start, entering with a slide-up animation.
 * setupViews reads the list back from the intent and closes the screen without animation when it
 * is missing or empty. Otherwise it fills a vertical RecyclerView through
 * BusinessServiceListAdapter and wires the back button to closePage.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.AggInfoResult;
import com.mb.library.ui.slideback.TopSlideBackAppCompatActivity;

import java.util.ArrayList;

public class BusinessServiceListActivity extends TopSlideBackAppCompatActivity {


    public static void start(Activity activity, ArrayList<AggInfoResult> data) {
        Intent intent = new Intent(activity, BusinessServiceListActivity.class);
        // The list travels as a serializable extra under "data", the key that setupViews reads
        // back.
        intent.putExtra("data", data);
        activity.startActivity(intent);
        // Slides in from the bottom; the 0 gives the outgoing activity no exit animation.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_service_list);
        // Called after setContentView, since it looks up views in that layout.
        setupViews();
    }

    @Override
    protected void setupViews() {
        ArrayList<AggInfoResult> data = null;
        if (getIntent() != null) {
            data = (ArrayList<AggInfoResult>)getIntent().getSerializableExtra("data");
        }

        // Missing or empty data closes the page before any view is wired.
        if (data == null || data.size() <= 0) {
            finishWithoutAnimation();
            return;
        }

        findViewById(R.id.title_back).setOnClickListener(this::onBackClick);

        RecyclerView listView = findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(this));

        BusinessServiceListAdapter adapter = new BusinessServiceListAdapter(this);
        adapter.setTags(data);
        listView.setAdapter(adapter);

        bindRecyclerView(listView);
    }

    private void onBackClick(View view) {
        closePage();
    }
}
