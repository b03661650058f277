/*
 * Hosts a PribeNexNearbyFragment under a title bar with a back button, a title and an optional
 * switch-location button. onCreate sets the layout, adjusts the title bar for immersive screens
 * and calls init(0). setupView wires the title bar and calls attachFragment, which reuses or
 * creates the fragment through the overridable createFragment. buildIntent decides between this
 * class and the geo subclass from the arguments it gets.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import app.util2.ScreenUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress;

/**
 * Nearby posts around given coordinates; PribeNexGeoConvergeActivity extends it to focus on one
 * location.
 */
public class PribeNexNearbyActivity extends SlideBackAppCompatActivity {
    /**
     * Also used as the fragment tag, so attachFragment finds a fragment that survived recreation
     * instead of adding a second one.
     */
    private static final String TAG = PribeNexNearbyActivity.class.getSimpleName();
    protected PribeNexNearbyFragment fragment;
    protected TextView titleText;
    protected TextView rightTitle;

    /**
     * A relation takes precedence and switches the target to PribeNexGeoConvergeActivity;
     * coordinates are used only when there is no relation, and with neither the intent has no
     * location extra.
     */
    private static Intent buildIntent(Context context, LocationRelation relation, Coordinates coordinates) {
        Intent intent = new Intent();
        intent.setClass(context, PribeNexNearbyActivity.class);
        if (relation != null) {
            intent.putExtra("geoAddressInfo", relation);
            intent.setClass(context, PribeNexGeoConvergeActivity.class);
        } else if (coordinates != null) {
            // The cast selects the Parcelable overload of putExtra, which getParcelableExtra in
            // createFragment reads back.
            intent.putExtra("coordinates", (Parcelable) coordinates);
        }
        return intent;
    }

    private void openLocationSearch() {
        AnalyticsTracker.instance.trackAction("dm-ugcnearby-click", "click-dm-ugcnearby-switchlocation");
        Intent intent = new Intent(PribeNexNearbyActivity.this, ActivitySearchGeoAddress.class);
        // The flag tells the search screen it was opened to switch location.
        intent.putExtra("extra_is_switch_location", true);
        startActivity(intent);
    }

    protected PribeNexNearbyFragment createFragment() {
        Intent intent = getIntent();
        // Missing extras pass null for the coordinates or content type.
        return PribeNexNearbyFragment.newInstance(intent.getParcelableExtra("coordinates"), intent.getStringExtra("contentType"));
    }

    protected void attachFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment oldFragment = fragmentManager.findFragmentByTag(TAG);
        // A fragment found by tag is shown again; otherwise a new one replaces whatever is in
        // content_frame.
        if (oldFragment == null) {
            oldFragment = createFragment();
            transaction.replace(R.id.content_frame, oldFragment, TAG);
        } else {
            transaction.show(oldFragment);
        }
        // The field is set in both branches; onTitleClicked and the geo subclass rely on it.
        fragment = (PribeNexNearbyFragment) oldFragment;
        // commitAllowingStateLoss lets the commit go through even if the activity state has
        // already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void setupView() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        titleText = findViewById(R.id.title_text);

        Intent intent = getIntent();
        String title = intent.getStringExtra("extra_title");
        // The switch-location button shows only when the extra is true; it defaults to false.
        boolean canSwitchLocation = intent.getBooleanExtra("extra_can_switch_location", false);
        titleText.setText(title);

        rightTitle = findViewById(R.id.right_title);
        rightTitle.setVisibility(canSwitchLocation ? View.VISIBLE : View.GONE);
        rightTitle.setText("切换位置");
        rightTitle.setOnClickListener(this::onSwitchLocationClicked);

        // Runs after titleText and rightTitle are assigned; subclasses read them after calling
        // super.setupView.
        attachFragment();

        findViewById(R.id.title_layout).setOnClickListener(this::onTitleClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_nearby_activity_layout);

        // Same title bar adjustment as in GuidePostListTabActivity: height grows by the status bar
        // height and top padding matches it.
        if (ScreenUtil.isImmersiveSupported(this)) {
            View titleView = findViewById(R.id.title_layout);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            params.height = getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleView.setPadding(0, getStatusBarHeight(), 0, 0);

            setLightStatusIcons(true);
        }

        init(0);
    }

    /**
     * With a non-null relation, buildIntent always targets PribeNexGeoConvergeActivity; the caller
     * still has to start it.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull LocationRelation relation) {
        return buildIntent(context, relation, null);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSwitchLocationClicked(View v) {
        openLocationSearch();
    }

    private void onTitleClicked(View v) {
        // Tapping anywhere on the title bar scrolls the attached fragment back to the top.
        fragment.scrollToTop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
