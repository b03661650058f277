/*
 * Extends ProductDetail2 with the extra data a full product detail view holds: categories, a share
 * block, comment threads with their counts, articles, deals and an editor recommendation. The
 * fields are public and also have getters and setters, so they can be read or written either way
 * with the same effect.
 */
package app.model4;

import app.category.Category2;
import app.comment.CommentThread;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import java.util.ArrayList;

public class ProductDetail extends ProductDetail2 {

    /**
     * categories, postAndGuideList, dealList and editorRecommend have no default, so each is null
     * until set. Check them before iterating or reading.
     */
    public ArrayList<Category2> categories;
    /** The product's share block (mini program, description), as the detail screen shares it. */
    public app.auth.ShareContent2 share;
    /**
     * Starts at -1, so an instance whose count was never set can be told apart from one that was
     * set to 0.
     */
    public int displayCommentCount = -1;

    /**
     * Both comment thread lists start empty rather than null. groupNum and hotGroupNum are
     * separate stored numbers that are never derived from these lists' sizes.
     */
    public ArrayList<CommentThread> hotCommentGroups = new ArrayList<>();
    public int groupNum;
    public int hotGroupNum;
    public ArrayList<CommentThread> commentGroups = new ArrayList<>();
    public ArrayList<Article> postAndGuideList;
    public ArrayList<DealSummary> dealList;
    public String editorRecommend;

    public ArrayList<Category2> getCategories() {
        return categories;
    }

    public ArrayList<CommentThread> getCommentGroups() {
        return commentGroups;
    }

    public ArrayList<DealSummary> getDealList() {
        return dealList;
    }

    public int getDisplayCommentCount() {
        return displayCommentCount;
    }

    public String getEditorRecommend() {
        return editorRecommend;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public ArrayList<CommentThread> getHotCommentGroups() {
        return hotCommentGroups;
    }

    public int getHotGroupNum() {
        return hotGroupNum;
    }

    public ArrayList<Article> getPostAndGuideList() {
        return postAndGuideList;
    }

    public void setCategories(ArrayList<Category2> categories) {
        this.categories = categories;
    }

    public void setCommentGroups(ArrayList<CommentThread> commentGroups) {
        this.commentGroups = commentGroups;
    }

    public void setDealList(ArrayList<DealSummary> dealList) {
        this.dealList = dealList;
    }

    public void setDisplayCommentCount(int displayCommentCount) {
        this.displayCommentCount = displayCommentCount;
    }

    public void setEditorRecommend(String editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setHotCommentGroups(ArrayList<CommentThread> hotCommentGroups) {
        this.hotCommentGroups = hotCommentGroups;
    }

    public void setHotGroupNum(int hotGroupNum) {
        this.hotGroupNum = hotGroupNum;
    }

    public void setPostAndGuideList(ArrayList<Article> postAndGuideList) {
        this.postAndGuideList = postAndGuideList;
    }
}
