/*
 * Reply type that getCategories in SingleProductService passes to send; its payload,
 * CategoryListData, carries two category lists and a showWelcome flag.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model4.Category;

public class AreaCategoriesResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;
	
	private CategoryListData responseData;
	
	public CategoryListData getResponseData() {
		return responseData;
	}

	public void setResponseData(CategoryListData responseData) {
		this.responseData = responseData;
	}

	/**
	 * Nested payload; both lists hold Category and nothing here links or merges them.
	 */
	public static class CategoryListData implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private boolean showWelcome = false;
		/**
		 * Both lists start empty rather than null, so a fresh instance can be iterated at once;
		 * the setters accept null and drop that guarantee.
		 */
		private List<Category> categories = new ArrayList<>();
		private List<Category> data = new ArrayList<>();

		public List<Category> getCategories() {
			return categories;
		}
		
		public List<Category> getData() {
			return data;
		}

		public boolean isShowWelcome() {
			return showWelcome;
		}

		public void setCategories(List<Category> categories) {
			this.categories = categories;
		}

		public void setData(List<Category> data) {
			this.data = data;
		}

		public void setShowWelcome(boolean showWelcome) {
			this.showWelcome = showWelcome;
		}

	}

}
