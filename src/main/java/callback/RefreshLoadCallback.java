package callback;

/** A list's loading view asks its page to load again (its retry button). */
public interface RefreshLoadCallback {
    void onReload();
}
