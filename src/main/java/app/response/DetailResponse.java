/*
 * Wraps a code and a Deal detail object given to the constructor, stored as passed.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

public class DetailResponse extends ResponseBase{

    private Deal detail;

    public DetailResponse(int code,Deal detail) {
        super(code);
        this.detail=detail;
    }

    public Deal getDetail() {
        return detail;
    }
}
