/*
 * Base fragment for screens that load data off the UI thread and report back through a Handler. A
 * subclass's setup runs in a fixed order through initData or initAndStartTask. Once
 * enableBackground has been called, startTask runs doInBackground on a pooled background thread.
 * Messages posted to handler with what > 0 reach onMessage, what < 0 reach handleErrorMessage, and
 * what 0 is dropped; answers arriving through onResponse are moved onto the UI thread before
 * dispatchToUi runs. It also asks for the device location after a permission grant or activity
 * result, stores the fix through SharedSettings, and maps load outcomes onto the CustomLoadingBar
 * and toasts.
 */
package com.mb.library.ui.activity;

import app.toast.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.BusinessFilter;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.SharedSettings;

import callback.ResponseCallback;

import app.callback.TitleClickListener;
import app.callback.RefreshListener;

import crash.ErrorReporter;

import app.util2.FileUriHelper;

import executor.AppExecutors;

import app.download.NetworkUtils2;

import app.location.LocationRequester;
import app.location.ResultListener;

public abstract class BaseForSearchFragment extends Fragment implements View.OnClickListener, TitleClickListener, AdapterView.OnItemClickListener, ResponseCallback, RefreshListener, ResultListener {
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
     * messages are handled there, normally the main thread.
     */
    protected final Handler handler = new Handler(this::handleMessageCallback);
    /**
     * Returning false lets the Handler's own handleMessage run after this callback; the base
     * Handler's version does nothing.
     */
    private boolean handleMessageCallback(Message msg) {
        handleMessage(msg);
        return false;
    }

    /**
     * True between onResume and onPause, but setUserVisibleHint also overwrites it, so a pager
     * page that is scrolled away reads false even while its activity is resumed.
     */
    protected boolean resumed = false;
    /**
     * Off until enableBackground is called; while off, startTask runs doInBackground synchronously
     * on the calling thread.
     */
    private boolean backgroundEnabled;

    protected abstract void loadData();

    /**
     * Set by the first onViewCreated and never cleared, so onViewReady runs only once per fragment
     * instance even when the view is rebuilt.
     */
    private boolean viewCreated = false;
    private void runBackgroundTask(int type) {
        // Lowers the priority of the pool thread that runs the task; the setting stays with that
        // thread for any later task it runs.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        doInBackground(type);
    }

    /**
     * Runs setup in a fixed order. Background mode is switched on first so that any startTask
     * issued from loadData goes to the executor. loadData runs before showLoadingDialog, so
     * loadingDialog may still be null while it runs. An exception in any step skips the remaining
     * steps and is only printed.
     */
    protected void initData() {
        try {
            enableBackground();
            initListeners();
            initViews();
            loadData();
            showLoadingDialog();
            onAfterInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as initData, then startTask(type), so the task starts only after listeners and
     * views exist. A failure anywhere skips the task and is sent to the crash logger as well as
     * printed.
     */
    protected void initAndStartTask(int type) {
        try {
            enableBackground();
            initListeners();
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

    /**
     * Empty hook, called after the loading dialog is created and before initAndStartTask starts
     * its task.
     */
    protected void onAfterInit() {
    }

    protected void showLoadingDialog() {
        try {
            // Only creates the dialog and sets its text; nothing here shows it. If creation
            // throws, the exception is printed and loadingDialog keeps its previous value.
            loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.setMessage("loading...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Closes the loading dialog if one is showing. */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns quietly when the fragment is detached. The result comes back through
     * onLocation or onRequestCanceled.
     */
    protected void requestLocation() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        LocationRequester.requestLocation(context, true, this);
    }

    /**
     * With background mode on, doInBackground(type) runs on the AppExecutors pool, so it must not
     * touch views and should report back through handler; otherwise it runs on the caller's thread
     * before startTask returns.
     */
    protected void startTask(final int type) {
        if (backgroundEnabled) {
            AppExecutors.getExecutor().execute(() -> runBackgroundTask(type));
        } else {
            doInBackground(type);
        }
    }

    /**
     * Routes by msg.what: negative values are errors, zero is ignored and positive values count as
     * loaded data. For example, onRequestError sends what -1 with the error code as obj, which
     * ends in dataHandler.onDataError(code). Exceptions from subclass code are printed and
     * swallowed, so the Handler keeps running.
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
            // The filter widget is told that a load succeeded before the subclass sees the data.
            if (dataHandler != null) {
                dataHandler.onDataLoaded();
            }
            onMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional; when set, it is told about every loaded (what > 0) and every error (what < 0)
     * message.
     */
    protected BusinessFilter dataHandler;

    /**
     * Target of showLoadingState; while it is null, that method does nothing.
     */
    protected CustomLoadingBar loadingBar;

    protected LoadingDialog loadingDialog;

    @Override
    public void onResponse(Object type, Object position) {
        // Can be called from any thread. The checks below drop the answer when the fragment no
        // longer has a usable activity, and the rest is posted to the UI thread.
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
    /**
     * Sits between the thread switch and onResponseUi, so a subclass can intercept answers ahead
     * of the default hook.
     */
    protected void dispatchToUi(Object type, Object position) {
        onResponseUi(type, position);
    }

    /** The answer, on the UI thread; subclasses override dispatchToUi (public or protected) or this. */
    protected void onResponseUi(Object type, Object position) {
    }

    protected abstract void doInBackground(int type);

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void onMessage(Message msg);

    /**
     * Default error path: passes the message's obj, which is the error code from onRequestError,
     * on to dataHandler.
     */
    protected void handleErrorMessage(Message msg) {
        if (dataHandler != null) {
            dataHandler.onDataError(msg.obj);
        }
    }

    /**
     * Chooses the loading bar's state from the result. With filterResultEmpty true, dataCount 5
     * gives state 8, and dataCount 0 gives state 2 when connected or 3 when not. Otherwise a
     * non-empty errMsg is toasted. With dataCount > 0 and no errMsg, tip_get_data_fail or
     * tip_connect_fail (by connectivity) is toasted and the bar is hidden; with dataCount 0 the
     * bar again takes state 2 or 3.
     */
    protected void showLoadingState(int dataCount, boolean filterResultEmpty, @Nullable String errMsg) {
        if (loadingBar == null) {
            return;
        }
        if (filterResultEmpty) {
            if (dataCount > 0) {
                loadingBar.setLoadingState(8);
            } else {
                loadingBar.setLoadingState(NetworkUtils2.isConnected(getContext())
                        ? 2
                        : 3);
            }
        } else {
            boolean hasErrMsg = !TextUtils.isEmpty(errMsg);
            if (hasErrMsg) {
                ToastUtils.showBottomCustomToast(errMsg);
            }
            if (dataCount > 0) {
                if (!hasErrMsg) {
                    Context context = getContext();
                    // Skipped when the fragment is detached, since the tip strings need a Context.
                    if (context != null) {
                        ToastUtils.showBottomCustomToast(NetworkUtils2.isConnected(context) ? context.getResources().getString(R.string.tip_get_data_fail) : context.getResources().getString(R.string.tip_connect_fail));
                    }
                }
                loadingBar.hide();
            } else {
                loadingBar.setLoadingState(NetworkUtils2.isConnected(getContext())
                        ? 2
                        : 3);
            }
        }
    }

    /**
     * Same as showLoadingState with no error message, so the errMsg toast never appears.
     */
    protected void showLoading(int dataCount, boolean filterResultEmpty) {
        showLoadingState(dataCount, filterResultEmpty, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogKt.logDebug("BaseFragment.onActivityCreated:");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 23000, whatever its result code, triggers a new location
        // request.
        if (requestCode == 23000) {
            requestLocation();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogKt.logDebug("BaseFragment.onViewCreated:");
        // Fragment's default returns no view unless a layout id was given to its constructor, so
        // subclasses supply the layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Failures reported through ResponseCallback are ignored unless a subclass overrides this.
     */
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
        // For 23000 only the first grant result is checked; an empty array, as after a cancelled
        // prompt, does nothing.
        if (requestCode == 23000) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
            }
        } else if (requestCode == 21004) {
            // For 21004 the two arrays are walked in step up to the shorter length, and each
            // granted ACCESS_FINE_LOCATION entry starts a location request.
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogKt.logDebug("BaseFragment.onViewCreated:");
        super.onViewCreated(view, savedInstanceState);
        if (viewCreated) {
            return;
        }
        viewCreated = true;
        onViewReady(view, savedInstanceState);
    }

    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onRequestCanceled(Object o) {

    }

    @Override
    public void onLocation(Location location) {
        // The fix is saved as a Coordinates latitude/longitude pair through SharedSettings;
        // nothing is saved once the fragment is detached.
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
        // The error goes through handler rather than being handled here, so handleErrorMessage
        // runs on the handler's thread even when the request failed on another thread.
        Message msg = handler.obtainMessage();
        msg.what = -1;
        msg.obj = errorCode;
        handler.sendMessage(msg);
        // Clears refreshing so that a later refresh may start.
        resetRefreshing();
    }

    public void enableBackground() {
        backgroundEnabled = true;
    }

    public void resetRefreshing() {
        refreshing = false;
    }

    /**
     * Cleared by resetRefreshing, and so by onRequestError; nothing in this class sets it to true.
     */
    protected boolean refreshing = false;

    public boolean isViewCreated() {
        return viewCreated;
    }

    public void onResultCanceled() {

    }

    public void onResultOk() {

    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                handleActivityResult(result);
            }
    );
    private void handleActivityResult(ActivityResult result) {
        // Only RESULT_OK and RESULT_CANCELED are mapped to hooks; any other result code is
        // ignored.
        if (result.getResultCode() == Activity.RESULT_OK) {
            onResultOk();
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            onResultCanceled();
        }
    }
}
