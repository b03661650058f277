/*
 * A rounded status pill for picture uploads that starts hidden. It shows one of three states:
 * loading with a spinning icon, failure with a close button, and success that hides itself after
 * two seconds. Each show method first drops any pending delayed hide from the handler before
 * changing icon, text and visibility. The handler is used only to post that delayed hide, so
 * onMessage has nothing to do.
 */
package com.draleren.expressnews.local.venue.recommendation.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import app.share3.RecommendUtils;
import app.util2.MessageCallback;
import app.util2.WeakHandler;

import display.DensityUtil;

/**
 * 上传图片状态
 */
public class UploadDishesPicStatusView extends LinearLayout implements MessageCallback, View.OnClickListener {
    private ImageView  statusIcon, closeIcon;
    private TextView statusText;
    private Context context;

    public UploadDishesPicStatusView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The view stays GONE until a show method runs. The background gets the same dm_black_alpha
     * colour four times and a 15dp radius.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        inflate(getContext(), R.layout.view_dishes_pic_status, this);
        RecommendUtils.setUniformRoundedBackground(findViewById(R.id.layout_root), 0, context
                       .getResources()
                       .getColor(R.color.dm_black_alpha),
                context
                        .getResources()
                        .getColor(R.color.dm_black_alpha),
                context
                        .getResources()
                        .getColor(R.color.dm_black_alpha),
                context
                        .getResources()
                        .getColor(R.color.dm_black_alpha),
                DensityUtil.dp2px(15f));
        statusIcon = findViewById(R.id.image_status);
        statusText = findViewById(R.id.text_status);
        closeIcon = findViewById(R.id.image_close);
        closeIcon.setOnClickListener(this);
    }

    public UploadDishesPicStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UploadDishesPicStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * No messages are sent to the handler, only runnables, so this stays empty.
     */
    @Override
    public void onMessage(Message msg) {

    }

    /**
     * The close button is hidden so a running upload cannot be dismissed. Clearing the animation
     * first restarts the spin instead of layering a second one.
     */
    public void showLoading(String tip) {
        statusHandler.removeCallbacksAndMessages(null);
        setVisibility(VISIBLE);
        closeIcon.setVisibility(GONE);
        statusIcon.setImageResource(R.drawable.upload_pic_loading);
        statusText.setText(tip);
        statusIcon.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
        statusIcon.startAnimation(anim);
    }

    /**
     * Stops the spin and, unlike success, stays visible until the user taps close or another
     * status is shown.
     */
    public void showFailure(String tip) {
        statusHandler.removeCallbacksAndMessages(null);
        setVisibility(VISIBLE);
        closeIcon.setVisibility(VISIBLE);
        statusIcon.clearAnimation();
        statusIcon.setImageResource(R.drawable.ic_defeated_s);
        statusText.setText(tip);
    }

    /**
     * Closing only hides the view; the text and icon stay until the next show call.
     */
    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            setVisibility(GONE);
        }
    }

    /**
     * A field initializer runs before any constructor body, so the handler exists before a show
     * method can be called.
     */
    private WeakHandler statusHandler = new WeakHandler(this);

    public void showSuccess(String tip) {
        statusHandler.removeCallbacksAndMessages(null);
        setVisibility(VISIBLE);
        closeIcon.setVisibility(GONE);
        statusIcon.clearAnimation();
        statusIcon.setImageResource(R.drawable.ic_successful_s);
        statusText.setText(tip);
        // The message hides after two seconds; showing any status first drops a hide still
        // pending, so it cannot close a later status early.
        statusHandler.postDelayed(this::hideStatus, 2000L);
    }

    private void hideStatus() {
        setVisibility(GONE);
    }
}
