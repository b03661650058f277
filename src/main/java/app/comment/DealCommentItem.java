/*
 * Serializable pair of a comment and the deal-with-store record it refers to, plus a resource type
 * string. Fields are public and also have accessors; nothing links or checks them.
 */
package app.comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;

import java.io.Serializable;

public class DealCommentItem implements Serializable {
  public Comment comment;
  public DealWithStore resData;
  /**
   * Free-form string; no values are defined or checked here.
   */
  public String resType;

  public Comment getComment() {
    return comment;
  }

  public DealWithStore getResData() {
    return resData;
  }

  public String getResType() {
    return resType;
  }

  public void setComment(Comment aComment) {
    comment = aComment;
  }

  public void setResData(DealWithStore aDealWithStore) {
    resData = aDealWithStore;
  }

  public void setResType(String aResType) {
    resType = aResType;
  }
}
