/*
 * Pair of methods that add a TouchInterceptor to an implementer's listeners and remove it again.
 */
package app.callback;

public interface TouchListenerRegistry {

    void registerMyOnTouchListener(TouchInterceptor touchInterceptor);

    void unregisterMyOnTouchListener(TouchInterceptor touchInterceptor);
}
