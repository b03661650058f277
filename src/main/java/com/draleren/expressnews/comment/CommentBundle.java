package com.draleren.expressnews.comment;

import java.io.Serializable;

/**
 * What the comment image preview needs besides the comments themselves (the "Comment.Bundle"
 * extra): the picture to start at, the comment and the page it belongs to, and how the preview
 * behaves (a detail page's comments, a single product's, only the pictures).
 */
public class CommentBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The picture the pager opens at. */
    public int pagerPosition;
    /** Opened from a detail page's comment list (its own comments are the ones to browse). */
    public boolean isDetail;
    /** The comments belong to a single product (resource type "sp"). */
    public boolean isSpDeal;
    public String mCommentId;
    /** The comment's resource type (deal, sp, post, ...). */
    public String mType;
    public String resId;
    public String spId;
    /** The id of the page's comment events, so the preview's changes reach that page. */
    public int mEventId;
    /** Whether the preview loads the comment's pictures itself instead of using the ones given. */
    public boolean reqeuestImg = true;
    /** Show the pictures only, without the comment's text, likes and reply bar. */
    public boolean onlyPreviewImage;
}
