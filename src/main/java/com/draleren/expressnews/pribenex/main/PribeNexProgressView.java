/*
 * Shows the state of sending a post: an image, a progress bar with a progress text and a hint,
 * and, after a failure, retry and save-draft buttons. Every constructor runs initViews, which
 * inflates the layout and caches the child views that all other methods use. showProgress and
 * setSendFailed switch between the running and the failed state, while setProgress and
 * setProgressTexts update the running state.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;

public class PribeNexProgressView extends LinearLayout{
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView hintText;
    private View retryButton;
    private View saveDraftButton;
    public PribeNexProgressView(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.pribenex_send_progress,this);
        imageView = (ImageView)findViewById(R.id.image);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        progressText = (TextView)findViewById(R.id.progress_text);
        hintText = (TextView)findViewById(R.id.progress_hint);
        retryButton = findViewById(R.id.retry_btn);
        saveDraftButton = findViewById(R.id.save_draft_btn);
        // progress is set in tenths of a percent (0..1000)
        progressBar.setMax(1000);
        // Both buttons start hidden; only setSendFailed shows them, and showProgress hides them
        // again.
        retryButton.setVisibility(GONE);
        saveDraftButton.setVisibility(GONE);
    }

    public void hideProgress(){
        progressBar.setVisibility(GONE);
        hintText.setVisibility(GONE);
    }

    public void setProgressTexts(CharSequence text,String hint){
        progressText.setText(text);
        hintText.setText(hint);
    }

    /**
     * Also makes progressText visible, so calling this after setSendFailed or hideProgress fully
     * restores the running state.
     */
    public void showProgress(){
        progressBar.setVisibility(VISIBLE);
        progressText.setVisibility(VISIBLE);
        hintText.setVisibility(VISIBLE);
        retryButton.setVisibility(GONE);
        saveDraftButton.setVisibility(GONE);
    }

    public void setImage(String uri){
        if(!TextUtils.isEmpty(uri) && !uri.startsWith("http")){
            uri = "file://" + uri;
        }
        GlideImageUtils.displayForView(this, R.drawable.deal_placeholder,imageView,uri);
    }

    public void setProgress(float progress){
        // Scales to the 0..1000 bar and truncates, so 42.57f gives 425.
        progressBar.setProgress((int)(progress * 10));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        retryButton.setOnClickListener(l);
        saveDraftButton.setOnClickListener(l);
    }

    public void setSendFailed(CharSequence text){
        // The empty hint clears any hint text left from the running state.
        setProgressTexts(text,"");
        retryButton.setVisibility(View.VISIBLE);
        saveDraftButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(GONE);
        hintText.setVisibility(GONE);
    }

    public PribeNexProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PribeNexProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
