/*
 * Hosts LocalChangeFragment to pick a region. onCreate reads a select mode, a city (either a
 * serialized object, or an id looked up in the city cache) and a source id from the intent. It
 * sets the title, then adds or reuses the fragment and passes those values to it. The close button
 * and the back key finish with RESULT_CANCELED; a successful pick sets its result from the
 * fragment.
 */
package com.draleren.expressnews.local.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import app.util2.ScreenUtil;
import app.location.CityCacheManager;

public class LocalChangeActivity extends SlideBackAppCompatActivity {

    private LocalChangeFragment cityFragment;

    /**
     * A value of 1 fixes the title to the change-region text. The fragment also uses this value to
     * decide what a click does.
     */
    private int selectMode = 0;
    private CityInfo currentCity;

    private String cityId;
    private String sourceId;

    /**
     * Sets a cancel result with an empty intent before finishing, so the caller always receives a
     * result.
     */
    private void closeWithResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    private TextView titleView;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.local_change_close) {
            closeWithResult();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_change_title_layout);
        // In immersive mode the title bar grows by the status bar height and is padded by it, so
        // its contents sit below the status bar.
        if (ScreenUtil.isImmersiveMode(this)) {
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusIcons(true);
        }

        Intent intent = getIntent();

        if (intent.hasExtra("select_city")) {
            selectMode = intent.getIntExtra("select_city", 0);
        }
        if(intent.hasExtra("city")) {
            currentCity = (CityInfo) intent.getSerializableExtra("city");
        }
        // A full city object takes precedence. The cityId extra is used only without one, and the
        // cache lookup may still leave currentCity null, in which case the title falls back to the
        // nearby text.
        if(currentCity!=null){
            cityId = currentCity.getId();
        }else if(intent.hasExtra("cityId")){
            cityId = intent.getStringExtra("cityId");
            currentCity = CityCacheManager.getInstance(this).findCityById(cityId);
        }
        if(getIntent().hasExtra("sourceIdCityId")){
            sourceId = getIntent().getStringExtra("sourceIdCityId");
        }
        ((ImageView) findViewById(R.id.local_change_close)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.local_change_title);
        updateTitle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation the fragment manager has already restored the fragment into
        // content_frame, so it is reused instead of adding a second one.
        if (cityFragment == null && fragmentManager.findFragmentById(R.id.content_frame) instanceof LocalChangeFragment) {
            cityFragment = (LocalChangeFragment) fragmentManager.findFragmentById(R.id.content_frame);
        }
        // This is true when no fragment was restored into the container.
        if (cityFragment == null) {
            cityFragment = LocalChangeFragment.newInstance();
            transaction.add(R.id.content_frame, cityFragment);
        } else {
            transaction.show(cityFragment);
        }
        // Reapplied on every creation, including the restored case, because the fragment does not
        // save these values in its state.
        cityFragment.setMode(selectMode);
        cityFragment.setCityId(cityId);
        cityFragment.setSourceId(sourceId);
        // Allows the commit even after the activity's state has been saved.
        transaction.commitAllowingStateLoss();
        if (mLoadingView != null) mLoadingView.loadOver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the cancel result and finishes, and the super call still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Mode 1 always shows the change-region text. Otherwise the city's status decides: opened
     * shows the change-region text; upcoming shows the city name on the Chinese channel, or the
     * English name plus a suffix elsewhere; unopen, any other status, or no city shows the nearby
     * text.
     */
    public void updateTitle() {
        if (selectMode == 1) {
            titleView.setText("更改地区");
            return;
        } else {

            if(currentCity!=null){

                switch (currentCity.getStatus()) {

                    case "opened":
                        titleView.setText("更改地区");
                        break;
                    case "upcoming":
                        titleView.setText(SharedSettings.isChannelCh(this) ? currentCity.getName() : (currentCity.getNameEn()+"周边"));
                        break;
                    case "unopen":
                    default:
                        titleView.setText("周边");
                        break;
                }



            }else{
                titleView.setText("周边");
            }
        }
    }
}
