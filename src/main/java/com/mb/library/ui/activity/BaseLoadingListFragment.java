package com.mb.library.ui.activity;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * A list page that loads page by page behind a CustomLoadingBar (the hot comments wall and lists of
 * its kind). initFragment sets the page up in order: the loading bar (initLoadingBar), the list
 * (initRecyclerView), then the first request (requestData). A request marks the page as loading
 * (onStartLoading) so that a second one is ignored until resetLoadState; onDataLoaded and
 * onDataLoadFailed end the load and let the bar show the list, its empty state or the error with
 * its retry button.
 */
public abstract class BaseLoadingListFragment extends BaseRecycleViewFragment {

    private boolean loading;

    protected void initFragment(int type) {
        initLoadingBar();
        initRecyclerView();
        requestData(type);
    }

    /** Finds and sets up loadingBar. */
    protected void initLoadingBar() {
    }

    protected abstract void initRecyclerView();

    protected abstract void requestData(int type);

    protected boolean isLoading() {
        return loading;
    }

    protected void onStartLoading() {
        loading = true;
    }

    protected void resetLoadState() {
        loading = false;
    }

    /** A page came: with no rows at all the bar shows its empty state, else it hides. */
    protected void onDataLoaded(int count, boolean success) {
        resetLoadState();
        CustomLoadingBar bar = loadingBar;
        if (bar != null) {
            bar.handleLoadResultDefault(count, success);
        }
    }

    /**
     * A load failed: with no rows shown the bar shows its full-page state with the retry button;
     * with rows shown it toasts msg (or the failure text) and hides.
     */
    protected void onDataLoadFailed(int count, boolean showError, String msg) {
        resetLoadState();
        CustomLoadingBar bar = loadingBar;
        if (bar != null) {
            if (showError) {
                bar.handleLoadResult(count, false, msg);
            } else {
                bar.dismiss();
            }
        }
    }
}
