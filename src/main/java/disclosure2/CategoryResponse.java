/*
 * Reply listing channel categories: an ApiResponse whose serializable payload wraps an ArrayList
 * of ChannelCategory.
 */
package disclosure2;

import java.io.Serializable;
import java.util.ArrayList;

import app.category.ChannelCategory;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class CategoryResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;
	public static class CategoryListData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Starts as an empty list, so getData is null only after setData(null); the getter hands
		 * out the live list, not a copy.
		 */
		private ArrayList<ChannelCategory> data = new ArrayList<ChannelCategory>();

		public ArrayList<ChannelCategory> getData() {
			return data;
		}

		public void setData(ArrayList<ChannelCategory> data) {
			this.data = data;
		}

	}

	/**
	 * No initializer, so this is null until it is set.
	 */
	private CategoryListData responseData;

	public CategoryListData getResponseData() {
		return responseData;
	}

	public void setResponseData(CategoryListData responseData) {
		this.responseData = responseData;
	}


}
