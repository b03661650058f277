/*
 * Callback that reports a selected integer index through onSelect.
 */
package app.callback;

public interface IndexListener {
    void onSelect(int index);
}
