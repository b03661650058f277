package app.download;

/**
 * What ApiClient got back for one ApiRequest: the HTTP code and the body. Code 0 means no answer
 * came (the connection failed or timed out).
 */
public class ApiResponse2 {
    private final ApiRequest request;
    private int responseCode;
    private byte[] body;

    public ApiResponse2(ApiRequest request) {
        this.request = request;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isSuccess() {
        return responseCode == 200 && body != null;
    }

    public boolean isTimeout() {
        return responseCode == 0;
    }
}
