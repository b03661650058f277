/*
 * Callback that receives an integer progress value through onProgress.
 */
package app.callback;

public interface ProgressListener {

    void onProgress(int progress);
}
