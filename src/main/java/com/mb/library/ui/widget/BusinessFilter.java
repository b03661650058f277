package com.mb.library.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.callback.RefreshListener;

import com.mb.library.ui.core.internal.ReLoadingListener;

/**
 * The state of a screen's data over its root view: a spinner while it loads, a picture and a
 * text when there is nothing, a message when the load failed (a tap on it loads again through
 * the listener), and nothing once the data is shown.
 */
public class BusinessFilter {

    private final Activity activity;
    private final FrameLayout overlay;
    private final ProgressBar progress;
    private final ImageView emptyImage;
    private final TextView messageText;
    private RefreshListener refreshListener;
    private ReLoadingListener reloadListener;

    public BusinessFilter(Activity activity, View root) {
        this.activity = activity;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.WHITE);
        overlay.setClickable(true);
        progress = new ProgressBar(activity);
        overlay.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout message = new LinearLayout(activity);
        message.setOrientation(LinearLayout.VERTICAL);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyImage = new ImageView(activity);
        emptyImage.setVisibility(View.GONE);
        messageText = new TextView(activity);
        messageText.setTextColor(0xff999999);
        messageText.setGravity(Gravity.CENTER);
        message.addView(emptyImage);
        message.addView(messageText);
        overlay.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setVisibility(View.GONE);
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The listener that loads the data again after a failure (the fragment's onRefresh). */
    public void setListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /** The listener that loads the data again after a failure (the screen's onReLoadData). */
    public void setListener(ReLoadingListener listener) {
        reloadListener = listener;
    }

    public void setReloadListener(RefreshListener listener) {
        setListener(listener);
    }

    public void setActionListener(RefreshListener listener) {
        setListener(listener);
    }

    public void setCallback(RefreshListener listener) {
        setListener(listener);
    }

    /** Shows the spinner over the content. */
    public void showLoading() {
        overlay.setOnClickListener(null);
        progress.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        messageText.setText("");
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    /** Loads again: shows the spinner and asks the listener. */
    public void refresh() {
        showLoading();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (reloadListener != null) {
            reloadListener.onReLoadData();
        }
    }

    public void hideLoading() {
        hide();
    }

    /** Shows the content. */
    public void hide() {
        overlay.setVisibility(View.GONE);
    }

    public void onDataLoaded() {
        hide();
    }

    /** Nothing to show: the picture and the text. */
    public void showEmpty(@DrawableRes int imageRes, String text) {
        overlay.setOnClickListener(null);
        progress.setVisibility(View.GONE);
        if (imageRes != 0) {
            emptyImage.setImageResource(imageRes);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        messageText.setText(text);
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    /** The load failed: its message (the error's text), and a tap loads again. */
    public void onDataError(Object error) {
        progress.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        String text = error instanceof CharSequence && ((CharSequence) error).length() > 0
                ? error.toString() : "加载失败，点击重试";
        messageText.setText(text);
        overlay.setOnClickListener(v -> refresh());
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    public boolean isShowing() {
        return overlay.getVisibility() == View.VISIBLE;
    }

    public Activity getActivity() {
        return activity;
    }
}
