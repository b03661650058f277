/*
 * Reply to a paged disclosure list: an ApiResponse whose serializable payload holds that page's
 * DisclosureItem entries and a total.
 */
package disclosure2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.disclosure.DisclosureItem;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class DisclosureListResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;
	
	public static class ListData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * total is kept as text here, while ListResponse keeps its total as an int. Both fields
		 * have defaults, so the getters return non-null values before any setter runs.
		 */
		private String total = "";
		private List<DisclosureItem> data = new ArrayList<DisclosureItem>();
		public List<DisclosureItem> getData() {
			return data;
		}
		public String getTotal() {
			return total;
		}
		public void setData(List<DisclosureItem> data) {
			this.data = data;
		}
		
		public void setTotal(String total) {
			this.total = total;
		}
		
	}

	/**
	 * Null until set; callers must check it before reading data or total.
	 */
	private ListData responseData;

	public ListData getResponseData() {
		return responseData;
	}

	public void setResponseData(ListData responseData) {
		this.responseData = responseData;
	}
}
