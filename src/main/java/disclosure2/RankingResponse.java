/*
 * Reply to a ranking request: an ApiResponse whose serializable payload wraps an ArrayList of
 * RankItem entries.
 */
package disclosure2;

import java.io.Serializable;
import java.util.ArrayList;

import app.disclosure.RankItem;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class RankingResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;
	public static class RankingData implements Serializable {
		

		private static final long serialVersionUID = 1L;
		/**
		 * Starts empty and is handed out by reference; setData replaces it with the caller's list
		 * without copying.
		 */
		private ArrayList<RankItem> data = new ArrayList<RankItem>();

		public ArrayList<RankItem> getData() {
			return data;
		}

		public void setData(ArrayList<RankItem> data) {
			this.data = data;
		}
		
	}

	/**
	 * Null until set.
	 */
	private RankingData responseData;

	public RankingData getResponseData() {
		return responseData;
	}

	public void setResponseData(RankingData responseData) {
		this.responseData = responseData;
	}

}
