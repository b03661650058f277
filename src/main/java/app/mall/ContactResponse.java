/*
 * Response type that both getOrderState and getCartOrderState in MallApi map their replies to. Its
 * payload, ContactData, combines the cs contact fields and wechat with an order's id, state, state
 * description and formatted total amount.
 */
package app.mall;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class ContactResponse extends ApiResponse {
    /**
     * Plain holder with one getter and one setter per field. Every field starts null, so each
     * value shown to a user has to be checked first.
     */
    public static class ContactData implements Serializable{
        private static final long serialVersionUID = 1L;

        /**
         * All eight fields are strings, id included, even though the requests that lead here send
         * the order id as a JSON number.
         */
        private String csEmail;
        private String csPhone;
        private String csTime;
        private String id;
        /**
         * state and stateDesc are stored independently; setting one never changes the other.
         */
        private String state;
        private String stateDesc;
        private String totalAmountDesc;
        private String wechat;

        public String getCsEmail() {
            return csEmail;
        }
        public String getCsPhone() {
            return csPhone;
        }
        public String getCsTime() {
            return csTime;
        }
        public String getId() {
            return id;
        }
        public String getState() {
            return state;
        }
        public String getStateDesc() {
            return stateDesc;
        }
        public String getTotalAmountDesc() {
            return totalAmountDesc;
        }
        public String getWechat() {
            return wechat;
        }

        public void setCsEmail(String csEmail) {
            this.csEmail = csEmail;
        }
        public void setCsPhone(String csPhone) {
            this.csPhone = csPhone;
        }
        public void setCsTime(String csTime) {
            this.csTime = csTime;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setState(String state) {
            this.state = state;
        }
        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }
        public void setTotalAmountDesc(String totalAmountDesc) {
            this.totalAmountDesc = totalAmountDesc;
        }
        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

    }

    /**
     * The whole payload sits behind this single field and is read through getResponseData.
     */
    private ContactData responseData;

    public ContactData getResponseData() {
        return responseData;
    }

    public void setResponseData(ContactData responseData) {
        this.responseData = responseData;
    }
}
