/*
 * Serializable pair of a comment and the article it refers to, plus a resource type string. Fields
 * are public and also have accessors, with no checks on their values.
 */
package app.comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;

public class ShoppingGuideItem implements Serializable {
   public Comment comment;
  public Article resData;
  /** 资源类型 */
  public String resType;
	public Comment getComment() {
		return comment;
	}
	public Article getResData() {
		return resData;
	}
	public String getResType() {
		return resType;
	}
	public void setComment(Comment aComment) {
		comment = aComment;
	}
	public void setResData(Article aReportArticle) {
	  resData = aReportArticle;
	}
	public void setResType(String aResType) {
	  resType = aResType;
	}
	}
