/*
 * Serializable pair of a comment and the product detail it refers to, plus a resource type string.
 * Fields are public and also have accessors, with no validation.
 */
package app.comment;

import java.io.Serializable;

import app.model4.ProductDetail2;

public class ProductCommentItem implements Serializable {
	public Comment comment;
	public ProductDetail2 resData;
	/** 资源类型 */
	public String resType;
	public Comment getComment() {
		return comment;
	}
	public ProductDetail2 getResData() {
		return resData;
	}
	public String getResType() {
		return resType;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
	public void setResData(ProductDetail2 resData) {
		this.resData = resData;
	}
	public void setResType(String resType) {
		this.resType = resType;
	}

}
