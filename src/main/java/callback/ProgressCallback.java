package callback;

/**
 * How a payment page asks its host screen for a loading state: show it with a message, hide it,
 * and finish the screen once the order is done.
 */
public interface ProgressCallback {
    void showMessage(String msg);

    void hideLoading();

    void onFinish();
}
