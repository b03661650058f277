/*
 * Callback through which a list owner reports that the CommentTreeNode at a given position was
 * added, removed, changed or moved.
 */
package app.callback;

import app.comment.CommentTreeNode;

public interface ItemChangeListener {
    /**
     * 通知监听器指定位置的节点已经添加
     */
    void onItemAdded(int position, CommentTreeNode commentTreeNode);

    /**
     * 通知监听器指定位置的节点已经移除
     */
    void onItemRemoved(int position, CommentTreeNode commentTreeNode);

    /**
     * 通知监听器指定位置的节点已经更改
     */
    void onItemChanged(int position, CommentTreeNode commentTreeNode);

    /**
     * 通知监听器指定位置的节点已经移动
     */
    void onItemMoved(int position, CommentTreeNode commentTreeNode);


}
