package com.mb.library.ui.slideback;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import callback.ResponseCallback;
import androidx.customview.widget.ViewDragHelper;

import com.mb.library.ui.activity.BaseActivity;

/**
 * A screen that the user leaves by dragging it to the right from its left edge (slide back). The
 * content follows the finger; let go past a third of the width (or with a fling) and the screen
 * finishes through onSlideBack, else it springs back. onSlideOffsetChanged reports the share of
 * the width slid (0 to 1). Also the status bar helpers the screens share: its height, drawing
 * under it (setImmersiveStatusBar), its colour and icon tone. It is a BaseActivity: the screens
 * load through startTask/request and read results in parserMessage.
 */
public class SlideBackAppCompatActivity extends BaseActivity implements ResponseCallback {
    /** The screen's loading, empty and retry bar, when it has one (set by the screen). */
    protected CustomLoadingBar loadingBar;
    /** setSlideMode: slide from the left edge only (the default). */
    public static final int SLIDE_MODE_EDGE = 0;
    /** setSlideMode: slide from anywhere on the screen. */
    public static final int SLIDE_MODE_FULL = 1;

    private SlideBackLayout slideBackLayout;
    private boolean slideBackEnabled = true;
    private boolean edgeSlideEnabled = true;
    private int slideMode = SLIDE_MODE_EDGE;
    private boolean immersiveStatusBar;
    /**
     * Started screens that answer (a share's sign-in, for example) come back through this
     * launcher; it is registered with the activity, as it must be, before the activity starts.
     */
    protected final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            });
    /** Posts to the main thread, for the screens' delayed work. */
    protected final Handler handler = new Handler(Looper.getMainLooper(), msg -> { onHandleMessage(msg); return true; });

    /**
     * The screen's own loading dialog, when it makes one (createProgressDialog, or a screen that
     * builds its LoadingDialog itself): the progress-dialog calls then show and dismiss this one
     * instead of the default dialog.
     */
    protected LoadingDialog progressDialog;

    /** Makes the loading dialog (on the parent's window inside a parent activity). */
    protected void createProgressDialog() {
        progressDialog = LoadingDialog.create(getParent() != null ? getParent() : this);
    }

    /** The loading dialog's text; made first when there is none. */
    protected void setProgressMessage(String message) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        progressDialog.setMessage(message);
    }

    @Override
    protected void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            super.showProgressDialog();
        }
    }

    @Override
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
        super.hideProgressDialog();
    }

    @Override
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.dismissProgressDialog();
    }

    /** Same as showProgressDialog. */
    protected void showProgress() {
        showProgressDialog();
    }

    /** Same as dismissProgressDialog. */
    protected void dismissProgress() {
        dismissProgressDialog();
    }

    /** Shows the loading dialog with this text. */
    protected void showProgress(String message) {
        setProgressMessage(message);
        showProgressDialog();
    }

    /** Same as dismissProgressDialog. */
    protected void hideProgress() {
        dismissProgressDialog();
    }

    /** Busy while a request runs: the loading dialog shows; not busy hides it. */
    public void setBusy(boolean busy) {
        if (busy) showProgressDialog(); else hideProgressDialog();
    }

    /** On a tablet the screen does not slide back (the wide screen has no edge swipe to leave). */
    public void setTabletMode(boolean tablet) {
        setSlideBackEnabled(!tablet);
    }

    /** Hook where a screen fills its lists once its views are bound; nothing here. */
    /** The page's root (android.R.id.content), found by initAndStartTask. */
    protected View contentView;
    private boolean refreshing;

    /** The screens that load one page: the views, the loading bar, then the first load. */
    protected void initAndStartTask(int type) {
        contentView = findViewById(android.R.id.content);
        setupView();
        setupLoadingBar();
        doInBackground(type);
    }

    protected void setupLoadingBar() {
    }

    protected void doInBackground(int pageIndex) {
    }

    public void onRefresh() {
        doInBackground(0);
    }

    /** Set while a load is in flight, so a second refresh is dropped. */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void markRefreshing() {
        refreshing = true;
    }

    public void clearRefreshing() {
        refreshing = false;
    }

    /** The loading bar after a load: hidden when something came, its empty or error state otherwise. */
    protected void showLoadingState(int dataCount, boolean success) {
        if (loadingBar != null) {
            loadingBar.handleLoadResultDefault(dataCount, success);
        }
    }

    // The screens that load through an ApiRequester (ResponseCallback): loadData(type) sends the
    // request (0 the first load, 1 a pull to refresh), guarded by isRequesting/startRequest/
    // stopRequest, and the answer comes to onRequestSuccess, or onRequestFailure with the error code.
    private boolean requesting;

    protected boolean isRequesting() {
        return requesting;
    }

    protected void startRequest() {
        requesting = true;
    }

    protected void stopRequest() {
        requesting = false;
    }

    /** The older screens' doInBackground(type) loads here (startTask reaches it through request). */
    protected void loadData(int loadingType) {
        doInBackground(loadingType);
    }

    /** requestData(type) (BaseActivity posts it to the main thread) runs loadData(type). */
    @Override
    protected void request(int schemaDef) {
        loadData(schemaDef);
    }

    /** The answer on the main thread; a screen that takes it as onResponse (as fragments do) gets it there. */
    public void onRequestSuccess(Object data, Object tag) {
        onResponse(data, tag);
    }

    public void onRequestFailure(Object data, Object tag) {
        onRequestFailed(data, tag);
    }

    /** The requester answers on its worker thread: the screen reads the answer on the main thread. */
    @Override
    public void onSuccess(Object response, Object tag) {
        handler.post(() -> {
            if (!isFinishing() && !isDestroyed()) {
                onRequestSuccess(response, tag);
            }
        });
    }

    @Override
    public void onError(Object code, Object tag) {
        handler.post(() -> {
            if (!isFinishing() && !isDestroyed()) {
                onRequestFailure(code, tag);
            }
        });
    }

    /** A light status bar with dark icons (true), or a dark one with light icons (false). */
    public void setLightStatusBar(boolean light) {
        setLightStatusIcons(light);
    }

    public void setStatusBarImmersive(boolean immersive) {
        setImmersiveStatusBar(immersive);
    }

    protected void initAdapters() {
    }

    // The editors' screen template: initViews(mode) builds the screen from the hooks below (each
    // nothing here); refreshTopBar redraws the top bar by updateTopBar; onBack is the top bar's back.
    protected void initViews(int mode) {
    }

    protected void initTopBar() {
    }

    protected void initListeners() {
    }

    protected void initContent() {
    }

    protected void initStatusBar() {
        applyStatusBarStyle();
    }

    protected void updateTopBar() {
    }

    protected void refreshTopBar() {
        updateTopBar();
    }

    public void onBack() {
        onBackPressed();
    }

    /** Same as setImmersiveStatusBar: the screen draws under a transparent status bar. */
    public void setTransparentStatusBar(boolean transparent) {
        setImmersiveStatusBar(transparent);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initSlideBack(slideBackEnabled);
        if (mTopTitleView == null) {
            setUpTopView();
        }
        initTopTitleView();
    }

    /** The title bar's setup once the content is set (mTopTitleView is found first, when the layout has one). */
    protected void initTopTitleView() {
    }

    /** The screens' own steps, which they call themselves: the views, the fragment, a page's first load. */
    protected void initViews() {
    }

    protected void setupFragment() {
    }

    protected void onPageInit(int index) {
    }

    /** Puts the screen's content into the sliding layer (once) and turns sliding on or off. */
    public void initSlideBack(boolean enabled) {
        slideBackEnabled = enabled;
        if (slideBackLayout == null) {
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            if (decor.getChildCount() == 0) {
                return;
            }
            View content = decor.getChildAt(0);
            decor.removeView(content);
            slideBackLayout = new SlideBackLayout(content);
            decor.addView(slideBackLayout);
        }
    }

    public void setSlideBackEnabled(boolean enabled) {
        slideBackEnabled = enabled;
    }

    public void setSlideEnabled(boolean enabled) {
        setSlideBackEnabled(enabled);
    }

    /** Whether a slide may start at the left edge; with it off and the edge mode on, no slide starts. */
    public void setEdgeSlideEnabled(boolean enabled) {
        edgeSlideEnabled = enabled;
    }

    public void setSlideMode(int mode) {
        slideMode = mode;
    }

    /** The screen was slid away: it finishes without its own animation, as it has left already. */
    public void onSlideBack() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The share of the width slid, 0 to 1. While the screen is slid the window shows through
     * (the screen below appears); back at 0 it is painted white again.
     */
    public void onSlideOffsetChanged(float percent) {
        if (percent > 0) {
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * The shade behind the sliding screen, 0 (none) to 1: the sliding layer's background, seen
     * where the screen has slid away.
     */
    public void setScrimAlpha(float alpha) {
        if (slideBackLayout != null) {
            slideBackLayout.setBackgroundColor(Color.argb(Math.round(Math.max(0f, Math.min(1f, alpha)) * 0x99), 0, 0, 0));
        }
    }

    /** The layer that holds the screen's content and drags it to the right. */
    private class SlideBackLayout extends FrameLayout {
        private final View content;
        private final ViewDragHelper dragHelper;
        private float percent;

        SlideBackLayout(View content) {
            super(SlideBackAppCompatActivity.this);
            this.content = content;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    if (child != SlideBackLayout.this.content || !slideBackEnabled) {
                        return false;
                    }
                    return slideMode == SLIDE_MODE_FULL
                            || (edgeSlideEnabled && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId));
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    return getWidth();
                }

                @Override
                public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                    percent = getWidth() == 0 ? 0 : (float) left / getWidth();
                    onSlideOffsetChanged(percent);
                    if (left >= getWidth()) {
                        onSlideBack();
                    }
                }

                @Override
                public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                    boolean away = xvel > dragHelper.getMinVelocity() || percent > 1f / 3;
                    dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
                    invalidate();
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return slideBackEnabled && dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!slideBackEnabled) {
                return super.onTouchEvent(event);
            }
            dragHelper.processTouchEvent(event);
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }
    }

    // The prize screens' page template: initPage/setupPage find the title bar (titleBar), build the
    // views (initView/initViews) and the title bar (initTitleBar), then set the texts of the
    // device's language (setChineseText/initChineseText, else the English ones); messages sent to
    // handler come to onHandleMessage; a reply of ResponseCallback comes to onRequestSuccess (above).
    protected com.mb.library.ui.widget.TopTitleView titleBar;

    protected void initPage(int type) {
        titleBar = findViewById(au.com.belvonor.android.R.id.top_title);
        initProgressDialog();
        initView();
        initTitleBar();
        if (java.util.Locale.getDefault().getLanguage().equals("zh")) setChineseText(); else setEnglishText();
    }

    protected void setupPage(int type) {
        titleBar = findViewById(au.com.belvonor.android.R.id.top_title);
        initProgressDialog();
        initViews();
        initTitleBar();
        if (java.util.Locale.getDefault().getLanguage().equals("zh")) initChineseText(); else initEnglishText();
    }

    protected void initView() {
    }

    protected void initTitleBar() {
    }

    protected void setChineseText() {
    }

    protected void setEnglishText() {
    }

    protected void initChineseText() {
    }

    protected void initEnglishText() {
    }

    protected void onHandleMessage(android.os.Message msg) {
        handleMessage(msg);
        onUiMessage(msg);
    }

    // The tag screens' template (an older base): setupContent() after setContentView finds the
    // title bar (titleView, set up by setupTitleBar) and the layout's loading overlay (stateView),
    // then builds the views (initViews); startTask(id) reaches doInBackground(id) (loadData);
    // startRequest/stopRequest mark a request in flight (isRequesting); a failed answer comes to
    // onRequestFailed and the screen's messages to handler come to handleMessage.
    protected com.mb.library.ui.widget.TopTitleView titleView;
    protected com.mb.library.ui.widget.MLoadingView stateView;

    protected void setupContent() {
        setUpTopView();
        titleView = mTopTitleView;
        if (titleView != null) {
            setupTitleBar();
        }
        stateView = new com.mb.library.ui.widget.MLoadingView(this);
        initViews();
    }

    protected void setupTitleBar() {
    }

    public void onRequestFailed(Object result, Object tag) {
    }

    /** The screen's messages to handler go on as BaseActivity's do: an error code to the loading view, a result to parserMessage. */
    protected void handleMessage(android.os.Message msg) {
        mHandler.handleMessage(msg);
    }

    /** A light status bar with dark icons (true), or a dark one (false). */
    public void setStatusBarLight(boolean light) {
        setLightStatusBar(light);
    }

    // The older screens' loading: startLoad(what) builds the views (initView) and then runs
    // loadData(what) after the current message; what loadData sends to handler comes to onUiMessage.
    protected void startLoad(int what) {
        initView();
        handler.post(() -> loadData(what));
    }

    protected void onUiMessage(android.os.Message msg) {
    }

    /** Same as setImmersiveStatusBar: the screen draws under a translucent status bar. */
    protected void setTranslucentStatus(boolean on) {
        setImmersiveStatusBar(on);
    }

}
