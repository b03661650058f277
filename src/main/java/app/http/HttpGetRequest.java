/*
 * Builds and sends one HTTPS GET request and returns its status code and body as an HttpResponse.
 * The constructor stores the base URL and query parameters, and addHeader collects request
 * headers. execute appends the query through appendQuery and buildQuery, logs the final URL
 * through Logger2, opens the connection, copies the headers onto it and reads the whole body with
 * readStream.
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.util2.Logger2;

public class HttpGetRequest {

    private final String url;
    /**
     * Starts empty and is filled only by addHeader; a second call with the same name replaces the
     * earlier value.
     */
    private final Map<String, String> headers;

    private final Map<String, String> params;

    public HttpGetRequest(String url, Map<String, String> params) {
        super();
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins entries as key=value pairs separated by "&" in the map's iteration order, appending
     * keys and values as given; a null value becomes an empty string, e.g. {a=1, b=null} gives
     * "a=1&b=".
     */
    private String buildQuery(Map<String, String> params) {
        java.lang.StringBuilder query = new StringBuilder();

    Iterator<Map.Entry<String,String>> iterator = params.entrySet().iterator();
        // An empty map yields "", which appendQuery treats as nothing to append.
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry<String,String> param = iterator.next();
        query.append(new StringBuilder().append(param.getKey()).append("=").append((param.getValue() == null? "" : param.getValue())).toString());

        while(iterator.hasNext()) {
            param = iterator.next();
            query.append(new StringBuilder().append("&").append(param.getKey()).append("=").append((param.getValue() == null? "" : param.getValue())).toString());
        }

        return query.toString();
    }

    private String appendQuery(String response, Map<String, String> params) {
        String query = this.buildQuery(params);
        if(query.isEmpty()) {
            return response;
        }
        if(response.contains("?")) {
            if(!response.endsWith("&")) {
                query = "&" + query;
            }
        } else {
            query = "?" + query;
        }
        return response + query;
    }

    /**
     * Reads to the end of the stream in 8K-char chunks, decoding as UTF-8; closing the stream is
     * left to the caller.
     */
    private String readStream(InputStream is) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        char[] buff = new char[8*1024];
        int len;
        while ((len = reader.read(buff)) != -1) {
            stringBuilder.append(buff, 0, len);
        }
        return stringBuilder.toString();
    }

    public HttpResponse execute() throws IOException {
    int code = 0;
        String content = null;
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        try {
            String url = this.appendQuery(this.url, this.params);

            Logger2.info("GET Request URL: " + url);

            // The cast needs an https URL; any other scheme throws ClassCastException before a
            // request is sent.
            connection =  (HttpsURLConnection)new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            // Headers take effect only if added before execute, since they are copied onto the
            // connection here.
            Iterator<Map.Entry<String, String>> headers_iter = this.headers.entrySet().iterator();
            while(headers_iter.hasNext()) {
                Map.Entry<String, String> headersEntry = headers_iter.next();
                connection.addRequestProperty(headersEntry.getKey(), headersEntry.getValue());
            }

            connection.connect();
            code = connection.getResponseCode();

            // For error statuses HttpURLConnection.getInputStream throws IOException, so execute
            // throws instead of returning a response carrying that code.
            inputStream = connection.getInputStream();
            if(inputStream != null) {
            content = this.readStream(inputStream);
            }
        }finally {
          // Runs on success and on failure, so the stream is closed and the connection released
          // even when an exception propagates.
          if(inputStream != null) {
            inputStream.close();
          }

            if(connection != null) {
                connection.disconnect();
            }
        }

        return new HttpResponse(code, content);
    }

    /**
     * Returns this so header calls can be chained before execute.
     */
    public HttpGetRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
