/*
 * Reply to a detail request: an ApiResponse whose serializable payload holds one DisclosureItem.
 */
package disclosure2;

import java.io.Serializable;

import app.disclosure.DisclosureItem;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class DetailResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;

	public static class DetailData implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private DisclosureItem disclosure;

		public DisclosureItem getDisclosure() {
			return disclosure;
		}

		public void setDisclosure(DisclosureItem disclosure) {
			this.disclosure = disclosure;
		}
	}
	

	/**
	 * Null until setResponseData is called; the inner disclosure can also be null if it was never
	 * set.
	 */
	private DetailData responseData;

	public DetailData getResponseData() {
		return responseData;
	}

	public void setResponseData(DetailData responseData) {
		this.responseData = responseData;
	}


}
