/*
 * Reply to a subarea page request: an ApiResponse whose serializable payload holds that page's
 * DisclosureItem list and a numeric total.
 */
package disclosure2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.disclosure.DisclosureItem;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class ListResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;
	
	public static class SubareaData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * An int defaulting to 0, so a reply without total reads as zero, not as null or the empty
		 * string used by the other list replies.
		 */
		private int total = 0;
		private List<DisclosureItem> data = new ArrayList<DisclosureItem>();
		public List<DisclosureItem> getData() {
			return data;
		}
		public int getTotal() {
			return total;
		}
		public void setData(List<DisclosureItem> data) {
			this.data = data;
		}
		
		public void setTotal(int total) {
			this.total = total;
		}
		
	}

	/**
	 * Null until setResponseData runs; callers must check it before reading data or total.
	 */
	private SubareaData responseData;

	public SubareaData getResponseData() {
		return responseData;
	}

	public void setResponseData(SubareaData responseData) {
		this.responseData = responseData;
	}
}
