/*
 * Reply to an info request: an ApiResponse whose serializable payload holds a DisclosureInfo.
 */
package disclosure2;

import java.io.Serializable;

import app.disclosure.DisclosureInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class InfoResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;
	
	public static class InfoData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Same DisclosureInfo type that addDisclosure sends; it has no default, so it is null
		 * until set.
		 */
		private DisclosureInfo disclosure;
		
		public DisclosureInfo getDisclosure() {
			return disclosure;
		}
		
		public void setDisclosure(DisclosureInfo disclosure) {
			this.disclosure = disclosure;
		}
	}
	
	private InfoData responseData;
	
	public InfoData getResponseData() {
		return responseData;
	}
	
	public void setResponseData(InfoData responseData) {
		this.responseData = responseData;
	}
}
