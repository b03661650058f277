package com.draleren.expressnews.pribenex.compose.post;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.pribenex.compose.post.selectdeal.SelectDealDefaultFragment;

import java.util.ArrayList;

import au.com.belvonor.android.R;

/**
 * Picks a deal to attach to a post: the user's browsing history and favorites
 * (SelectDealDefaultFragment's two tabs). The deals already attached come in the "ids" extra and
 * can't be picked again; the picked deal goes back as a DealSummary under "deal_detail" with
 * RESULT_OK (the tabs set the result and finish), and backing out gives RESULT_CANCELED.
 */
public class ChoiceDealListActivity extends SlideBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.default_fragment);
        setContentView(container);
        setResult(RESULT_CANCELED);
        if (savedInstanceState == null) {
            ArrayList<String> ids = getIntent().getStringArrayListExtra("ids");
            Bundle args = new Bundle();
            args.putStringArrayList("ids", ids != null ? ids : new ArrayList<>());
            Fragment fragment = new SelectDealDefaultFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.default_fragment, fragment).commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
}
