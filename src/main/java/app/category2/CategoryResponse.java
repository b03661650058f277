/*
 * Holds the decoded reply of the category list call, where the response data wraps a list of
 * ChannelCategory entries. Both levels are Serializable with a fixed serialVersionUID of 1.
 */
package app.category2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.category.ChannelCategory;

import java.io.Serializable;
import java.util.List;

public class CategoryResponse extends ApiResponse {
	
	private static final long serialVersionUID = 1L;
	private CategoryListData responseData;

	public CategoryListData getResponseData() {
		return responseData;
	}
	public void setResponseData(CategoryListData responseData) {
		this.responseData = responseData;
	}
	public static class CategoryListData implements Serializable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Stays null until setCategories is called, since no empty default is created.
		 */
		private List<ChannelCategory> categories;

		
		public List<ChannelCategory> getCategories() {
			return categories;
		}
		public void setCategories(List<ChannelCategory> categories) {
			this.categories = categories;
		}
		
	}

}
