/*
 * Wraps a code and a CommentList payload that is stored and returned as the same reference.
 */
package app.response;

import app.comment2.CommentList;

public class PayloadResponse extends ResponseBase{

    private CommentList payload;

    public PayloadResponse(int code,CommentList payload) {
        super(code);
        this.payload=payload;
    }

    public CommentList getPayload() {
        return payload;
    }
}
