/*
 * Pairs a Comment with a result payload and a string type label, kept serializable with plain
 * accessors.
 */
package app.comment2;

import java.io.Serializable;

public class CommentReply implements Serializable{

    private Comment comment;

    /**
     * Typed as Object, so callers must cast it before use; nothing here ties its class to resType.
     */
    private Object resData;

    private String resType;

    public Comment getComment() {
        return comment;
    }

    public Object getResData() {
        return resData;
    }

    public String getResType() {
        return resType;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setResData(Object resData) {
        this.resData = resData;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }
}
