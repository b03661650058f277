/*
 * Groups one comment thread for display: an optional pinned comment and in-reply comment, locally
 * held comments, and a paged list of related comments with its total.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 整个评论分为两部分
 * topComment - 置顶评论
 * nativeComments - 本地评论，本地已经存在的评论
 */
public class CommentGroup implements Serializable
{
    public String id;
    public CommentView topComment;
    public CommentView inreplyComment;
    public ArrayList<CommentView> nativeComments;
    public ArrayList<CommentView> related;
    public int relatedTotal = 0;
    public int currentPageNum = 1;

    /**
     * Returns 0 when related is null, so callers can size lists before any related comments are
     * set.
     */
    public int getRelatedListSize() {
        return related == null ? 0 : related.size();
    }
}
