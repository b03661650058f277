/*
 * Wraps the reply body in responseData, whose content carries the AddressEntity. Callers must
 * null-check both responseData and content, because neither field has a default value.
 */
package app.mall;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * Reply of user/getuseraddressisdefault: the user's default delivery address, or no content when
 * none is saved.
 */
public class AddressResponse extends ApiResponse {
    public static class AddressData implements Serializable {
        private static final long serialVersionUID = 1L;

        private AddressEntity content;

        public AddressEntity getContent() {
            return content;
        }

        public void setContent(AddressEntity content) {
            this.content = content;
        }
    }

    private AddressData responseData;

    public AddressData getResponseData() {
        return responseData;
    }

    public void setResponseData(AddressData responseData) {
        this.responseData = responseData;
    }
}
