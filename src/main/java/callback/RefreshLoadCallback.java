package callback;

/** A list's loading view asks its page to load again (its retry button). */
public interface RefreshLoadCallback {
    /** The retry: loads the page again (reload, unless the page takes the retry here). */
    default void onReload() {
        reload();
    }

    // What a host page asks of a paging list (the explore page): load again from the first page,
    // load the next page, go back to the top and refresh (its tab tapped again), refresh when the
    // shown list went stale (its tab shown again).
    default void reload() {
    }

    default void loadMore() {
    }

    default void scrollToTopAndRefresh() {
    }

    default void checkAutoRefresh() {
    }
}
