package app.mall;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.draleren.expressnews.local.payment.model.CardEntity;

import java.io.Serializable;

/**
 * Reply of mall/addcard, updatecard, getcard and deletecard: whether the card call succeeded and
 * the card it touched (absent on delete).
 */
public class CardResponse extends ApiResponse {

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private boolean success;
        private CardEntity card;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public CardEntity getCard() {
            return card;
        }

        public void setCard(CardEntity card) {
            this.card = card;
        }
    }
}
