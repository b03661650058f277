/*
 * Listener with five callbacks, each receiving an int position.
 */
package app.share3;

public interface ProgressListener {
    void onSelected(int position);

    void onRemoved(int position);

    void onUpdated(int position);

    void onMoved(int position);

    void onCleared(int position);
}
