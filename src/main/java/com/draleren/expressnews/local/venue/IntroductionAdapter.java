/*
 * Shows a business description with an optional declaration link. bind stores the URL that onClick
 * later opens through DeepLinkRouter.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.alvidor.BaseVenueView;
import app.router.DeepLinkRouter;

/**
 * 商家 - 介绍部分的描述和声明
 */
public class IntroductionAdapter extends BaseVenueView {

    private TextView descText, declareText;

    private String declareUrl;

    IntroductionAdapter(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_introduction_desc;
    }

    private void initViews() {
        descText = rootView.findViewById(R.id.text_desc);
        declareText = rootView.findViewById(R.id.text_declare);
        declareText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Checks the URL again because a click can arrive while declareUrl is still null from
        // before any bind.
        if (view == declareText && !TextUtils.isEmpty(declareUrl)) {
            DeepLinkRouter.openWapStoreDefault("", declareUrl, context);
        }
    }

    public void bind(String desc, String declareUrl) {

        // Hides the section only when both description and URL are empty; one of them alone keeps
        // it visible.
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(declareUrl)) {
            setContentVisible(false);
            return;
        } else {
            setContentVisible(true);
        }

        this.declareUrl = declareUrl;

        descText.setText(desc);

        // The declaration link shows only when a URL was given.
        if (TextUtils.isEmpty(declareUrl)) {
            declareText.setVisibility(View.GONE);
        } else {
            declareText.setVisibility(View.VISIBLE);
        }
    }
}
