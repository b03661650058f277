package app.ui;

/**
 * What a list's footer or a dialog calls back when the user asks for more: adapters call
 * onLoadMore(), footers and dialogs call onAction(). A screen implements either one; loading more
 * runs the screen's action when it only implements onAction().
 */
public interface ActionCallback {
    default void onAction() {
    }

    default void onLoadMore() {
        onAction();
    }
}
