/*
 * Functional callback reporting a selected position and its item, so a lambda can implement it.
 */
package app.callback;

@FunctionalInterface
public interface ValueSelectListener {
    void onValueSelected(int position, Object item);
}
