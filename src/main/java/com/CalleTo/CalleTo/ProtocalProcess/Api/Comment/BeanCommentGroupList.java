/*
 * Response model for the grouped comment list that APIComment.getList requests. The outer bean
 * holds one ResponseData with the comment and group counts, the list of CommentGroup items, and a
 * related ResourceAd, LocalDeal and DealDetail. The classes only store and hand back these values
 * through getters and setters and compute nothing.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Resource.ResourceAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanCommentGroupList extends BaseBean{

	private ResponseData responseData;

	public ResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(ResponseData responseData) {
		this.responseData = responseData;
	}

	/**
	 * ResponseData is Serializable, so Java serialization of it succeeds only if CommentGroup,
	 * ResourceAd, LocalDeal and DealDetail are serializable too.
	 */
	public static class ResponseData implements Serializable{

		private int commentNum;
		private int groupNum;
		private ArrayList<CommentGroup> comments;
		private ResourceAd res;
		private LocalDeal local;
		private DealDetail deal;

		public int getCommentNum() {
			return commentNum;
		}

		public void setCommentNum(int commentNum) {
			this.commentNum = commentNum;
		}

		public int getGroupNum() {
			return groupNum;
		}

		public void setGroupNum(int groupNum) {
			this.groupNum = groupNum;
		}

		public ArrayList<CommentGroup> getComments() {
			return comments;
		}

		public void setComments(ArrayList<CommentGroup> comments) {
			this.comments = comments;
		}

		public ResourceAd getRes() {
			return res;
		}

		public void setRes(ResourceAd res) {
			this.res = res;
		}

		public LocalDeal getLocal() {
			return local;
		}

		public void setLocal(LocalDeal local) {
			this.local = local;
		}

		public DealDetail getDeal() {
			return deal;
		}

		public void setDeal(DealDetail deal) {
			this.deal = deal;
		}

	}

}
