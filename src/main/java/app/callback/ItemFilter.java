/*
 * Predicate telling whether an implementation handles a given integer view type.
 */
package app.callback;

/**
 * 过滤器接口
 */
public interface ItemFilter {
    boolean canHandle(int viewType);
}
