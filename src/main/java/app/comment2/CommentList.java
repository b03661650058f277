/*
 * Carries one page of comment data as a serializable bean: flags for image, lottery and
 * forbidden-comment states, several counts, separate hot and new comment lists, and a free-form
 * result map. It has no logic of its own; each field is read and written through a getter or
 * setter, with booleans exposed as isX accessors.
 */
package app.comment2;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CommentList implements Serializable {

    private boolean hasImageComment;
    private boolean hasLotteryComment;
    /**
     * Counts are stored apart from the lists; nothing here keeps commentTotalNum or
     * hotCommentTotalNum in step with the list sizes.
     */
    private int commentTotalNum;
    private int commentNewNum;
    private boolean forbidComment;
    private boolean hotCommentPribeNex;
    private int hotCommentTotalNum;
    /**
     * Both lists stay null until set, so callers must check before iterating.
     */
    private List<Comment> hotCommentList;
    private List<Comment> newCommentList;
    /**
     * Values are typed as Object, so readers must cast each entry themselves.
     */
    private Map<String, Object> resInfo;

    public int getCommentNewNum() {
        return commentNewNum;
    }

    public int getCommentTotalNum() {
        return commentTotalNum;
    }

    public List<Comment> getHotCommentList() {
        return hotCommentList;
    }

    public int getHotCommentTotalNum() {
        return hotCommentTotalNum;
    }

    public List<Comment> getNewCommentList() {
        return newCommentList;
    }

    public Map<String, Object> getResInfo() {
        return resInfo;
    }

    public boolean isForbidComment() {
        return forbidComment;
    }

    public boolean isHasImageComment() {
        return hasImageComment;
    }

    public boolean isHasLotteryComment() {
        return hasLotteryComment;
    }

    public boolean isHotCommentPribeNex() {
        return hotCommentPribeNex;
    }

    public void setCommentNewNum(int commentNewNum) {
        this.commentNewNum = commentNewNum;
    }

    public void setCommentTotalNum(int commentTotalNum) {
        this.commentTotalNum = commentTotalNum;
    }

    public void setForbidComment(boolean forbidComment) {
        this.forbidComment = forbidComment;
    }

    public void setHasImageComment(boolean hasImageComment) {
        this.hasImageComment = hasImageComment;
    }

    public void setHasLotteryComment(boolean hasLotteryComment) {
        this.hasLotteryComment = hasLotteryComment;
    }

    public void setHotCommentList(List<Comment> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public void setHotCommentPribeNex(boolean hotCommentPribeNex) {
        this.hotCommentPribeNex = hotCommentPribeNex;
    }

    public void setHotCommentTotalNum(int hotCommentTotalNum) {
        this.hotCommentTotalNum = hotCommentTotalNum;
    }

    public void setNewCommentList(List<Comment> newCommentList) {
        this.newCommentList = newCommentList;
    }

    public void setResInfo(Map<String, Object> resInfo) {
        this.resInfo = resInfo;
    }
}
