/*
 * A hideable banner for a successful recommendation upload, with a message line, a time tip and a
 * recommend button. Button taps go to a listener set by the caller, and the close icon hides the
 * banner. setMessage both sets the text and shows the banner.
 */
package com.draleren.expressnews.local.venue.recommendation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class UploadRecommendStateView extends RelativeLayout implements View.OnClickListener {
    private TextView            successTipText, timeTipText;
    private ImageView closeIcon;
    private Button              recommendButton;
    /**
     * Caller's handler for the recommend button. It stays null until set, and taps are ignored
     * until then.
     */
    private OnClickListener     recommendListener;

    public UploadRecommendStateView(Context context) {
        super(context);
        initView();
    }

    public UploadRecommendStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UploadRecommendStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_recommend_upload_success_tips, this);
        successTipText = findViewById(R.id.tv_tip_successful);
        timeTipText = findViewById(R.id.tv_time_checked_tip);
        closeIcon = findViewById(R.id.image_tip_close);
        recommendButton = findViewById(R.id.btn_recommend_dish);
        closeIcon.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        // Width in physical pixels decides the time tip's lines. A 720px-wide screen gets one
        // line, and a screen 480px or narrower gets two so the text is not cut.
        int widthPixels = getContext()
                .getResources()
                .getDisplayMetrics().widthPixels;
        if (widthPixels > 480) {
            timeTipText.setMaxLines(1);
        } else {
            timeTipText.setMaxLines(2);
        }
    }

    /**
     * Matches by view id rather than by reference; any other id falls through with no action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_recommend_dish) {
            if (recommendListener != null) {
                recommendListener.onClick(v);
            }
        } else if (id == R.id.image_tip_close) {
            setVisibility(GONE);
        }
    }

    /**
     * Showing and setting the text happen together, so a banner closed before reappears on the
     * next message.
     */
    public void setMessage(String message) {
        setVisibility(VISIBLE);
        successTipText.setText(message);
    }

    public void setButtonRecommendDish(String text) {
        recommendButton.setText(text);
    }

    public void setOnClickRecommendListener(OnClickListener listener) {
        recommendListener = listener;
    }
}
