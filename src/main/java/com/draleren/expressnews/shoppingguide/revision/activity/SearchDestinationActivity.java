package com.draleren.expressnews.shoppingguide.revision.activity;

import android.os.Bundle;

import com.draleren.expressnews.shoppingguide.revision.fragment.SearchDestinationFragment;
import com.mb.library.ui.activity.BaseActivity;

/**
 * All destinations of the travel guides (the travel home's "all destinations" entry): hosts
 * SearchDestinationFragment, the regions on the left and their places on the right.
 */
public class SearchDestinationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SearchDestinationFragment.newInstance())
                    .commit();
        }
    }
}
