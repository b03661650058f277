/*
 * Serializable container for one comment thread: the top comment, its replies and the paging state
 * used to load more of them. Paging starts at page 1 with more replies assumed and a total of 0,
 * sorted by SORT_ASC until changed. For ROOT_DATA nodes, CommentTreeNode.canReply reads topComment
 * here, so it must be set before that call.
 */
package app.comment;

import java.io.Serializable;
import java.util.List;

import app.model4.ProductDetail2;

/**
 * 评论根节点
 *
 */
public class CommentThread implements Serializable {

  /** 
   * 订单显示状态
   */
  public static class OrderShowInfo implements Serializable {
    /**
     * Public field with an accessor pair, so code can read it either way.
     */
    public boolean hasAnnounced;

    public boolean isHasAnnounced() {
      return hasAnnounced;
    }

    public void setHasAnnounced(boolean hasAnnounced) {
      this.hasAnnounced = hasAnnounced;
    }
  }

  public final static String SORT_ASC = "asc";

  public final static String SORT_DESC = "desc";

  @Deprecated
  public List<Comment> nativeComments;

  @Deprecated
  public List<Comment> nativeInReplyComments;

  public String id;
  public boolean isWinner;

  /**
   * Starts at 1, the first page of replies.
   */
  public int currentPageNum = 1;

  public Comment inreplyComment;

  public List<Comment> related;

  /**
   * Assumed true until a load reports otherwise.
   */
  public boolean hasMoreRelated = true;

  public int relatedTotal = 0;

  /**
   * Holds SORT_ASC or SORT_DESC; nothing here checks the value.
   */
  public String sortOrder = SORT_ASC;

  public ProductDetail2 singleProductVo;

  public Comment topComment;

  public List<Comment> topRelatedComments;

  public OrderShowInfo orderShow;

  public OrderShowInfo getOrderShow() {
    return orderShow;
  }

  public void setOrderShow(OrderShowInfo orderShow) {
    this.orderShow = orderShow;
  }

}
