package app.response;

/**
 * 响应数据基类
 */
public class ResponseBase {

    private int code;

    public ResponseBase(int code) {
        this.code=code;
    }

    public int getCode() {
        return code;
    }

    /** The code is the id of the request (screen) the response answers. */
    public int getRequestId() {
        return code;
    }

    public int getActivityId() {
        return code;
    }
}
