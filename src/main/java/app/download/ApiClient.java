/*
 * Sends one HTTP or HTTPS request described by an ApiRequest, returns the whole response body as
 * bytes and reports progress along the way. The constructor copies the request's settings into
 * fields. execute2 then calls doRequest, which opens the connection, adds headers and a signature
 * header, writes a JSON, octet-stream or multipart body, and follows redirects in a bounded loop.
 * After a successful read with endpoint logging on, a background task resolves the host address.
 * reportPerformance then caches calls slower than a configured limit and uploads the cache once
 * five minutes have passed since the last accepted upload.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ExtraApi;
import com.mb.library.app.App;
import com.draleren.expressnews.more.set.SharedSettings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

import app.storage.OvertimeLogCache;

import hash.Md5Util;

import app.ad.model.CommandLog;

import executor.AppExecutors;
import app.util2.Logger2;

import callback.ApiCallback;

import city.CityProvider;

import signing.HashUtils;

import app.net.CustomTrustConfigurator;

public class ApiClient {
    private static final String TAG = "g";
    private final Context context;
    private ApiRequest.ContentType contentType = ApiRequest.ContentType.OctetStream;
    private String url;
    private String method = "POST";
    /**
     * 0 until a status is read; both execute2 and doRequest reset it at the start.
     */
    private int responseCode = 0;
    private byte[] body = null;
    /**
     * In milliseconds; a value of zero or less becomes 30000 when the connection is set up.
     */
    private int timeout = 30000;
    /**
     * Latest connection opened by doRequest; buildSignature reads its content type, so doRequest
     * assigns it before building the signature.
     */
    private HttpURLConnection connection = null;
    /**
     * Passed to CustomTrustConfigurator for each HTTPS connection.
     */
    private String[] hosts = null;
    private List<FormFile> fileParts = null;
    private HashMap<String, String> headers;
    private ProgressCallback progressListener;
    private ApiRequest request;

    /**
     * Reads every setting from req once; request is kept only for the command and command info
     * used in performance reports.
     */
    public ApiClient(Context context, ApiRequest req, ProgressCallback listener) {
        this.context = context;
        this.request = req;
        url = req.getUrl();
        method = req.getMethod();
        timeout = req.getTimeout();
        contentType = req.getContentType();
        body = req.getBody();
        fileParts = req.getFileParts();
        hosts = req.getHosts();
        headers = req.getHeaders();
        progressListener = listener;
    }

    /**
     * Runs on an executor thread with the start and end of a successful call in milliseconds and
     * the resolved server address, which is empty when the lookup failed. Nothing is recorded when
     * no limits are stored or they fail to parse as JSON.
     */
    private void reportPerformance(long start, long end, String ip) {
        if(request == null) return;
        // This one command, matched ignoring case, is never measured.
        if("appPackupLogger/performancepackupbatch".equalsIgnoreCase(request.getCommand())) {
            return;
        }

        // 本次调用耗时，单位：s
        float cost = (end - start) * 0.001f;
        // Rounds seconds to three places, half up: a start of 1000 and an end of 3456 give 2.456.
        BigDecimal b1 = new BigDecimal(String.valueOf(cost));
        b1 = b1.setScale(3, BigDecimal.ROUND_HALF_UP);
        cost = b1.floatValue();

        String config = SharedSettings.getCommandOvertimeList(context);
        if (!TextUtils.isEmpty(config)) {
            //用json保存各命令耗时上限
            JSONObject json = null;
            try {
                if (!TextUtils.isEmpty(config))
                    json = new JSONObject(config);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (json != null) {
                String command = request.getCommand();
                // findOverTime returns -1 for an absent key, so a command with no entry leaves
                // only the default limit in play.
                float defaultOverTime = (float) findOverTime(json, "defaultOverTime");
                float overTime = (float) findOverTime(json, command);
                //检查是否超时
                CommandLog log = new CommandLog();
                log.command = command;
                JSONObject commandInfo = request.getCommandInfo();
                String commandInfoStr = null;
                if (commandInfo != null) {
                    commandInfoStr = commandInfo.toString();
                }
                log.commandInfo = commandInfoStr;
                // The start is stored in whole seconds and the call time in rounded seconds as a
                // double.
                log.commandStartTime = start / 1000;
                // 本次调用耗时，单位：s
                float cost2 = (end - start) / 1000.0f;
                BigDecimal b2 = new BigDecimal(String.valueOf(cost2));
                b2 = b2.setScale(3, BigDecimal.ROUND_HALF_UP);
                log.commandCallTime = b2.doubleValue();

                try {
                    log.deviceId = CityProvider.getDeviceId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                log.apiIp = ip;
                long lastPointLoggingTime = SharedSettings.getLastPointLoggingTime(context);
                long currentTime = System.currentTimeMillis();
                // The command's own limit applies when set; otherwise the default one.
                float limit = overTime > 0 ? overTime : defaultOverTime;
                // With a command limit of 2 and a cost of 2.456 the entry is cached; when both
                // limits are absent or not positive, nothing is recorded.
                if (limit > 0 && cost > limit) {
                    OvertimeLogCache.appendEntry(log);
                    // The whole cache is uploaded only after five minutes since the last recorded
                    // upload; only ResultCallback updates that time and clears the cache, on a
                    // zero result code, so otherwise entries keep accumulating.
                    if (currentTime - lastPointLoggingTime >= 5 * 60 * 1000) {
                        ArrayList<CommandLog> logs = OvertimeLogCache.readEntries();
                        ExtraApi extraApiProtocol = new ExtraApi(context);
                        extraApiProtocol.reportPerformance(logs, new ResultCallback(), null);
                    }
                }
            }
        }
    }

    /**
     * Builds the string hashed for the GET signature: a fixed prefix, the upper-cased method, the
     * encoded path and the sorted query string encoded a second time, joined by '&'. The hash is
     * lower-cased and Base64-encoded without line breaks. The method returns null when method or
     * url is empty or any step throws.
     */
    private String buildSignature() {
        StringBuilder sb = new StringBuilder();
        StringBuilder urlp = new StringBuilder();

        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            Set<String> queryParams = uri.getQueryParameterNames();

            {
                //request query parameters
                boolean first = true;

                ArrayList<String> params = new ArrayList<String>(queryParams);
                if (queryParams.size() > 0) {
                    // Keys sort ignoring case and empty values are dropped, so ?b=2&A=1&c= gives
                    // A=1&b=2; a repeated key contributes only its first value.
                    Collections.sort(params, String.CASE_INSENSITIVE_ORDER);
                    for (String key : params) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            if (!first) {
                                urlp.append("&");
                            }
                            urlp.append(urlEncode(key)).append("=").append(urlEncode(value));
                            first = false;
                        }
                    }
                }
            }

            {
                sb.append("acmeshopacmeshop").append("&");
                sb.append(method.toUpperCase()).append("&");
                sb.append(urlEncode(path));
                if (!TextUtils.isEmpty(urlp.toString())) {
                    sb.append("&").append(urlEncode(urlp.toString()));
                }

                // The body joins the signature only for body-carrying methods whose connection
                // reports application/json; doRequest calls this only for GET, so this branch is
                // not taken there.
                if (ApiClient.hasRequestBody(method)) {
                    if (connection != null) {
                        String content = connection.getContentType();
                        if (TextUtils.equals(content, "application/json")) { // 只对json进行签名
                            if (body != null) {
                                sb.append("&").append(urlEncode(new String(body)));
                            }
                        }
                    }
                }

            }

            // Hashes the UTF-8 bytes; a null hash falls through to the null return.
            String sign = HashUtils.hash(sb.toString().getBytes("UTF-8"));
            if (sign != null) {
                return Base64.encodeToString(sign.toLowerCase().getBytes(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Loops until a body is read, an exception occurs, a URL is malformed, or the budget of 3
     * redirects or 1 retry is spent. The result is null in every case except a 200 response that
     * was read. A non-null proxy is used to open the connection.
     */
    private byte[] doRequest(Proxy proxy) {
        responseCode = 0;
        byte[] data = null;

        byte[] tbuf = new byte[1024 + 512];
        int tlen = 0;
        int max_redirect = 3; //max 3 redirects
        int retry_cc = 1; //max 1 retry
        String location = null;
        // Total bytes of the files that exist, used as the denominator for upload progress.
        long filesize = totalFileSize();
        // POST, or a body or files to send: the header setup and the body write below both take these requests.
        boolean writesBody = ApiClient.isPostMethod(method) || body != null || (fileParts != null && fileParts.size() > 0);
        int progress = 0;

        URL uu;
        HttpURLConnection conn = null;

        while (max_redirect > 0 && retry_cc > 0) {
            try {
                // After a redirect the Location value replaces the original URL; a missing
                // Location header leaves location null, so the original URL is requested again.
                if (location == null) {
                    uu = new URL(url);
                } else {
                    uu = new URL(location);
                }
            } catch (MalformedURLException e) {
                Logger2.e(TAG, "MalformedURLException e" + e.toString());
                break;
            }

            try {
                boolean secure = "https".equals(uu.toURI().getScheme());
                if (secure) {
                    HttpsURLConnection scon = null;
                    if (proxy == null) {
                        scon = (HttpsURLConnection) uu.openConnection();
                    } else {
                        scon = (HttpsURLConnection) uu.openConnection(proxy);
                    }
                    // HTTPS connections use strict hostname checking, and CustomTrustConfigurator
                    // sets up SSL from hosts before the connection is used.
                    scon.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                    CustomTrustConfigurator tt = new CustomTrustConfigurator(context);
                    tt.configureSsl(hosts, scon);
                    conn = scon;
                } else {
                    if (proxy == null) {
                        conn = (HttpURLConnection) uu.openConnection();
                    } else {
                        conn = (HttpURLConnection) uu.openConnection(proxy);
                    }
                }
                // Stored before buildSignature runs, because buildSignature reads this connection.
                connection = conn;
                // add request header
                if (headers != null) {
                    Set<String> names = headers.keySet();
                    // Caller headers go first, so a later setRequestProperty with the same name,
                    // such as Content-Type or the signature header, replaces the caller's value.
                    for (String name : names) {
                        conn.setRequestProperty(name, headers.get(name));
                    }
                }

                conn.setInstanceFollowRedirects(true);
                conn.setRequestMethod(method);
                // set channel
                if (TextUtils.equals(App.channel, "dm_domestic")) {
                    conn.setRequestProperty("x-dm-channel", "dm_cn");
                } else if (TextUtils.equals(App.channel, "google_play")) {
                    conn.setRequestProperty("x-dm-channel", "dm_us");
                }

                // GET carries the query signature, and other bodiless methods send no signature.
                // Body-capable methods with nothing to send, such as DELETE without a body or
                // files, take the final else.
                if (!ApiClient.hasRequestBody(method)) {
                    if (TextUtils.equals(method, "GET")) {
                        String signature = buildSignature();
                        conn.setRequestProperty("DMAuthorization", signature);
                    }
                    conn.setDoOutput(false);
                } else if (writesBody) {
                    conn.setUseCaches(false);
                    // The body signature is an MD5 of the body wrapped in a fixed salt.
                    conn.setRequestProperty("DMAuthorization", buildBodySignature());

                    if (contentType == ApiRequest.ContentType.FormData) {
                        // This boundary matches the delimiter lines written below, which add two
                        // more dashes in front as multipart requires.
                        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=--BoundaryBOAHdQUK5NG8O2sp");
                    } else if (contentType == ApiRequest.ContentType.Json) {
                        conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    } else {
                        // Only the octet-stream case declares Content-Length, taken from the body
                        // length, or 0 when there is no body.
                        conn.setRequestProperty("Content-Length", "" + (body != null ? body.length : 0));
                        conn.setRequestProperty("Content-Type", "application/octet-stream;charset=utf-8");
                    }
                    conn.setDoOutput(true);
                } else {
                    conn.setDoOutput(false);
                }

                // Timing starts before connect, so the reported cost covers connection setup,
                // upload and download.
                long start = System.currentTimeMillis();
                // opens
                conn.setConnectTimeout(timeout > 0 ? timeout : 30000);
                conn.setReadTimeout(timeout > 0 ? timeout : 30000);
                conn.connect();

                // The same two conditions that enabled output above select this block, so a body
                // is written only when setDoOutput(true) was called.
                if (ApiClient.hasRequestBody(method) && writesBody) { //post put
                    // write body stream
                    DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
                    if (contentType == ApiRequest.ContentType.FormData) {
                        if (body != null) {
                            // The plain body goes first, as a form part named requestData, ahead
                            // of any file parts.
                            ds.writeBytes("----BoundaryBOAHdQUK5NG8O2sp" + "\r\n");
                            ds.writeBytes("Content-Disposition: form-data; name=\"requestData\"" + "\r\n\r\n");
                            ds.write(body);
                            ds.writeBytes("\r\n");
                        }

                        if (fileParts != null && fileParts.size() > 0) {
                            Iterator<FormFile> it = fileParts.iterator();
                            long uploadSize = 0;
                            while (it.hasNext()) {
                                FormFile file = it.next();
                                // Files that no longer exist are skipped here, just as in
                                // totalFileSize.
                                if (file.exists2()) {
                                    ds.writeBytes("----BoundaryBOAHdQUK5NG8O2sp" + "\r\n");
                                    ds.writeBytes(String.format(
                                            "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"%s",
                                            file.getFieldName(), file.getFileName(), "\r\n"));
                                    ds.writeBytes("Content-Type: " + file.getMimeType() + "\r\n\r\n");

                                    // Streams each file in 1536-byte chunks through the shared
                                    // buffer; the finally block closes the file even when a write
                                    // fails.
                                    FileInputStream fStream = new FileInputStream(file.getPath());
                                    try {
                                    int length = -1;
                                    while ((length = fStream.read(tbuf)) != -1) {
                                        ds.write(tbuf, 0, length);
                                        uploadSize += length;

                                        if (filesize > 0 && progressListener != null) {
                                            // Upload progress spans 0 to 99 and only rises: 300 of
                                            // 1200 bytes gives 99*300/1200 = 24.
                                            int p = (int) (99 * uploadSize / filesize); // 0% - 99%
                                            if (p > progress) {
                                                progress = p;
                                                progressListener.onProgress(progress);
                                            }
                                        }
                                    }
                                    } finally {
                                        fStream.close();
                                    }
                                    ds.writeBytes("\r\n");
                                }
                            }
                        }
                        // The closing delimiter ends the multipart body.
                        ds.writeBytes("----BoundaryBOAHdQUK5NG8O2sp" + "--" + "\r\n");
                        ds.flush();
                    } else if (contentType == ApiRequest.ContentType.Json) {
                        if (body != null) {
                            ds.write(body);
                            ds.flush();
                        }
                    } else {
                        if (body != null) {
                            ds.write(body);
                        }
                    }
                    ds.close();
                }

                // Progress is raised to 50 once the body is sent and to 75 on a 200 status, but
                // never lowered.
                if (progress < 50 && progressListener != null) {
                    progress = 50;
                    progressListener.onProgress(progress);
                }

                responseCode = conn.getResponseCode();

                // A 100 or any status of 400 or more spends the single retry; retry_cc then
                // reaches 0, so the loop ends and null is returned.
                if (responseCode == 100 && retry_cc > 0) {
                    retry_cc--;
                    conn.disconnect();
                } else if (responseCode >= 400 && retry_cc > 0) {
                    retry_cc--;
                    conn.disconnect();
                } else if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307
                        || responseCode == 304) {
                    location = conn.getHeaderField("Location");
                    max_redirect--;
                    conn.disconnect();

                } else if (responseCode == 200) {
                    if (progress < 75 && progressListener != null) {
                        progress = 75;
                        progressListener.onProgress(progress);
                    }
                    String content = conn.getContentType();

                    long end = 0;

                    // A 200 whose content type contains wml is not read; it spends a redirect
                    // attempt and the loop requests the same URL again.
                    if (content == null || !content.contains("wml") || (responseCode != 200)
                            || (max_redirect < 0)) {

                        InputStream input = conn.getInputStream();
                        ByteArrayOutputStream output = new ByteArrayOutputStream();

                        // Reads to end of stream, keeping the whole body in memory as one array.
                        tlen = input.read(tbuf);
                        while (-1 != tlen) {
                            output.write(tbuf, 0, tlen);
                            tlen = input.read(tbuf);
                        }

                        data = output.toByteArray();
                        output.close();
                        conn.disconnect();
                        end = System.currentTimeMillis();
                        // With endpoint logging on, the host lookup and performance report run on
                        // an executor thread, so the data returns without waiting for name
                        // resolution.
                        if (SharedSettings.isEndpointLoggingEnabled(context)) {
                            String host = uu.getHost();
                            long finalStart = start;
                            long finalEnd = end;

                            AppExecutors.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    resolveHostAndReport(host, finalStart, finalEnd);
                                }
                            });

                        }

                        if (progressListener != null) {
                            progress = 100;
                            progressListener.onProgress(progress);
                        }
                        // This break is the only exit that leaves data non-null.
                        break;
                    } else {
                        max_redirect--;
                        conn.disconnect();
                    }
                } else {
                    // Other statuses, for example 201 or 204, spend the retry and end the loop
                    // with null data.
                    conn.disconnect();
                    retry_cc--;
                }
            } catch (Exception e) {
                // Any exception, including SSL setup or timeouts, ends the loop with null;
                // responseCode keeps whatever it last held.
                e.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                data = null;
                break;
            }
        }

        return data;
    }

    /**
     * 对post put等提交的数据进行签名签名结构如 前缀 + json字符串（不要urlencode） + 后缀 【参数不需要拼换行符‘n】得最终字符串
     * 1、unicode转utf-8 2、md5 3、转小写即为最终签名
     */
    private String buildBodySignature() {
        String signature = "";
        try {
            // With a null body new String throws, and the catch hashes the salt alone.
            String salt = "acme" + new String(body, "UTF-8") + "shop";
            signature = Md5Util.md5(salt.getBytes("UTF-8")).toLowerCase();

        } catch (Exception e) {
            // md5 of the fixed salt alone
            signature = Md5Util.md5("acmeshop".getBytes()).toLowerCase();
        }
        return signature;
    }

    /**
     * Sums the lengths of existing files; a file counted here but removed before upload is skipped
     * later, so progress then stops below 99.
     */
    private long totalFileSize() {
        long size = 0;
        if (fileParts != null) {
            Iterator<FormFile> it = fileParts.iterator();
            while (it.hasNext()) {
                FormFile file = it.next();
                if (file.exists2()) {
                    File f = new File(file.getPath());
                    try {
                        size += f.length();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return size;
    }

    /**
     * Scans keys ignoring case and returns the first match's number. It returns -1 when json is
     * null, no key matches or the value cannot be read as a number; a null command never matches.
     */
    private double findOverTime(JSONObject json, String command) {
        if (json != null) {
            Iterator<String> itKeys = json.keys();
            while (itKeys.hasNext()) {
                String key = itKeys.next();
                if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase(command)) {
                    return json.optDouble(key, -1);
                }
            }
        }
        return -1;
    }

    /**
     * Runs on the executor; a failed lookup leaves the address empty, and the report still goes
     * ahead.
     */
    private void resolveHostAndReport(String host, long start, long end) {
        String apiIp = "";
        try {
            apiIp = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportPerformance(start, end, apiIp);
    }

    /**
     * Methods whose request may carry a body; a null method throws NullPointerException.
     */
    public static boolean hasRequestBody(String method) {
        return ApiClient.isPostMethod(method) || method.equals("OPTIONS") || method.equals("DELETE") || method.equals("PROPFIND") || method.equals("MKCOL") || method.equals("LOCK");
    }

    public static boolean isPostMethod(String method) {
        return (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT"));
    }

    /**
     * Form encoding adjusted to percent-encoding, so 'a b*~' becomes a%20b%2A~. Null stays null,
     * and an encoding error returns the input unchanged.
     */
    private static String urlEncode(String value) {
        if (value != null) {
            try {
                String encoded = URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
                value = encoded;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Resets responseCode and then runs doRequest without a proxy on either network type,
     * returning the body or null.
     */
    public byte[] execute2() {
        responseCode = 0;

        boolean wifi = NetworkUtils2.isWifi(context);
        byte[] data = null;
        if (wifi) {
            data = doRequest(null);
        } else {
            data = doRequest(null);
        }

        return data;
    }

    /**
     * 0 when no status was read, for example after a malformed URL or an exception before the
     * response.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Receives values from 0 to 100 on the thread running doRequest.
     */
    public interface ProgressCallback {
        void onProgress(float pc);
    }

    /**
     * A zero result code records the upload time and clears the cached entries; any other result
     * keeps them for a later upload.
     */
    private class ResultCallback extends ApiCallback {
        @Override
        public void onResult(Object respObj, Object tag) {
            if (respObj instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) respObj;
                if (response != null && response.getResultCode() == 0) {
                    SharedSettings.setLastPointLoggingTime(context, System.currentTimeMillis());
                    OvertimeLogCache.clearLog();
                }
            }
        }
    }
}
