package com.draleren.expressnews.comment;

/**
 * Lets the host activity refresh the list or move the list position after a paged response.
 */
public interface CommentListView {
    void refresh();

    void scrollToPosition(int total);

    /** One comment of the list changed (the payload of a CommentEvent): the list loads again. */
    default void onCommentChanged(Object payload) {
        refresh();
    }
}
