/*
 * Language picker with Chinese and English rows. A tap writes the two boolean preferences as an
 * exclusive pair, redraws the check arrows and title, and sends a local broadcast so other screens
 * can relabel. onCreate sets the layout, then calls initTitleBar(0).
 */
package com.draleren.expressnews.more.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.PribeNexBaseActivity;

public class SetLanguageActivity extends PribeNexBaseActivity {
    private LinearLayout ll_ch_setting;
    private ImageView ch_arrow;
    private LinearLayout ll_en;
    private ImageView en_arrow;

    /**
     * LocalBroadcastManager delivers only to receivers registered in this process for the same
     * action string.
     */
    private void sendLanguageChangeBroadcast() {
        Intent languageChangeIntent = new Intent();
        languageChangeIntent.setAction("com.belvonor.action.change.lang");
        LocalBroadcastManager.getInstance(this).sendBroadcast(languageChangeIntent);
    }

    /**
     * The two checks are independent: if both preferences were true, English wins because it runs
     * last. If neither is true, the arrows keep their layout visibility.
     */
    private void refreshLanguageArrows() {
        if (SharedSettings.isChannelCh(this)) {
            ch_arrow.setVisibility(View.VISIBLE);
            en_arrow.setVisibility(View.GONE);
            applyChineseText();
        }
        if (SharedSettings.isEnglish(this)) {
            ch_arrow.setVisibility(View.GONE);
            en_arrow.setVisibility(View.VISIBLE);
            applyEnglishText();
        }
    }

    @Override
    protected void setupTitleBar() {
        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void loadData(int from) {

    }

    @Override
    protected void applyChineseText() {
        if (titleView != null) {
            titleView.setCenterText(R.string.belvonor_title_set_lang);
        }
    }

    @Override
    protected void applyEnglishText() {
        if (titleView != null) {
            titleView.setCenterText(R.string.en_belvonor_title_set_lang);
        }
    }

    @Override
    protected void initViews() {
        ll_ch_setting = findViewById(R.id.more_setting_layout);
        ll_en = findViewById(R.id.more_en_layout);
        ll_ch_setting.setOnClickListener(this);
        ll_en.setOnClickListener(this);
        ch_arrow = findViewById(R.id.more_ch_manage_arrow);
        en_arrow = findViewById(R.id.more_en_manage_arrow);
        refreshLanguageArrows();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_setting_layout:
                SharedSettings.setBooleanPref(this, true, "COM.USA.NEWS.CH");
                SharedSettings.setBooleanPref(this, false, "COM.USA.NEWS.EN");
                break;
            case R.id.more_en_layout:
                SharedSettings.setBooleanPref(this, false, "COM.USA.NEWS.CH");
                SharedSettings.setBooleanPref(this, true, "COM.USA.NEWS.EN");
                break;
        }
        // Runs after any click, even one whose id matched no case, so the broadcast is sent
        // regardless.
        refreshLanguageArrows();
        sendLanguageChangeBroadcast();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_set_language_layout);
        initTitleBar(0);
    }


}
