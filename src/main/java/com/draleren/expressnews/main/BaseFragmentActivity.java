/*
 * Base for screens that load data through a message handler. init runs the subclass setup hooks,
 * posts request to the handler, then builds the loading view and progress dialog and applies
 * Chinese or English text. Results come back as Messages to mHandler: a negative what shows an
 * error, zero does nothing, and a positive what ends the loading view and goes to parserMessage.
 * Protocol callbacks clear the isLoadingNet flag that waitNet sets. Every touch also passes
 * through a gesture detector, so a rightward swipe can finish the screen.
 */
package com.draleren.expressnews.main;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.CalleTo.Common.ProtocalObserver;
import com.adjust.sdk.Adjust;
import com.belvonor.android.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mb.library.ui.core.internal.OnTitleClickListener;
import com.mb.library.ui.core.internal.ReLoadingListener;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.more.set.SetUtils;


public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, OnTitleClickListener, AdapterView.OnItemClickListener, ProtocalObserver, ServiceConnection, ReLoadingListener {

    /**
     * Static, so the swipe-back switch and the fling state are shared by every screen built on
     * this class rather than kept per instance.
     */
    public static boolean isNeedFlingLeft = true;
    public static boolean isFlingState = false;
    protected TopTitleView mTopTitleView;
    protected MLoadingView mLoadingView;
    GestureDetector mGestureDetector;
    private boolean enableGestureBack = true;

    protected CustomProgressDialog sProgressDialog;


    /**
     * Created on the thread that builds the activity, so posted runnables and sent messages run on
     * that thread's looper once the current work returns.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // onProtocalError sends what = -1 with the error container as obj, which lands in
                // this branch.
                if (msg.what < 0) {
                    showError(msg);
                } else if (0 == msg.what) {
                    if (mLoadingView != null) {
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.loadOver();
                    }
                    parserMessage(msg);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGestureDetector = new GestureDetector(new DefaultGestureDetector());
    }

    /**
     * requestData only posts request, so the subclass request runs after init has also built the
     * loading view and progress dialog and set the language text. A failing initTopView is printed
     * and does not stop the later steps.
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
    }

    /**
     * 如果界面上包含的文字有多语言，就需要重写这个方法。
     */
    protected void setViewTextLangRes() {
        if (SetUtils.isSetChLanguage(this)) {
            setCh();
        } else {
            setEn();
        }
    }

    /**
     * Hook that lets a subclass veto swipe-back based on where the fling began; the default allows
     * it.
     */
    public boolean isFlingAvis(MotionEvent e1) {
        return true;
    }

    protected abstract void setupView();

    protected abstract void initTopView();

    protected abstract void parserMessage(Message msg);

    protected void initLoadingView() {
        mLoadingView = new MLoadingView(this);
        mLoadingView.setReLoadingListener(this);
    }


    protected abstract void request(int schema);

    protected abstract void setEn();

    protected abstract void setCh();

    /**
     * When this activity is embedded in a parent activity, the dialog is created with the parent
     * as its context.
     */
    protected void initProgressDialog() {
        if (getParent() != null) {
            sProgressDialog = CustomProgressDialog.createDialog(getParent());
        } else {
            sProgressDialog = CustomProgressDialog.createDialog(this);
        }
        sProgressDialog.setMessage("loading...");
    }

    /**
     * Needs initProgressDialog to have run first, because sProgressDialog is not null-checked
     * here.
     */
    protected void showProgressDialog() {
        sProgressDialog.setCancelable(true);
        sProgressDialog.show();
    }

    /**
     * hide keeps the dialog for a later show, while dismissProgressDialog is the call used when
     * the screen ends.
     */
    protected void hideProgressDialog() {
        if (sProgressDialog != null){
            sProgressDialog.hide();
        }
    }

    protected void dismissProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
        }
    }

    protected void setUpTopView() {
        mTopTitleView = (TopTitleView) findViewById(R.id.top_title);
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
        }
    }

    protected void showError(Message msg) {
        if (mLoadingView != null) {
            mLoadingView.showError(msg.obj);
        }
    }

    protected void requestData(final int schemaDef) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                request(schemaDef);
            }
        });
    }

    @Override
    protected void onDestroy() {
        System.gc();
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The dialog is dismissed both here and in onDestroy, and each call is null-checked, so a
     * screen that never built the dialog passes through.
     */
    @Override
    public void finish() {
        super.finish();
        dismissProgressDialog();
    }

    @Override
    public void onProtocalError(Object errorContainer, Object host) {
        // The error is sent as a message rather than handled here, so showError runs on the
        // handler's thread; the busy flag is cleared right after the message is queued.
        Message _msg = new Message();
        _msg.what = -1;
        _msg.obj = errorContainer;
        mHandler.sendMessage(_msg);
        resumeNet();
    }

    @Override
    public void onProtocalProcess(Object host) {
        resumeNet();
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

    /**
     * Any exception from launching, such as no activity matching the intent, is swallowed and the
     * call returns normally.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
        }
    }

    protected boolean isLoadingNet = false;


    @Override
    public void onReLoadData() {
    }

    class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Example: a drag from (100, 400) to (300, 420) moves 20 down, so it passes the first
            // two tests. Its x change of 200 is over 150, so with a speed above 200 it finishes
            // the screen if the hook and both flags allow. A drop of more than 250 pixels, or a
            // move with more upward than rightward travel, is ignored.
            if ((e2.getY() - e1.getY()) > 250.0F) {
                ;
            } else if ((e2.getX() - e1.getX()) < (e1.getY() - e2.getY())) {
                ;
            } else if ((e2.getX() - e1.getX()) > 150.0F
                    && Math.abs(velocityX) > 200.0F
                    && (e1.getY() - e2.getY()) < 150.0F) {
                isFlingState = true;
                if (isFlingAvis(e1)) {
                    if (enableGestureBack) {
                        if (isNeedFlingLeft) {
                            finish();
                        }
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * Reset at each new touch so that isFlingState only reflects a fling from the current
         * gesture.
         */
        public boolean onDown(MotionEvent e) {
            isFlingState = false;
            return false;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event as consumed, it is turned into a cancel before
        // normal dispatch so the views below stop tracking it.
        if (mGestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Send a screen view when the Activity is displayed to the user.
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStart(this);
    }

    @Override
    public void onStop() {

        super.onStop();

        // Stop the analytics tracking
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        Adjust.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
