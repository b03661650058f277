/*
 * Three comment-row callbacks, for item, like and shrink clicks, each carrying the position and
 * the node.
 */
package com.mb.library.ui.core.internal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;

public interface CommentNodeClickListener {
	void onCommentNodeItemClicked(int position, CommentNode node);
	void onCommentNodeLikeClicked(int position, CommentNode node);
    void onCommentNodeShrinkClicked(int position, CommentNode node);
}
