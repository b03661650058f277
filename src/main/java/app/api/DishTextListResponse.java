/*
 * Carries one page of a dish's user texts. The response's responseData is a TextListBody, which
 * holds the DishInfo and a success flag; both are read through plain getters.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;

import java.io.Serializable;

/**
 * The answer of businessdish/usertextlist: one page of a dish's user texts (the dish with its
 * textsInfo), and whether the request succeeded.
 */
public class DishTextListResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, and callers reach both the dish and the flag through it, so check it first.
     */
    private TextListBody responseData;

    public TextListBody getResponseData() {
        return responseData;
    }

    public void setResponseData(TextListBody responseData) {
        this.responseData = responseData;
    }

    public static class TextListBody implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The dish with its page of textsInfo; it stays null when nothing was set.
         */
        private DishInfo data;
        private boolean success;

        public DishInfo getData() {
            return data;
        }

        public void setData(DishInfo data) {
            this.data = data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
