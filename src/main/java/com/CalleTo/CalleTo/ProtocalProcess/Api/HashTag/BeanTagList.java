/*
 * Holds the reply for a tag list: its responseData carries a list of hot tags and one tag group.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.DmGroupTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.DmHotTag;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanTagList extends BaseBean {

	private ResponseData responseData;

	public ResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(ResponseData responseData) {
		this.responseData = responseData;
	}

	/**
	 * ResponseData is Serializable, so a parsed reply can be put into an Intent or Bundle.
	 */
	public static class ResponseData implements Serializable {
		private ArrayList<DmHotTag> tags;
		private DmGroupTag tagGroup;

		public ArrayList<DmHotTag> getTags() {
			return tags;
		}

		public void setTags(ArrayList<DmHotTag> tags) {
			this.tags = tags;
		}

		public DmGroupTag getTagGroup() {
			return tagGroup;
		}

		public void setTagGroup(DmGroupTag tagGroup) {
			this.tagGroup = tagGroup;
		}

	}

}
