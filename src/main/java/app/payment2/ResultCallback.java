/*
 * Callback hooks for an operation that yields a string result.
 */
package app.payment2;

public interface ResultCallback {

    void onResult(String strResult);

    void onStart();

    void onFinish();
}
