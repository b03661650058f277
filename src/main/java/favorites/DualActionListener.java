/*
 * Callback with one method for each outcome of a two-choice prompt.
 */
package favorites;

public interface DualActionListener {

    void onPositive();
    void onNegative();
}
