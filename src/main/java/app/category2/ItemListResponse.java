/*
 * Holds a reply whose data is an ArrayList of CategoryGroup items, reached through getResponseData
 * and then getItems.
 */
package app.category2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

import app.category.CategoryGroup;

public class ItemListResponse extends ApiResponse {
	private ItemListData responseData;

	public ItemListData getResponseData() {
		return responseData;
	}

	public void setResponseData(ItemListData responseData) {
		this.responseData = responseData;
	}
	
	public static class ItemListData implements Serializable{
		/**
		 * Null until setItems runs, so callers must check both responseData and items before use.
		 */
		private ArrayList<CategoryGroup> items;

		public ArrayList<CategoryGroup> getItems() {
			return items;
		}

		public void setItems(ArrayList<CategoryGroup> items) {
			this.items = items;
		}
		
	}
}
