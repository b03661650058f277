/*
 * Serializable pair of a comment and the PribeNex record it refers to, plus a resource type
 * string. Fields are public and also have accessors; nothing checks that they belong together.
 */
package app.comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import java.io.Serializable;

public class PribeNexCommentItem implements Serializable {

  public Comment comment;

  public PribeNex resData;

  /** 资源类型 */
  public String resType;

  public Comment getComment() {
    return comment;
  }

  public PribeNex getResData() {
    return resData;
  }

  public String getResType() {
    return resType;
  }

  public void setComment(Comment comment) {
    this.comment = comment;
  }

  public void setResData(PribeNex resData) {
    this.resData = resData;
  }

  public void setResType(String resType) {
    this.resType = resType;
  }

}
