package com.mb.library.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.CalleTo.Common.ProtocalObserver;
import com.mb.library.ui.core.internal.OnTitleClickListener;
import com.mb.library.ui.core.internal.ReLoadingListener;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.TopTitleView;

/**
 * When need't init some views and init some listener,we can extend this class.
 */
public class BaseSimpleFragment extends BaseFragment implements ProtocalObserver, ReLoadingListener, OnTitleClickListener {

    // The older screens' API (as BaseListFragment's): initHandler, requestData -> request, and the
    // protocol answers through mHandler (what < 0: the error on the loading view, > 0: parserMessage).
    protected Handler mHandler;
    protected MLoadingView mLoadingView;
    protected TopTitleView mTopTitleView;

    protected void initHandler() {
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what < 0 && mLoadingView != null) {
                mLoadingView.showError(msg.obj);
            } else if (msg.what > 0) {
                if (mLoadingView != null) {
                    mLoadingView.loadOver();
                }
                parserMessage(msg);
            }
            return true;
        });
    }

    protected void setupView() {
    }

    protected void initTopView() {
    }

    protected void requestData(int schemaDef) {
        request(schemaDef);
    }

    protected void request(int schemaDef) {
    }

    protected void parserMessage(Message msg) {
    }

    @Override
    public void onProtocalError(Object errorType, Object extra) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(-1, errorType));
        }
    }

    @Override
    public void onProtocalProcess(Object ratio) {
    }

    @Override
    public void onProtocalSuccess(Object data, Object extra) {
    }

    @Override
    public void onReLoadData() {
        requestData(0);
    }

    /**
     * Every override here is an empty body, so a subclass overrides only the callbacks it needs;
     * messages are ignored unless it does.
     */
    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void dispatchToUi(Object input, Object res) {
    }

    /** An ApiRequester's answer (ResponseCallback.onSuccess) goes to dispatchToUi on the UI thread, as onResponse's do. */
    @Override
    public void onSuccess(Object response, Object tag) {
        onResponse(response, tag);
    }

    /** A failed request, on the UI thread (the older screens' name for dispatchFailure). */
    public void dispatchErrorToUi(Object responseObject, Object callBackData) {
    }

    @Override
    protected void dispatchFailure(Object code, Object tag) {
        dispatchErrorToUi(code, tag);
    }

    /**
     * loadData, onRefresh and initData do nothing, so a subclass that shows data has to start
     * loading itself.
     */
    @Override
    protected void loadData() {

    }

    /** The older screens' load of one kind (what: 1 the first page); the base loads nothing. */
    protected void loadData(int what) {
    }

    // The older screens' names for the load in progress and its outcome on the loading bar.
    protected boolean isLoading() {
        return isRefreshing();
    }

    protected void startLoading() {
        markRefreshing();
    }

    protected void stopLoading() {
        clearRefreshing();
    }

    /** dataCount > 0 hides the loading bar; none shows the empty (success) or the error view. */
    protected void showLoadState(int dataCount, boolean success) {
        showLoadingState(dataCount, success, null);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Background requests are dropped unless a subclass overrides this.
     */
    @Override
    protected void doInBackground(int requestCode) {

    }

    /**
     * Title-bar and click callbacks are no-ops by default.
     */
    @Override
    public void onLeftTitleClick(View v) {
    }

    @Override
    public void onRightTitleClick(View v) {
    }

    @Override
    public void onSedRightTitleClick(View v) {

    }

    @Override
    public void onThirdRightTitleClick(View v) {

    }

    @Override
    public void onCenterTitleClick(View v) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
    }
}
