/*
 * Base fragment that gives subclass screens a fixed setup order, a background task runner, and a
 * Handler that sorts results into loaded data and errors. initAll or initAndStartTask calls
 * initData, initViews and loadData and creates the loading dialog; initAndStartTask then starts
 * doInBackground, on a pooled thread once background mode is on. Messages posted to handler with
 * what > 0 reach onMessage, and those with what < 0 reach handleErrorMessage. Request answers and
 * failures arriving on any thread are posted to the UI thread as dispatchToUi and dispatchFailure.
 * It also handles location requests after permission grants, the status bar style, the loading
 * dialog, and a refreshing flag shared with list subclasses.
 */
package com.mb.library.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.ui.widget.BusinessFilter;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.SharedSettings;

import callback.ResponseCallback;

import app.callback.TitleClickListener;
import app.callback.RefreshListener;

import crash.ErrorReporter;

import app.util2.ScreenUtil;
import app.util2.FileUriHelper;

import executor.AppExecutors;

import app.location.LocationRequester;
import app.location.ResultListener;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, TitleClickListener, AdapterView.OnItemClickListener, ResponseCallback, RefreshListener, ResultListener {

    /**
     * Handler(Callback) binds to the looper of the constructing thread; the callback returns
     * false, so the Handler's own empty handleMessage also runs.
     */
    protected final Handler handler = new Handler(this::handleMessageCallback);
    private boolean handleMessageCallback(Message msg) {
        handleMessage(msg);
        return false;
    }

    /**
     * Set by onResume and onPause but overwritten by setUserVisibleHint, so in a pager it follows
     * page visibility.
     */
    protected boolean resumed;
    private boolean backgroundEnabled;

    protected abstract void loadData();

    /**
     * dismiss closes the dialog; hideDialog below only hides it, so showDialog can bring it back.
     */
    protected void dismissDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    /**
     * Returns 0 when the fragment has no Context, so callers padding views must cope with a zero
     * height.
     */
    protected int getStatusBarHeight() {
        Context context = getContext();
        return (context != null) ? ScreenUtil.getStatusBarHeight(context) : 0;
    }

    protected void hideDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.hide();
    }

    /**
     * enableBackground goes first so that any startTask from loadData runs on the executor.
     * loadData runs before showLoadingDialog, so loadingDialog can be null inside it. An exception
     * skips the remaining steps and is only printed.
     */
    protected void initAll() {
        try {
            enableBackground();
            initData();
            initViews();
            loadData();
            showLoadingDialog();
            onAfterInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as initAll, then startTask(type). A failure in any step prevents the task and is
     * also sent to the crash logger.
     */
    protected void initAndStartTask(int type) {
        try {
            enableBackground();
            initData();
            initViews();
            loadData();
            showLoadingDialog();
            onAfterInit();
            startTask(type);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.CrashLogger.report(e);
        }
    }

    protected void onAfterInit() {
    }

    /**
     * Creates the dialog and sets its text without showing it; showDialog shows it. Creation
     * errors are printed and leave loadingDialog unchanged.
     */
    protected void showLoadingDialog() {
        try {
            loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.setMessage("loading...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void requestLocation() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        LocationRequester.requestLocation(context, true, this);
    }

    /**
     * Runs the task on a pool thread at background priority when enableBackground has been called,
     * otherwise synchronously on the caller's thread.
     */
    protected void startTask(final int type) {
        if (backgroundEnabled) {
            AppExecutors.getExecutor().execute(() -> runBackgroundTask(type));
        } else {
            doInBackground(type);
        }
    }

    /**
     * Routes by what: below 0 goes to handleErrorMessage; 0 is dropped; above 0 calls
     * dataHandler.onDataLoaded, then onMessage. For example, onRequestError's message (what -1,
     * obj the error code) ends in dataHandler.onDataError. Subclass exceptions are printed, not
     * rethrown.
     */
    private void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what < 0) {
            try {
                handleErrorMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (msg.what == 0) {
            return;
        }
        try {
            if (dataHandler != null) {
                dataHandler.onDataLoaded();
            }
            onMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected BusinessFilter dataHandler;

    /**
     * Not assigned in this class; subclasses with a title bar set it.
     */
    protected TopTitleView titleView;

    protected CustomLoadingBar loadingBar;

    protected LoadingDialog loadingDialog;

    @Override
    public void onResponse(Object type, Object position) {
        // Drops the answer when the activity is gone or finishing, or when the fragment is being
        // removed or detached; otherwise posts it to the UI thread.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (FileUriHelper.isActivityAlive(activity)) {
            return;
        }
        if (activity.isFinishing() || isRemoving() || isDetached()) {
            return;
        }
        activity.runOnUiThread(() -> dispatchToUi(type, position));
    }
    protected void dispatchToUi(Object type, Object position) {
        onResponseUi(type, position);
    }

    /** The answer, on the UI thread; subclasses override dispatchToUi (public or protected) or this. */
    protected void onResponseUi(Object type, Object position) {
    }

    /** A failed request (ResponseCallback.onResult): dispatchFailure on the UI thread, as answers go to dispatchToUi. */
    @Override
    public void onError(Object code, Object tag) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !isRemoving() && !isDetached()) {
            activity.runOnUiThread(() -> dispatchFailure(code, tag));
        }
    }

    /** The failure, on the UI thread. */
    protected void dispatchFailure(Object code, Object tag) {
    }

    /**
     * Only changes an existing dialog; before showLoadingDialog has run this does nothing.
     */
    public void setLoadingText(String text) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(text);
        }
    }

    /**
     * Acts only on API 23 and later. Both branches keep LAYOUT_FULLSCREEN, so content draws under
     * the status bar; light adds LIGHT_STATUS_BAR for dark icons. The call replaces the decor
     * view's whole flag set, so any system UI flags set earlier are cleared.
     */
    protected void setStatusBarLight(boolean light) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            Window window = getActivity().getWindow();
            if(window != null) {
                if(light) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

            }
        }
    }

    protected abstract void doInBackground(int type);

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void onMessage(Message msg);

    protected void handleErrorMessage(Message msg) {
        if (dataHandler != null) {
            dataHandler.onDataError(msg.obj);
        }
    }

    @Deprecated
    protected void showLoadingStateNoText(int dataCount, boolean filterResultEmpty) {
        showLoadingState(dataCount, filterResultEmpty, null);
    }

    /**
     * The dialog is made cancelable each time it is shown. If loadingDialog is still null or
     * showing fails, the exception is swallowed and nothing appears.
     */
    protected void showDialog() {
        try {
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    @Deprecated
    protected void showLoadingState(int dataCount, boolean filterResultEmpty, @Nullable String errMsg) {
        if (loadingBar != null) {
            loadingBar.handleLoadResult(dataCount, filterResultEmpty, errMsg);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogKt.logDebug("BaseFragment.onActivityCreated:");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 23000 retries the location request, whatever its result
        // code.
        if (requestCode == 23000) {
            requestLocation();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogKt.logDebug("BaseFragment.onViewCreated:");
        // Without a layout id passed to Fragment's constructor, the default returns no view, so
        // subclasses supply it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFailure(@NonNull Exception e) {

    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 23000 checks only the first grant result; an empty array, as after a cancelled
        // prompt, does nothing.
        if (requestCode == 23000) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
            }
        } else if (requestCode == 21004) {
            // Code 21004 pairs permissions with results up to the shorter array and requests
            // location once for each granted ACCESS_FINE_LOCATION entry.
            final int length = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < length; i++) {
                final String permission = permissions[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        requestLocation();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onRequestCanceled(Object o) {

    }

    @Override
    public void onLocation(Location location) {
        // Stores latitude and longitude through SharedSettings; skipped once the fragment is
        // detached.
        Context context = getContext();
        if (context == null) {
            return;
        }
        Coordinates coordinates = new Coordinates();
        coordinates.setLat(location.getLatitude());
        coordinates.setLon(location.getLongitude());
        SharedSettings.saveGpsCoordinates(context, coordinates);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        resumed = isVisibleToUser;
    }

    @Override
    public void onRequestError(Object errorCode, Object type) {
        // Sent through handler so that the error is handled on the handler's thread, whatever
        // thread reported it. refreshing is then cleared so that a new refresh can start.
        Message msg = handler.obtainMessage();
        msg.what = -1;
        msg.obj = errorCode;
        handler.sendMessage(msg);
        clearRefreshing();
    }

    private void runBackgroundTask(int type) {
        // The priority change stays with the pool thread for any later task it runs.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        doInBackground(type);
    }

    public void enableBackground() {
        backgroundEnabled = true;
    }

    public void clearRefreshing() {
        refreshing = false;
    }

    /**
     * Set by markRefreshing, read by isRefreshing, and cleared by clearRefreshing or a request
     * error; subclasses can use it to skip overlapping refreshes.
     */
    protected boolean refreshing = false;

    public boolean isRefreshing() {
        return refreshing;
    }

    public void markRefreshing() {
        refreshing = true;
    }

    public void onResultCanceled() {

    }

    public void onResultOk() {

    }

    /**
     * Registered in a field initializer because registration must happen before the fragment is
     * created; only RESULT_OK and RESULT_CANCELED reach a hook.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                handleActivityResult(result);
            }
    );
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            onResultOk();
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            onResultCanceled();
        }
    }
}
