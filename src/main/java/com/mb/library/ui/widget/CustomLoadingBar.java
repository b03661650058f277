/*
 * A status overlay that switches among three inflated child layouts: a spinning loading view, an
 * error view with a retry button, and an empty view with an optional action button. When content
 * is ready it hides itself with GONE. Each show method makes the overlay visible, leaves one
 * layout visible and fills that layout's image, text and button. handleLoadResult turns a load's
 * item count and success flag into these states, and uses network availability to choose between
 * the error and empty views. Retry clicks check the network first: if it is up they reach the
 * RefreshListener, otherwise the offline error view and a toast appear.
 */
package com.mb.library.ui.widget;

import app.toast.ToastUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import au.com.belvonor.android.R;

import app.callback.RefreshListener;

import app.download.NetworkUtils2;

import app.util2.ScreenUtil;

/*
* 自定义加载提示控件
* 错误界面
* */
public class CustomLoadingBar extends RelativeLayout {

    /**
     * Like every child-view field here, filled by initViews from loading_layout; with the
     * one-argument constructor they stay null and the null-checked methods do nothing.
     */
    protected ImageView loadingBar;
    protected TextView loadingText;
    protected Animation loadingAnimation;
    protected RelativeLayout loadingLayout;

    protected RelativeLayout errorLayout;
    protected ImageView errorImage;
    protected TextView errorText;
    protected Button retryButton;
    protected LinearLayout emptyLayout;
    protected ImageView emptyImage;
    protected TextView emptyText;
    protected TextView emptySubText;

    /**
     * Called by both retry click handlers, and only while the network is available.
     */
    public RefreshListener retryListener;

    private Button emptyButton;
    /**
     * The empty button's click handler reads this field at click time, so the
     * showEmpty*Action/Spannable methods and setEmptyButtonListener can swap it without rebinding
     * the button.
     */
    public View.OnClickListener emptyButtonListener;

    /**
     * Does not call initViews, so nothing is inflated and no child field is set.
     */
    public CustomLoadingBar(Context context) {
        super(context);
    }

    public CustomLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public CustomLoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflates straight into this layout, so the looked-up ids below are children of this
        // view.
        RelativeLayout.inflate(getContext(), R.layout.loading_layout, this);
        loadingLayout =  findViewById(R.id.ld_loading_layout);
        loadingBar =  findViewById(R.id.ld_loading_bar);
        loadingText =  findViewById(R.id.ld_loading_text);
        errorLayout =  findViewById(R.id.ld_loading_error_layout);
        errorText =  findViewById(R.id.ld_loading_error_text);
        errorImage =  findViewById(R.id.ld_loading_error_image);
        retryButton =  findViewById(R.id.ld_load_retry);
        emptyLayout =  findViewById(R.id.ld_loading_empty_layout);
        emptyImage =  findViewById(R.id.ld_loading_empty);
        emptyText =  findViewById(R.id.ld_loading_empty_text);
        emptySubText =  findViewById(R.id.ld_loading_empty_subtext);
        emptyButton =  findViewById(R.id.ld_loading_empty_btn);

        // The lambdas call through to methods that read the listener fields when clicked;
        // showError may later replace the retry button's listener entirely.
        retryButton.setOnClickListener(v -> onRetryClicked(v));
        emptyButton.setOnClickListener(v -> onEmptyButtonClicked(v));
        LinearInterpolator lin = new LinearInterpolator();
        // Type 1 is Animation.RELATIVE_TO_SELF, so both pivots sit at the centre of the spinner;
        // one full turn takes 800 ms and repeats without end.
        loadingAnimation = new RotateAnimation(0.0F,360.0F,1,0.5F,1,0.5F);
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.setDuration(800L);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        if (null != loadingBar) {
            loadingBar.startAnimation(loadingAnimation);
        }
    }

    /**
     * isShown is true only when this view and all its ancestors are visible, unlike a plain
     * getVisibility check.
     */
    public boolean isShowing(){
        return isShown();
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }

    public RelativeLayout getErrorLayout() {
        return errorLayout;
    }
    private void onRetryClicked(View v) {
        // With no network the listener is skipped, and the offline error view and toast are shown
        // instead.
        if (NetworkUtils2.isNetworkAvailable(getContext())){
            if(retryListener!=null){
                retryListener.onRefresh();
            }
        }else{
            setIsConnected(false);
            ToastUtils.showBottomCustomToast(getContext().getResources().getString(R.string.tip_connect_fail));
        }
    }
    private void onEmptyButtonClicked(View v) {
        if(emptyButtonListener !=null){
            emptyButtonListener.onClick(v);
        }
    }

    /**
     * The same flow as onRetryClicked; showError binds it when no listener is passed, replacing a
     * listener set by an earlier showError call.
     */
    private void onDefaultRetryClicked(View v) {
        if (NetworkUtils2.isNetworkAvailable(getContext())){
            if(retryListener!=null){
                retryListener.onRefresh();
            }
        }else{
            setIsConnected(false);
            ToastUtils.showBottomCustomToast(getContext().getResources().getString(R.string.tip_connect_fail));
        }
    }
    /**
     * Sets the whole overlay to GONE; the spinner's animation is left attached.
     */
    public void hide() {
        setVisibility(GONE);
    }

    /** Hides the bar once the content has loaded (the same as hide). */
    public void hideLoading() {
        hide();
    }

    private void startLoadingAnimation() {
        LinearInterpolator lin = new LinearInterpolator();
        // A new RotateAnimation is built on every call and replaces the field, so each
        // show-loading call restarts the spin from 0 degrees.
        loadingAnimation = new RotateAnimation(0.0F,360.0F,1,0.5F,1,0.5F);
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.setDuration(800L);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        if (null != loadingBar) {
            loadingBar.startAnimation(loadingAnimation);
        }
    }
    /**
     * Fills the empty view only; it changes no visibility, neither of the layouts nor of the
     * button.
     */
    public void setEmptyState(@DrawableRes int drawableRes,String tips,String buttonText){
        if (null != emptyImage) {
            emptyImage.setImageResource(drawableRes);
        }
        if (null != emptyText) {
            emptyText.setText(tips);
        }
        if (null != emptyButton) {
            emptyButton.setText(buttonText);
        }
    }

    /**
     * Set Error State
     *
     * @param drawableRes drawable resource
     * @param text        tips for load error result
     */
    public void setErrorState(@DrawableRes int drawableRes,String text,String buttonText) {

        // Fills the error view only, without showing it; showError calls this after switching
        // layouts.
        if (null != errorImage) {
            errorImage.setImageResource(drawableRes);
        }
        if (null != errorText) {
            errorText.setText(text);
        }
        if (null != retryButton) {
            retryButton.setText(buttonText);
        }
    }

    /**
     * Passing a null listener makes showError bind the default network-checking retry handler.
     */
    public void showErrorWithButton(@DrawableRes int drawableRes,String text,String buttonText){
        showError(drawableRes,text,buttonText,null);
    }


   //直接显示错误界面
    public void showError(@DrawableRes int drawableRes,String text, String btnText, View.OnClickListener listener){
        this.setVisibility(VISIBLE);
        if (null != loadingLayout ) {
            loadingLayout.setVisibility(GONE);
        }
        if(null != errorLayout){
            errorLayout.setVisibility(VISIBLE);
        }
        if(null != emptyLayout){
            emptyLayout.setVisibility(GONE);
        }
        setErrorState(drawableRes,text,btnText);
        // setOnClickListener replaces the previous handler, so a custom listener stays on the
        // retry button until another showError call rebinds it.
        if(null != retryButton){
            if(null != listener){
                retryButton.setOnClickListener(listener);
            }else {
                retryButton.setOnClickListener(v -> onDefaultRetryClicked(v));
            }
        }
    }
    /** The retry path: back to the spinning state from an error or empty state. */
    public void restartLoading() {
        showLoading();
    }

    /** True while the bar shows its loading view. */
    public boolean isLoading() {
        // True only when the overlay and the loading layout are both VISIBLE; with no loading
        // layout it is always false.
        return getVisibility() == VISIBLE && loadingLayout != null && loadingLayout.getVisibility() == VISIBLE;
    }

    /**
     * Shows the loading layout, hides the other two, and restarts the spinner through
     * startLoadingAnimation.
     */
    public void showLoading() {
        this.setVisibility(VISIBLE);
        if (null != loadingLayout ) {
            loadingLayout.setVisibility(VISIBLE);
        }
        if(null != errorLayout){
            errorLayout.setVisibility(GONE);
        }
        if(null != emptyLayout){
            emptyLayout.setVisibility(GONE);
        }
        startLoadingAnimation();
    }

    /**
     * Show loading indicator
     */
    public void showLoadingIndicator() {
        // The same steps as showLoading.
        this.setVisibility(VISIBLE);
        if (null != loadingLayout ) {
            loadingLayout.setVisibility(VISIBLE);
        }
        if(null != errorLayout){
            errorLayout.setVisibility(GONE);
        }
        if(null != emptyLayout){
            emptyLayout.setVisibility(GONE);
        }
        startLoadingAnimation();
    }

    /**
     * 处理请求数据之后结果显示问题
     *
     * @param resultSize
     */
    /** The result of a load as the list pages report it: see handleLoadResult. */
    public void showResult(int resultSize, boolean isSuccess) {
        // Delegates with a null message, so failures use the built-in toast texts.
        handleLoadResultDefault(resultSize, isSuccess);
    }

    /** The same as showResult, under the name the search pages call. */
    public void onLoadFinished(int resultSize, boolean isSuccess) {
        handleLoadResultDefault(resultSize, isSuccess);
    }

    /** Hides the bar (the loading, empty or error state that it showed). */
    public void dismiss() {
        hide();
    }

    public void handleLoadResultDefault(int resultSize, boolean isSuccess) {
        handleLoadResult(resultSize,isSuccess,null);
    }

    /**
     * Example: success with 0 items and the network up gives state 2 (empty); success with 5 items
     * gives 8 (hidden). A failure with 5 items, no message and no network toasts tip_connect_fail
     * and hides the bar, leaving the existing content on screen. States 2 and 3 only switch
     * layouts, so they show whatever image and text were last put into the empty or error view.
     */
    public void handleLoadResult(int resultSize, boolean isSuccess, String msg) {
        if (isSuccess) {
            if (resultSize <= 0) {
                if (!NetworkUtils2.isNetworkAvailable(getContext()))
                    setLoadingState(3);
                else
                    setLoadingState(2);
            } else {
                setLoadingState(8);
            }
        } else {
            // Records whether the caller's message was toasted, so the generic failure toast below
            // is not shown as well.
            boolean hasTips = false;
            if (!TextUtils.isEmpty(msg)) {
                hasTips = true;
                ToastUtils.showBottomCustomToast(msg);
            }
            // A failed load with nothing to show gets the same empty or error layout choice as a
            // successful empty one.
            if (resultSize <= 0) {
                if (!NetworkUtils2.isNetworkAvailable(getContext()))
                    setLoadingState(3);
                else
                    setLoadingState(2);
            } else {
                if (!hasTips) {
                    Context context = getContext();
                    if (!NetworkUtils2.isNetworkAvailable(context))
                        ToastUtils.showBottomCustomToast(context.getResources()
                                .getString(R.string.tip_connect_fail));
                    else
                        ToastUtils.showBottomCustomToast(context.getResources()
                                .getString(R.string.tip_get_data_fail));
                }
                // There are items to show, so the overlay is dismissed after the toast rather than
                // covering them.
                hide();
            }
        }
    }

    /**
     * visibility is a View constant (VISIBLE, INVISIBLE or GONE) applied to the empty button after
     * its text is set.
     */
    public void showEmptyWithButtonVisibility(@DrawableRes int drawableRes, String text, String btntext,int visibility) {
        this.setVisibility(VISIBLE);
        if (null != loadingLayout) {
            loadingLayout.setVisibility(GONE);
        }
        if (null != errorLayout) {
            errorLayout.setVisibility(GONE);
        }
        if (null != emptyLayout) {
            emptyLayout.setVisibility(VISIBLE);
        }
        if (null != emptyImage) {
            emptyImage.setImageResource(drawableRes);
        }
        if (null != emptyText) {
            emptyText.setText(text);
        }
        if(null != emptyButton){
            emptyButton.setText(btntext);
            emptyButton.setVisibility(visibility);
        }
    }

    /**
     * Leaves the empty button's visibility and listener as they were.
     */
    public void showEmpty(@DrawableRes int drawableRes, String text, String btntext) {
        this.setVisibility(VISIBLE);
        if (null != loadingLayout) {
            loadingLayout.setVisibility(GONE);
        }
        if (null != errorLayout) {
            errorLayout.setVisibility(GONE);
        }
        if (null != emptyLayout) {
            emptyLayout.setVisibility(VISIBLE);
        }
        setEmptyState(drawableRes,text,btntext);
    }

    /**
     * The button is shown only when both a non-empty label and a listener are given, and the
     * listener is stored for the click handler. Otherwise the button is hidden, but any listener
     * stored earlier stays in the field.
     */
    public void showEmptyWithSpannable(@DrawableRes int drawableRes, SpannableString text,
                                       String btntext, View.OnClickListener btnListener) {
        this.setVisibility(VISIBLE);
        if (null != loadingLayout) {
            loadingLayout.setVisibility(GONE);
        }
        if (null != errorLayout) {
            errorLayout.setVisibility(GONE);
        }
        if (null != emptyLayout) {
            emptyLayout.setVisibility(VISIBLE);
        }
        if (null != emptyImage) {
            emptyImage.setImageResource(drawableRes);
        }
        if (null != emptyText) {
            emptyText.setText(text);
        }
        if(null != emptyButton){
            if(!TextUtils.isEmpty(btntext)&& null != btnListener) {
                emptyButton.setText(btntext);
                emptyButton.setVisibility(VISIBLE);
                emptyButtonListener = btnListener;
            }else {
                emptyButton.setVisibility(GONE);
            }
        }
    }
    /**
     * The same as showEmptyWithSpannable with a plain String message.
     */
    public void showEmptyWithAction(@DrawableRes int drawableRes, String text,
                                    String btntext, View.OnClickListener btnListener) {
        this.setVisibility(VISIBLE);
        if (null != loadingLayout) {
            loadingLayout.setVisibility(GONE);
        }
        if (null != errorLayout) {
            errorLayout.setVisibility(GONE);
        }
        if (null != emptyLayout) {
            emptyLayout.setVisibility(VISIBLE);
        }
        if (null != emptyImage) {
            emptyImage.setImageResource(drawableRes);
        }
        if (null != emptyText) {
            emptyText.setText(text);
        }
        if(null != emptyButton){
            if(!TextUtils.isEmpty(btntext) && null != btnListener) {
                emptyButton.setText(btntext);
                emptyButton.setVisibility(VISIBLE);
                emptyButtonListener = btnListener;
            }else {
                emptyButton.setVisibility(GONE);
            }
        }
    }
    /**
     * topMargin is in dp and converted to pixels by ScreenUtil; it has an effect only when the
     * empty layout's params are RelativeLayout params, which are edited in place.
     */
    public void setEmptyAlignParentTop(int topMargin){
        if(null != emptyLayout && emptyLayout.getLayoutParams() instanceof LayoutParams){
            LayoutParams layoutParams = (LayoutParams)emptyLayout.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_TOP);
            layoutParams.topMargin = ScreenUtil.dpToPx(getContext(),topMargin);
        }
    }
    /**
     * 设置加载状态
     * 0/8: 隐藏, 1: 加载中, 2: 空数据, 3/4: 错误
     * @param state
     */
    public void setLoadingState(int state) {
        // States 0 and 8 hide the overlay. State 1 only shows the loading layout and does not
        // restart the spinner. An unlisted value such as 5 leaves the overlay visible with all
        // three layouts GONE.
        if (state == 0 || state == 8) {
            setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);

            if (null != loadingLayout ) {
                loadingLayout.setVisibility(state == 1 ? VISIBLE : GONE);
            }
            if(null != errorLayout){
                errorLayout.setVisibility( state == 3 || state == 4?VISIBLE: GONE);
            }
            if(null != emptyLayout){
                emptyLayout.setVisibility(state == 2 ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Only false does anything: it shows the error view with the offline image and texts. true
     * changes nothing.
     */
    public void setIsConnected(boolean isConnected) {
        if (!isConnected) {
            this.setVisibility(VISIBLE);
            if (null != loadingLayout ) {
                loadingLayout.setVisibility( GONE);
            }
            if(null != errorLayout){
                errorLayout.setVisibility(VISIBLE);
            }
            if(null != emptyLayout){
                emptyLayout.setVisibility(GONE);
            }
            if (null != errorImage) {
                errorImage.setImageResource(R.drawable.icon_not_connect);
            }
            if (null != errorText) {
                errorText.setText(getResources().getString(R.string.no_connect));
            }
            if (null != retryButton) {
                retryButton.setText(getResources().getString(R.string.load_refresh));
            }
        }

    }
    public void setEmptyButtonListener(View.OnClickListener listener) {
        emptyButtonListener = listener;
    }

    public void setRetryButtonListener(RefreshListener status) {
        retryListener = status;
    }



    /**
     * Resource ids are treated as positive, so a subText of 0 or below hides the subtitle instead
     * of setting it.
     */
    @SuppressLint("ResourceType")
    public void setEmptyTexts(@StringRes int text,@StringRes int subText){
        if(null !=emptyText){
            emptyText.setText(text);
        }
        if(null != emptySubText){
            if(subText>0) {
                emptySubText.setText(subText);
                emptySubText.setVisibility(VISIBLE);
            }else{
                emptySubText.setVisibility(GONE);
            }
        }
    }

    public void setRetryImageViewResource(@DrawableRes final int i) {
        if (null != errorImage) {
            errorImage.setImageResource(i);
        }
    }

    public void setRetryTextViewText(final CharSequence charsequence) {
        if (null != errorText) {
            errorText.setText(charsequence);
        }
    }

    public void setRetryTextViewText(@StringRes final int i) {
        if (null != errorText) {
            errorText.setText(i);
        }
    }

    /**
     * setBackground is API 16+; setRetryButtonBackgroundDrawable below uses the older call for
     * earlier levels.
     */
    @TargetApi(16)
    public void setRetryButtonBackground(final Drawable drawable) {
        if (null != retryButton) {
            retryButton.setBackground(drawable);
        }
    }

    public void setRetryButtonBackgroundDrawable(final Drawable background) {
        if (null != retryButton) {
            retryButton.setBackgroundDrawable(background);
        }
    }

    public void setRetryButtonBackgroundResource(@DrawableRes int i) {
        if (null != retryButton) {
            retryButton.setBackgroundResource(i);
        }
    }

    public void setRetryButtonText(final CharSequence charsequence) {
        if (null != retryButton) {
            retryButton.setText(charsequence);
        }
    }


    public void setRetryButtonText(@StringRes final int i) {
        if (null != retryButton) {
            retryButton.setText(i);
        }
    }

    /**
     * Takes a View visibility constant.
     */
    public void setRetryButtonVisibility(final int i) {
        if (null != retryButton) {
            retryButton.setVisibility(i);
        }
    }



    public void setEmptyButtonText(final CharSequence charsequence) {
        if (null != emptyButton) {
            emptyButton.setText(charsequence);
        }
    }

    public void setEmptyButtonText(@StringRes final int i) {
        if (null != emptyButton) {
            emptyButton.setText(i);
        }
    }

    /**
     * Takes a View visibility constant; a later showEmptyWithAction or showEmptyWithSpannable call
     * may override it.
     */
    public void setEmptyButtonVisibility(final int i) {
        if (null != emptyButton) {
            emptyButton.setVisibility(i);
        }
    }

    public void setEmptyImageViewResource(@DrawableRes final int i) {
        if (null != emptyImage) {
            emptyImage.setImageResource(i);
        }
    }

    /**
     * The same listener goes on the image, the main text and the subtitle, so a tap on any of them
     * triggers it.
     */
    public void setEmptyInfoClickListener(View.OnClickListener listener){
        if(null!=emptyImage){
            emptyImage.setOnClickListener(listener);
        }
        if(null!=emptyText){
            emptyText.setOnClickListener(listener);
        }
        if(null!=emptySubText){
            emptySubText.setOnClickListener(listener);
        }
    }
    public void setEmptyTextViewText(final CharSequence charsequence) {
        if (null != emptyText) {
            emptyText.setText(charsequence);
        }
    }

    public void setEmptyTextViewText(@StringRes final int i) {
        if (null != emptyText) {
            emptyText.setText(i);
        }
    }

    /**
     * setBackground is API 16+; the method below uses the older setBackgroundDrawable.
     */
    @TargetApi(16)
    public void setEmptyButtonBackground(final Drawable drawable) {
        if (null != emptyButton) {
            emptyButton.setBackground(drawable);
        }
    }

    public void setEmptyButtonBackgroundDrawable(final Drawable background) {
        if (null != emptyButton) {
            emptyButton.setBackgroundDrawable(background);
        }
    }

    public void setEmptyButtonBackgroundResource(@DrawableRes int i) {
        if (null != emptyButton) {
            emptyButton.setBackgroundResource(i);
        }
    }

}
