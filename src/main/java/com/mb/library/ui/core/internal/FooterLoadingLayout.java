package com.mb.library.ui.core.internal;

import android.content.Context;
import android.content.res.TypedArray;

import com.draleren.expressnews.more.set.SetUtils;
import com.mb.library.ui.widget.PullToRefreshBase;

/**
 * The footer of a paged list: the loading layout with the pull-up labels; refreshing() while the
 * next page loads, reset() after, showNoMore() once the list is complete and setEmpty(text) for a
 * message (a failure to tap for a retry).
 */
public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context, PullToRefreshBase.RefreshMode mode, TypedArray attrs) {
        super(context, mode == null ? PullToRefreshBase.Mode.PULL_UP_TO_REFRESH : mode.toMode(), attrs);
    }

    /** The list has no more pages. */
    public void showNoMore() {
        setEmpty(SetUtils.isSetChLanguage(getContext()) ? "列表加载完毕" : "Loaded");
    }
}
