package app.lifecycle;

/**
 * Releases the resources held by the instance.
 */
public interface Disposable {
    /**
     * Releases the resources held by this instance.
     */
    void dispose();
}
