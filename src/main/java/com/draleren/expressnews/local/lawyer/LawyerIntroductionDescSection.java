/*
 * Shows a block of lawyer introduction text that hides itself when there is nothing to show. The
 * constructor looks up the text view once, and setDescription switches visibility and fills in the
 * text.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.alvidor.BaseVenueView;

/**
 * 律师介绍详情
 */
public class LawyerIntroductionDescSection extends BaseVenueView {

    private TextView descView;

    LawyerIntroductionDescSection(Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_lawyer_introduction_desc;
    }

    @Override
    public void onClick(View v) {

    }

    private void initViews() {
        descView = contentView.findViewById(R.id.text_desc);
    }

    public void setDescription(String desc) {
        // Null and empty strings both hide the section; the text set by an earlier call is left in
        // the view, just not shown.
        if (TextUtils.isEmpty(desc)) {
            setVisible(false);
        } else {
            setVisible(true);
            descView.setText(desc);
        }
    }
}
