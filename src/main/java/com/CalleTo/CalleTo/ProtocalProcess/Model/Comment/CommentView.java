/*
 * Serializable full view of one comment, with its content, resource, author info and like count.
 * It can also hold a nested reply of the same type, forming a chain.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 完整的评论view, 包括本评论的作者信息、回复信息及其对应信息
 */

public class CommentView implements Serializable {

    public String id;
    public String resId;
    public String msg;
    public String source;
    public String fMid;
    public String time;
    public String replyTo;
    public String type;
    public String state;
    public int likeNum;
    public String rootId;
    /**
     * Unlike the public fields, the like and pinned flags are private and read and written only
     * through their get and set pairs.
     */
    private boolean isLike;//是否已赞过
    private boolean isTop;
    public ArrayList<String> images;
    public UserBaseInfo author;
    /**
     * Same type as this class, so a reply chain ends at the first view whose replyComment is null.
     */
    public CommentView replyComment;

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
    public boolean getIsLike() {
        return this.isLike;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }
    public boolean getIsTop() {
        return this.isTop;
    }
}
