/*
 * A Cancellable that can also be started through execute.
 */
package permission;

public interface CancellableTask extends Cancellable {
    void execute();
}
