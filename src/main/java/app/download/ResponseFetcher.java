/*
 * Wraps one ApiClient to run a request synchronously on the caller's thread and packages the
 * result as an ApiResponse2 holding the body, or null when it was empty or failed, plus the last
 * status code.
 */
package app.download;

import android.content.Context;

public class ResponseFetcher {
    private final ApiClient client;
    private final ApiRequest request;
    private boolean cancelled = false;

    public ResponseFetcher(Context context, ApiRequest request, ApiClient.ProgressCallback pcb) {
        this.request = request;
        client = new ApiClient(context, request, pcb);
    }

    public ApiResponse2 fetch() throws Exception {
        byte[] body = null;

        ApiResponse2 response = new ApiResponse2(request);
        {
            byte[] t = client.execute2();
            body = NetworkUtils2.nonEmptyOrNull(t);
            response.setBody(body);
        }

        response.setResponseCode(client.getResponseCode());
        return response;
    }
}
