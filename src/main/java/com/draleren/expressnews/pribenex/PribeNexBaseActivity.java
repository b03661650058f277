package com.draleren.expressnews.pribenex;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;


import callback.ResponseCallback;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.more.set.SharedSettings;
import com.mb.library.ui.activity.BaseActivity;
import com.mb.library.ui.core.internal.ReLoadingListener;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;

import app.location.LocationRequester;
import app.location.ResultListener;
import utils.StatusBarUtils;

/**
 * Base of the post and photo screens. The older screens start with init(schema): the views
 * (setupView), the top title (R.id.top_title), the request, the loading view and the progress
 * dialog, then the texts of the language. The newer ones start with initPage(type): initViews,
 * initLoadingBar, the texts of the language, then loadData(type). Answers of the Api classes reach
 * onRequestSuccess and onRequestFailed.
 */
public class PribeNexBaseActivity extends BaseActivity implements ResponseCallback, ReLoadingListener {

    protected CustomLoadingBar loadingBar;
    protected InputMethodManager mInputManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    protected void initPage(int type) {
        initViews();
        initLoadingBar();
        if (isChinese()) {
            setupChineseTexts();
        } else {
            setupEnglishTexts();
        }
        loadData(type);
    }

    protected void initViews() {
    }

    protected void initLoadingBar() {
    }

    protected void setupChineseTexts() {
    }

    protected void setupEnglishTexts() {
    }

    protected void loadData(int type) {
    }

    @Override
    protected void setUpTopView() {
        super.setUpTopView();
        if (mTopTitleView != null && (topTitleCh != null || topTitleEn != null)) {
            setTopTitle(topTitleCh, topTitleEn);
        }
    }

    private String topTitleCh;
    private String topTitleEn;

    /** The title bar's text in the app's language; kept until the title bar is found if it isn't yet. */
    protected void setTopTitle(String chinese, String english) {
        topTitleCh = chinese;
        topTitleEn = english;
        if (mTopTitleView != null) {
            mTopTitleView.setCenterText(isChinese() ? chinese : english);
        }
    }

    /** Reloads what the screen first asked for. */
    @Override
    public void onReLoadData() {
        requestData(0);
    }

    /**
     * The loading bar after a load: hidden when something came (size above 0), its empty or error
     * state otherwise.
     */
    protected void setLoadState(int size, boolean success) {
        if (loadingBar != null) {
            loadingBar.handleLoadResultDefault(size, success);
        }
    }

    protected void showProgressDialog() {
        if (sProgressDialog == null) {
            initProgressDialog();
        }
        sProgressDialog.setCancelable(true);
        sProgressDialog.show();
    }

    protected void setProgressDialogMessage(String message) {
        if (sProgressDialog == null) {
            initProgressDialog();
        }
        sProgressDialog.setMessage(message);
    }

    protected void setProgressDialogOutTouch(boolean cancelable) {
        if (sProgressDialog == null) {
            initProgressDialog();
        }
        sProgressDialog.setCanceledOnTouchOutside(cancelable);
    }

    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        if (mInputManger != null && focus != null) {
            mInputManger.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark icons on a light status bar (API 23 and later); the content runs under the bar. */
    protected void setStatusBarLight(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(light
                    ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    protected void setStatusBarTranslucent(boolean translucent) {
        if (translucent) {
            StatusBarUtils.applyTranslucent(this);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /** The title bar under the name the settings screens use (the same view as mTopTitleView). */
    protected com.mb.library.ui.widget.TopTitleView titleView;

    /**
     * Sets the page up as the settings screens do: the title bar (setupTitleBar when the layout
     * has one), the views, their texts in the app's language, then the data.
     */
    protected void initTitleBar(int from) {
        setUpTopView();
        titleView = mTopTitleView;
        if (titleView != null) {
            setupTitleBar();
        }
        initViews();
        if (isChinese()) {
            applyChineseText();
        } else {
            applyEnglishText();
        }
        loadData(from);
    }

    protected void setupTitleBar() {
    }

    protected void applyChineseText() {
        setupChineseTexts();
    }

    protected void applyEnglishText() {
        setupEnglishTexts();
    }

    /** The page's own messages: each positive result that parserMessage gets. */
    protected void handleMessage(Message msg) {
        onHandleMessage(msg);
    }

    /** The older screens' name for handleMessage. */
    protected void onHandleMessage(Message msg) {
    }

    /** Posts the pages' own delayed work (apart from mHandler, whose messages go to parserMessage). */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /** The spinner dialog of a long task (image loading, saving); built by initLoadingDialog. */
    protected LoadingDialog loadingDialog;

    protected void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
    }

    /** The older screens' steps of init(schema): the views, the top title, the texts of the language. */
    @Override
    protected void setupView() {
        super.setupView();
        initView();
    }

    protected void initView() {
    }

    @Override
    protected void initTopView() {
        super.initTopView();
        setupTopTitle();
    }

    protected void setupTopTitle() {
    }

    @Override
    protected void setCh() {
        super.setCh();
        setCnTexts();
    }

    @Override
    protected void setEn() {
        super.setEn();
        setEnTexts();
    }

    protected void setCnTexts() {
    }

    protected void setEnTexts() {
    }

    /** One location fix (when a location permission is granted); it comes to onLocationUpdated. */
    protected void requestLocation() {
        LocationRequester.requestLocation(this, true, new ResultListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onLocation(Location location) {
                if (!isFinishing()) {
                    onLocationUpdated(location);
                }
            }
        });
    }

    /** Keeps the fix as the app's gps coordinates, as the fragments' bases do. */
    public void onLocationUpdated(Location location) {
        if (location == null) {
            return;
        }
        Coordinates coordinates = new Coordinates();
        coordinates.setLat(location.getLatitude());
        coordinates.setLon(location.getLongitude());
        SharedSettings.saveGpsCoordinates(this, coordinates);
    }

    protected void setTitles(String chinese, String english) {
        setTopTitle(chinese, english);
    }

    @Override
    protected void parserMessage(Message msg) {
        handleMessage(msg);
    }

    /** The app's language setting, as BaseActivity and BaseFragmentActivity read it. */
    protected boolean isChinese() {
        return SetUtils.isSetChLanguage(this);
    }

    protected String getStringByLan(int chRes, int enRes) {
        return getString(isChinese() ? chRes : enRes);
    }

    protected String getOKByLan() {
        return isChinese() ? "确定" : "OK";
    }

    protected String getCancelByLan() {
        return isChinese() ? "取消" : "Cancel";
    }

    public void onRequestSuccess(Object data, Object tag) {
    }

    public void onRequestFailed(Object result, Object tag) {
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        onRequestSuccess(response, tag);
    }

    @Override
    public void onResult(Object code, Object tag) {
        onRequestFailed(code, tag);
    }
}
