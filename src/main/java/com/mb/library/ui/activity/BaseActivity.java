package com.mb.library.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.Common.ProtocalObserver;
import com.draleren.expressnews.more.set.SetUtils;
import com.mb.library.ui.core.internal.OnTitleClickListener;
import com.mb.library.ui.core.internal.ReLoadingListener;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.TopTitleView;

import au.com.belvonor.android.R;

/**
 * Base for the app's AppCompat screens, the twin of BaseFragmentActivity: subclasses build views in
 * setupView/initTopView, load data in request(schema) and read results in parserMessage. Every hook
 * has an empty default, so the Kotlin screens (BaseKtActivity) override only what they use.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, OnTitleClickListener,
        AdapterView.OnItemClickListener, ProtocalObserver, ServiceConnection, ReLoadingListener {

    protected boolean isLoadingNet = false;
    protected TopTitleView mTopTitleView;
    protected MLoadingView mLoadingView;
    protected CustomProgressDialog sProgressDialog;

    /**
     * Starts screens whose answer comes back to onActivityLauncherResult (share sheets, detail
     * screens); registered as a field so that it exists before the activity starts.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onActivityLauncherResult(result));

    protected void onActivityLauncherResult(ActivityResult result) {
    }

    /**
     * Message codes: what < 0 is an error shown on the loading view, 0 does nothing, and any
     * positive value ends the loading view and goes to parserMessage.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.what == 0) {
                return;
            }
            if (msg.what < 0) {
                showError(msg);
            } else {
                if (mLoadingView != null) {
                    mLoadingView.loadOver();
                }
                parserMessage(msg);
            }
        }
    };

    /**
     * Order as in BaseFragmentActivity: the views are set up, the request is posted to the handler
     * (so it runs after this method), then the top view and the language's texts.
     */
    protected void init(int requestSchema) {
        setupView();
        setUpTopView();
        requestData(requestSchema);
        try {
            initTopView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initLoadingView();
        initProgressDialog();
        setViewTextLangRes();
        applyStatusBarStyle();
    }

    /** Screens whose texts come in several languages override setCh and setEn; the app's language setting picks, as in BaseFragmentActivity. */
    protected void setViewTextLangRes() {
        if (SetUtils.isSetChLanguage(this)) {
            setCh();
        } else {
            setEn();
        }
    }

    protected void setUpTopView() {
        mTopTitleView = (TopTitleView) findViewById(R.id.top_title);
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
        }
    }

    /**
     * Inside a parent activity the dialog is built on the parent, so it attaches to the window
     * that is really shown.
     */
    protected void initProgressDialog() {
        if (getParent() != null) {
            sProgressDialog = CustomProgressDialog.createDialog(getParent());
        } else {
            sProgressDialog = CustomProgressDialog.createDialog(this);
        }
        sProgressDialog.setMessage("loading...");
    }

    protected void showProgressDialog() {
        if (sProgressDialog == null) {
            initProgressDialog();
        }
        sProgressDialog.setCancelable(true);
        sProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.hide();
        }
    }

    protected void dismissProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
        }
    }

    /** The dialog is dismissed on every finish, so it cannot outlive the activity. */
    @Override
    public void finish() {
        super.finish();
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    protected void requestData(final int schemaDef) {
        mHandler.post(() -> request(schemaDef));
    }

    /** Starts the load of the given schema: request(schema) runs after the caller returns. */
    protected void startTask(int schemaDef) {
        requestData(schemaDef);
    }

    protected void setupView() {
    }

    protected void initTopView() {
    }

    protected void request(int schemaDef) {
    }

    protected void parserMessage(Message msg) {
    }

    protected void setEn() {
    }

    protected void setCh() {
    }

    protected void showError(Message msg) {
        if (mLoadingView != null) {
            mLoadingView.showError(msg.obj);
        }
    }

    protected void initLoadingView() {
        mLoadingView = new MLoadingView(this);
        mLoadingView.setReLoadingListener(this);
    }

    @Override
    public void onReLoadData() {
    }

    /** The status bar's look; screens with a style of their own override it. */
    protected void applyStatusBarStyle() {
    }

    /** What the screen does when nothing else is asked of it. */
    protected void onDefaultAction() {
    }

    public boolean isNet() {
        return isLoadingNet;
    }

    public void waitNet() {
        isLoadingNet = true;
    }

    public void resumeNet() {
        isLoadingNet = false;
    }

    /** A failed launch, such as a missing target activity, is dropped, as BaseFragmentActivity does. */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProtocalError(Object errorType, Object extra) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = errorType;
        mHandler.sendMessage(msg);
        resumeNet();
    }

    @Override
    public void onProtocalProcess(Object ratio) {
        resumeNet();
    }

    @Override
    public void onProtocalSuccess(Object data, Object extra) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onRightTitleClick(View v) {
    }

    @Override
    public void onSedRightTitleClick(View view) {
    }

    @Override
    public void onThirdRightTitleClick(View view) {
    }

    @Override
    public void onCenterTitleClick(View view) {
    }

    // Status bar helpers, shared by all screens (slide-back, push and Kotlin screens alike).
    private boolean immersiveStatusBar;

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** How far the content starts below the window's top: the status bar when drawn under it. */
    public int getTopInset() {
        return immersiveStatusBar ? getStatusBarHeight() : 0;
    }

    /** Draws the screen under a transparent status bar (true), or below it (false). */
    public void setImmersiveStatusBar(boolean immersive) {
        immersiveStatusBar = immersive;
        Window window = getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    /** The screens' own call: draws the screen under a transparent status bar (true), or below it (false). */
    @Override
    public void setImmersive(boolean immersive) {
        setImmersiveStatusBar(immersive);
    }

    public void setStatusBarColor(int color) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    /** Dark status bar icons (true) for a light bar, light icons (false) for a dark one. */
    public void setLightStatusIcons(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Runs show once the window is laid out, when the status bar inset that a watermark sits in is known. */
    public void displayWatermark(Runnable show) {
        if (show != null) {
            getWindow().getDecorView().post(show);
        }
    }

    /**
     * Screens that answer a horizontal swipe (a subject or an article pages back on a swipe to the
     * right) set the listener; isNeedGestureFlingRight lets the left-to-right swipe through.
     */
    protected com.mb.library.ui.core.internal.OnGestureMoveListener mGestureMoveListener;
    protected boolean isNeedGestureFlingRight;
    private android.view.GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        if (mGestureMoveListener != null) {
            if (gestureDetector == null) {
                final float minDistance = 100 * getResources().getDisplayMetrics().density;
                gestureDetector = new android.view.GestureDetector(this, new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(android.view.MotionEvent e1, android.view.MotionEvent e2, float velocityX, float velocityY) {
                        if (e1 == null || e2 == null || mGestureMoveListener == null) {
                            return false;
                        }
                        float dx = e2.getX() - e1.getX();
                        float dy = e2.getY() - e1.getY();
                        // A mostly horizontal swipe of some length only.
                        if (Math.abs(dx) < minDistance || Math.abs(dx) < 2 * Math.abs(dy)) {
                            return false;
                        }
                        if (dx > 0) {
                            if (isNeedGestureFlingRight) {
                                mGestureMoveListener.onLeftMovingToRight();
                            }
                        } else {
                            mGestureMoveListener.onRightMovingToLeft();
                        }
                        return false;
                    }
                });
            }
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
