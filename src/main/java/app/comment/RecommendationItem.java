/*
 * Serializable pair of a comment and the business info it refers to, plus a resource type string.
 * Fields are public and also have accessors; nothing checks that they match.
 */
package app.comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;

import java.io.Serializable;

public class RecommendationItem implements Serializable {
  public Comment comment;
  public BusinessInfo resData;
  /**
   * No allowed values are defined or checked in this class.
   */
  public String resType;

  public Comment getComment() {
    return comment;
  }

  public BusinessInfo getResData() {
    return resData;
  }

  public String getResType() {
    return resType;
  }

  public void setComment(Comment aComment) {
    comment = aComment;
  }

  public void setResData(BusinessInfo aBusinessInfo) {
    resData = aBusinessInfo;
  }

  public void setResType(String aResType) {
    resType = aResType;
  }
}
