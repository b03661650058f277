/*
 * Reply to an add request: an ApiResponse carrying a serializable payload with the new id, a
 * repeat flag and a Deal kept in repeatData.
 */
package disclosure2;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import deal.Deal;

public class AddResponse extends ApiResponse {
	public static class AddResponseData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Defaults to the empty string, so getId returns null only if setId was given null.
		 */
		private String id = "";
		private boolean repeat;
		private Deal repeatData;

		public String getId() {
			return id;
		}

		public Deal getRepeatData() {
			return repeatData;
		}

		public boolean isRepeat() {
			return repeat;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setRepeat(boolean repeat) {
			this.repeat = repeat;
		}

		public void setRepeatData(Deal repeatData) {
			this.repeatData = repeatData;
		}

	}

	private static final long serialVersionUID = 1L;
	/**
	 * Has no initializer and stays null until setResponseData runs, so callers must check it
	 * before reading the payload.
	 */
	private AddResponseData responseData;

	public AddResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(AddResponseData responseData) {
		this.responseData = responseData;
	}

}
