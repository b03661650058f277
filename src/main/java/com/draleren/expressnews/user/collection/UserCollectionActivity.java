package com.draleren.expressnews.user.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.user.UserSessionHelper;

/**
 * The signed-in user's collections: hosts UserCollectionFragment. The "page_type" extra picks the
 * page (0 the list, 1 the list in edit mode, 2 adding to a collection, 3 editing one) and
 * "collection_id" the collection it is about.
 */
public class UserCollectionActivity extends PribeNexBaseActivity {
    private static final String TAG = UserCollectionActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_share).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.knot_my_collections);

        Intent intent = getIntent();
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentByTag(TAG);
        if (current == null) {
            fm.beginTransaction()
                    .replace(R.id.fragment_layout, UserCollectionFragment.newInstance(UserSessionHelper.getCachedId(), 1,
                            intent.getIntExtra("page_type", 0), intent.getStringExtra("collection_id"), null), TAG)
                    .commitAllowingStateLoss();
        }
    }
}
