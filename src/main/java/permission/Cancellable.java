/*
 * Single-method contract for anything whose pending work can be cancelled.
 */
package permission;

public interface Cancellable {
    void cancel();
}
