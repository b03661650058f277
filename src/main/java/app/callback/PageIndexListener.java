/*
 * Callback that receives a new integer index through onIndexChanged.
 */
package app.callback;

public interface PageIndexListener {
    void onIndexChanged(int i);
}
