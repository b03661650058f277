/*
 * Creates HttpGetRequest instances for a URL and parameter map, without sending them.
 */
package app.http;

import java.util.Map;

public class HttpRequestFactory {
    public HttpRequestFactory() {
        super();
    }

    public HttpGetRequest newRequest(String url, Map<String, String> params) {
        return new HttpGetRequest(url, params);
    }
}
