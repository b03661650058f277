/*
 * Sends one HTTP or HTTPS request, built from a RequestPkg or from explicit arguments, and returns
 * the response body as bytes, or null when every attempt fails. request() resets the stored status
 * and calls getHttpData. getHttpData opens the connection, sets headers according to the method,
 * the content type and whether the URL ends with UrlDef.getBelvonorUrl(), writes a multipart or
 * octet-stream body, and then reads a 200 response. The last status seen stays in mHttpCode for
 * getHttpCode. After a successful read, and only when endpoint logging is enabled in SetUtils, a
 * background thread resolves the host's IP and passes the timing to doOverTimeLogging, which
 * queues or uploads records of slow calls.
 */
package com.CalleTo.HttpUtil;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmOvertimeItem;
import com.mb.library.common.KLog;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.file.OverTimeUtil;
import com.mb.library.utils.httphelp.HttpHelper;
import com.mb.library.utils.md5.MD5;
import com.draleren.expressnews.more.set.SetUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;
import com.beldetra.util.ApnUtils;

public class HttpTransaction {

    /**
     * Used for both the connect and the read timeout whenever the configured timeout is zero or
     * negative.
     */
    protected static final int K_CONNECT_TIME_OUT = 30 * 1000;// 30S
    protected static final int BUFFER_SIZE = 1024;
    /**
     * Retry budget for getHttpData: with a value of 1, the first 100, 4xx/5xx or unhandled status
     * takes it to 0 and ends the loop.
     */
    protected static final int MAX_RETRY_CNT = 1;
    /**
     * Redirect budget: each followed 3xx or "wml" response costs one, so a fourth one ends the
     * loop with no result.
     */
    protected static final int MAX_REDIRECT_CNT = 3;
    private static final boolean LOG_ENABLE = true;
    private final static String TAG = HttpTransaction.class.getSimpleName();
    /**
     * Boundary named in the multipart Content-Type header; the body delimiters below are this
     * value prefixed with "--", as multipart framing requires.
     */
    private static final String BOUNDARY = "--BoundaryBOAHdQUK5NG8O2sp";
    private static final String NORMAL_BOUNDARY = "----BoundaryBOAHdQUK5NG8O2sp\r\n";
    private static final String LAST_BOUNDARY = "----BoundaryBOAHdQUK5NG8O2sp--\r\n";
    private static final String END = "\r\n";
    private static final String HYPHENS = "--";
    /**
     * Written before the body of octet-stream requests whose URL is not the new endpoint; its 16
     * bytes are counted into Content-Length.
     */
    private static final String BELVONOR_TAG = "dealmoon########";
    private static final int RESCODE_200 = 200;
    private static final int RESCODE_100 = 100;
    private static final int RESCODE_400 = 400;
    private static final int RESCODE_301 = 301;
    private static final int RESCODE_302 = 302;
    private static final int RESCODE_303 = 303;
    private static final int RESCODE_307 = 307;
    private static final int RESCODE_304 = 304;
    /**
     * Defaults used by the URL-only constructor: a POST with octet-stream type.
     */
    private RequestPkg.ContentType mContentType = RequestPkg.ContentType.OctetStream;
    private String mMethod = "POST";
    /**
     * Status of the most recent response read by getHttpData; 0 until a status code has been read.
     */
    private int mHttpCode = 0;
    private Context mContext = null;
    private RequestPkg mRequestPkg = null;
    private String mTargetUrl = null;
    private byte[] mRequestData = null;
    private int mConnectTimeOut = K_CONNECT_TIME_OUT;
    /**
     * Kept as a field so the catch block in getHttpData can disconnect whichever connection was
     * open when an exception was thrown.
     */
    private HttpURLConnection mHttpurlconnection = null;
    /**
     * Certificate asset names passed to HttpHelper for HTTPS connections; only the RequestPkg
     * constructor sets them.
     */
    private String[] mAssetsCerFileName = null;
    private List<RequestFile> mRequestFileList = null;

    /**
     * Copies every request setting out of the package and also keeps the package, because
     * doOverTimeLogging reads its command and command info.
     */
    public HttpTransaction(Context context, RequestPkg requestPkg) {
        KLog.i(TAG, "HttpTransaction_02 : " + requestPkg.getUrl() + ", method : " + requestPkg.getMethod()
                + ", contentType : " + requestPkg.getContentType() + " , " + requestPkg.getSendDatas()
                + " , fileList : " + requestPkg.getRequestFileList());
        mContext = context;
        mRequestPkg = requestPkg;
        mTargetUrl = requestPkg.getUrl();
        mMethod = requestPkg.getMethod();
        mConnectTimeOut = requestPkg.getConnectTimeOut();
        mContentType = requestPkg.getContentType();
        mRequestData = requestPkg.getSendDatas();
        mRequestFileList = requestPkg.getRequestFileList();
        mAssetsCerFileName = requestPkg.getAssetsCerFileName();
    }

    /**
     * With only a URL, the method stays POST and the body stays null, so getHttpData sends a POST
     * with no Content-Type header and an empty body, and no overtime logging happens because
     * mRequestPkg is null.
     */
    public HttpTransaction(Context aContext, String aUrl) {
        KLog.i(TAG, "HttpTransaction_01");
        mContext = aContext;
        mTargetUrl = aUrl;
    }

    /**
     * Like the RequestPkg constructor, but the timeout stays at the 30 s default, no certificate
     * names are set, and mRequestPkg stays null, so doOverTimeLogging does nothing for
     * transactions built this way.
     */
    public HttpTransaction(Context context, String url, String method, RequestPkg.ContentType contentType,
                           byte[] requestBytes, List<RequestFile> fileList) {
        KLog.i(TAG, "HttpTransaction_02 : " + url + ", method : " + method + ", contentType : " + contentType + " , " + requestBytes + " , fileList : " + fileList);
        mContext = context;
        mTargetUrl = url;
        mMethod = method;
        mRequestData = requestBytes;
        mRequestFileList = fileList;
        mContentType = contentType;
    }

    /**
     * After a redirect chain this holds the final status; it stays 0 if the URL was malformed or
     * an exception was thrown before a status was read.
     */
    public int getHttpCode() {
        return mHttpCode;
    }

    /**
     * Both network branches call getHttpData without a proxy, so the connection is always direct.
     */
    public byte[] request() {
        KLog.i(TAG, "start getResponseData");
        byte[] _result = null;
        mHttpCode = 0;
        if (ApnUtils.isWifi(mContext)) {
            KLog.i(TAG, "ApnUtils.isWifi(mContext)");
            _result = getHttpData(null);
        } else {
            _result = getHttpData(null);
        }
        return _result;
    }

    /**
     * Uses no instance state: a blocking GET with a 6 s connect timeout and a 20 s socket timeout.
     * A failed execute, a non-200 status or a missing entity each shut the connection manager down
     * and throw NetworkErrorException.
     */
    public static byte[] sendHttpGetRequest(String uriWithQueryString) throws NetworkErrorException {

        HttpGet httpGet = new HttpGet(uriWithQueryString);
        HttpClient httpClient = new DefaultHttpClient();

        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
        HttpResponse response = null;
        try {
            response = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
            httpClient.getConnectionManager().shutdown();
            throw new NetworkErrorException("HttpClient.Execute()方法失败，无法发出HTTP请求和接收响应", e);
        }

        // Only exactly 200 is accepted; any other status, including other 2xx codes, throws with
        // the status line as the message.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            httpClient.getConnectionManager().shutdown();
            throw new NetworkErrorException(response.getStatusLine().toString());
        }

        HttpEntity responseEntity = response.getEntity();
        if (responseEntity == null) {
            httpClient.getConnectionManager().shutdown();
            throw new NetworkErrorException("服务端发回的响应数据中提取不出HttpEntity");
        }

        // The finally block shuts the client down only after readFromInputStream has drained the
        // entity into memory. If that returns null on OutOfMemoryError, this method returns null
        // instead of throwing.
        try {
            return readFromInputStream(responseEntity.getContent());
        } catch (Exception e) {
            e.printStackTrace();
            throw new NetworkErrorException("从网络输入流中读取数据失败", e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks and closes it. The local array first serves as
     * the read buffer and is then replaced by the collected result. OutOfMemoryError turns into a
     * null return, while an IOException from read propagates to the caller.
     */
    private static byte[] readFromInputStream(InputStream inputStream) throws IOException {
        KLog.i(TAG, "readFromInputStream");
        byte length[] = null;
        try {
            length = new byte[1024];

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (int i = 0; (i = inputStream.read(length)) != -1; ) {
                baos.write(length, 0, i);
            }
            baos.close();
            inputStream.close();
            length = baos.toByteArray();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            length = null;
        }
        return length;
    }

    /**
     * Checks the original mTargetUrl, not a redirect location; a null URL gives false.
     */
    private boolean isNewRequest() {
        return !(mTargetUrl == null) && (mTargetUrl.endsWith(UrlDef.getBelvonorUrl()));
    }

    /**
     * Computes the lowercase MD5 of "deal" + the request body decoded as UTF-8 + "moon". If that
     * fails, it falls back to the MD5 of "belvonor".
     */
    private String getNewAuth() {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("deal");
            // A null body makes the String constructor throw inside the try block, which lands in
            // the fallback hash.
            sb.append(new String(mRequestData, "UTF-8"));
            sb.append("moon");
            return MD5.toMd5(sb.toString().getBytes("UTF-8")).toLowerCase();
        } catch (Exception e) {
            return MD5.toMd5("belvonor".getBytes());
        }

    }

    /**
     * Each pass of the loop builds the URL from the target or the last Location, opens a
     * connection, configures it, writes any body and reads the status. A 100 or 4xx/5xx status, or
     * any other status not handled below, uses retry budget. A 3xx status uses redirect budget and
     * follows Location. A 200 returns the body. Any exception returns null at once. A null aProxy
     * opens a direct connection.
     */
    private byte[] getHttpData(Proxy aProxy) {
        KLog.i(TAG, "start getHttpData");
        InputStream indataStream = null;
        String cType = null;
        int iMaxRedirectCnt = MAX_REDIRECT_CNT;
        int iMaxRetryCnt = MAX_RETRY_CNT;
        int httpStatusCode = 0;
        mHttpCode = 0;
        byte[] resultBytes = null;
        String headerContentLocation = null;
        // One read buffer shared by all attempts.
        byte[] data = new byte[BUFFER_SIZE];

        while (iMaxRedirectCnt > 0 && iMaxRetryCnt > 0) {
            URL url = null;
            try {
                KLog.i(TAG, "init url");
                // After a redirect, the Location header replaces the target. If the header was
                // absent, getHeaderField gave null, so the next pass requests mTargetUrl again.
                if (headerContentLocation == null) {
                    url = new URL(mTargetUrl);
                } else {
                    url = new URL(headerContentLocation);
                }
            } catch (MalformedURLException e) {
                KLog.e(TAG, "MalformedURLException e" + e.toString());
                break;
            }

            try {
                KLog.i(TAG, "init mHttpurlconnection , mMethod : " + mMethod + " , mContentType : " + mContentType + ", mRequestData : " + mRequestData + ", aProxy : " + aProxy);
                // toURI can throw URISyntaxException; the outer catch handles it like any other
                // failure and returns null.
                if ("https".equals(url.toURI().getScheme())) {
                    HttpsURLConnection httpsURLConnection;
                    if (aProxy == null) {
                        httpsURLConnection = (HttpsURLConnection) url.openConnection();
                    } else {
                        httpsURLConnection = (HttpsURLConnection) url.openConnection(aProxy);
                    }
                    // 使用严格的主机名验证器
                    httpsURLConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                    // The connection and the certificate asset names go to HttpHelper after the
                    // strict hostname verifier has been set.
                    new HttpHelper(mContext).strictHostNameVerifier(mAssetsCerFileName,httpsURLConnection);
                    mHttpurlconnection = httpsURLConnection;
                } else {
                    if (aProxy == null) {
                        mHttpurlconnection = (HttpURLConnection) url
                                .openConnection();
                    } else {
                        mHttpurlconnection = (HttpURLConnection) url
                                .openConnection(aProxy);
                    }
                }

                // HttpURLConnection follows most redirects by itself, so the 3xx branch below
                // handles those it does not follow, such as a change between http and https.
                mHttpurlconnection.setInstanceFollowRedirects(true);
                // The comparison is exact and case-sensitive; every method other than "GET" is
                // configured as POST.
                if (mMethod.equals("GET")) {
                    mHttpurlconnection.setRequestMethod("GET");
                    mHttpurlconnection.setDoOutput(false);
                } else {
                    // 指定请求方法为POST
                    mHttpurlconnection.setRequestMethod("POST");
                    // Headers are set only when there is a body or form data. FormData gets the
                    // auth header and the multipart type even with a null body, in which case
                    // getNewAuth returns its fallback.
                    if (mRequestData != null || mContentType == RequestPkg.ContentType.FormData) {
                        mHttpurlconnection.setUseCaches(false);

                        if (mContentType == RequestPkg.ContentType.FormData) {
                            mHttpurlconnection.setRequestProperty("DMAuthorization", getNewAuth());
                            mHttpurlconnection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
                        } else {
                            // 设置请求属性
                            if (isNewRequest()) {
                                // For the new endpoint, Content-Length is the raw body length.
                                // Otherwise it also counts the tag written before the body: a
                                // 100-byte body gives 16 + 100 = 116.
                                mHttpurlconnection.setRequestProperty("Content-Length", "" + mRequestData.length);
                                mHttpurlconnection.setRequestProperty("DMAuthorization", getNewAuth());
                            } else {
                                mHttpurlconnection.setRequestProperty(
                                        "Content-Length",
                                        "" + Integer.toString(BELVONOR_TAG.getBytes().length + mRequestData.length));
                            }
                            mHttpurlconnection.setRequestProperty("Content-Type", "application/octet-stream;charset=utf-8");
                        }
                    }
                    mHttpurlconnection.setDoOutput(true);
                }
                mHttpurlconnection.setDoInput(true);
                // Taken before connect, so the measured time covers connecting, uploading and
                // downloading.
                long timeBeforeCall = System.currentTimeMillis();
                // One value serves as both the connect and the read timeout; zero or negative
                // falls back to 30 s.
                mHttpurlconnection
                        .setConnectTimeout(mConnectTimeOut > 0 ? mConnectTimeOut
                                : K_CONNECT_TIME_OUT);
                mHttpurlconnection
                        .setReadTimeout(mConnectTimeOut > 0 ? mConnectTimeOut
                                : K_CONNECT_TIME_OUT);

                mHttpurlconnection.connect(); // 连接
                // The body is written only when the method is exactly "POST". A method such as
                // "PUT" is sent as POST with output enabled, but with no body written.
                if (mMethod.equals("POST")) {
                    // 写身体
                    final DataOutputStream dos = new DataOutputStream(mHttpurlconnection.getOutputStream());
                    // Multipart layout: an optional "requestData" part, then one part per valid
                    // file, then the closing delimiter. Each part is a delimiter line, its
                    // headers, a blank line, the content and a CRLF.
                    if (mContentType == RequestPkg.ContentType.FormData) {
                        if (mRequestData != null) {
                            dos.writeBytes(NORMAL_BOUNDARY);
                            dos.writeBytes("Content-Disposition: form-data; " + "name=\"requestData\"" + "\r\n\r\n");
                            dos.write(mRequestData);
                            dos.writeBytes(END);
                        }

                        final int size = 1024;
                        byte[] bufferOut = new byte[size];
                        if (mRequestFileList != null && mRequestFileList.size() > 0) {
                            for (RequestFile f : mRequestFileList) {
                                KLog.d(TAG, "write file : " + f.toString());
                                // Invalid files are skipped without any error. Each valid file is
                                // streamed in 1 KB chunks, and its stream is closed even if
                                // writing fails.
                                if (f.isValid()) {
                                    dos.writeBytes(NORMAL_BOUNDARY);
                                    dos.writeBytes(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"%s", f.getName(), f.getFilename(), END));
                                    dos.writeBytes("Content-Type: " + f.getContentType() + END + END);
                                    final FileInputStream fStream = new FileInputStream(f.getFilePath());
                                    try {
                                        int bytes = 0;
                                        while ((bytes = fStream.read(bufferOut)) != -1) {
                                            dos.write(bufferOut, 0, bytes);
                                        }
                                    } finally {
                                        fStream.close();
                                    }
                                    dos.writeBytes(END);
                                }
                            }
                        }

                        // The closing delimiter is written even when no part was written, so the
                        // body is then only that delimiter.
                        dos.writeBytes(LAST_BOUNDARY);
                        dos.flush();
                    } else if (mRequestData != null) {
                        // The tag goes before the body only for URLs other than the new endpoint,
                        // which matches the Content-Length computed above.
                        if (!isNewRequest()) {
                            dos.write(BELVONOR_TAG.getBytes());
                        }
                        dos.write(mRequestData);
                    }
                    KLog.d(TAG,"dos : " + dos.toString());
                    dos.close();
                }

                // getResponseCode blocks until the status line arrives.
                httpStatusCode = mHttpurlconnection.getResponseCode();
                mHttpCode = httpStatusCode;
                KLog.i(TAG, "http responcode ==" + mHttpCode);
                // Because the retry budget starts at 1, this decrement leaves 0 and the loop
                // exits. A 100 or an error status therefore returns null, with mHttpCode still
                // holding that status.
                if (httpStatusCode == RESCODE_100
                        && iMaxRetryCnt > 0) {
                    iMaxRetryCnt--;
                    KLog.i(TAG, "retry connect");
                    mHttpurlconnection.disconnect();
                    continue;
                } else if (httpStatusCode >= RESCODE_400 && iMaxRetryCnt > 0) {
                    iMaxRetryCnt--;
                    mHttpurlconnection.disconnect();
                    continue;
                } else if (httpStatusCode == RESCODE_301 || httpStatusCode == RESCODE_302 || httpStatusCode == RESCODE_303 || httpStatusCode == RESCODE_307 || httpStatusCode == RESCODE_304) {
                    headerContentLocation = mHttpurlconnection
                            .getHeaderField("Location");
                    iMaxRedirectCnt--;
                    mHttpurlconnection.disconnect();
                    continue;
                } else if (httpStatusCode == RESCODE_200) {
                    KLog.i(TAG, "code  success  200");
                    cType = mHttpurlconnection.getContentType();
                    // A 200 whose content type contains "wml" is handled like a redirect: the
                    // connection is dropped and the same URL, or the last Location, is requested
                    // again while redirect budget remains.
                    if ((cType != null) && (cType.contains("wml"))) {
                        if ((httpStatusCode == RESCODE_200)
                                && (iMaxRedirectCnt > 0)) {
                            iMaxRedirectCnt--;
                            mHttpurlconnection.disconnect();
                            continue;
                        }
                    }
                    indataStream = mHttpurlconnection.getInputStream();
                    int bytes = 0;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while (-1 != (bytes = indataStream.read(data))) {
                        iMaxRetryCnt = MAX_RETRY_CNT;
                        baos.write(data, 0, bytes);
                    }
                    KLog.i(TAG, "start read data success");
                    resultBytes = baos.toByteArray();
                    baos.close();
                    mHttpurlconnection.disconnect();

                    long timeAfterCall = System.currentTimeMillis();
                    // The timing is taken after the body has been fully read. DNS resolution runs
                    // on a new thread so that the response is returned without waiting for it. If
                    // resolution fails, the IP stays an empty string.
                    if (SetUtils.getEnableEndpointLogging(mContext)) {
                        final long time1 = timeBeforeCall;
                        final long time2 = timeAfterCall;
                        final String host = url.getHost();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                String apiIp = "";
                                try {
                                    InetAddress inetAddress = InetAddress.getByName(host);
                                    apiIp = inetAddress.getHostAddress();
                                } catch (UnknownHostException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                doOverTimeLogging(time1, time2, apiIp);
                            }
                        }).start();
                    }
                    return resultBytes;
                } else {
                    mHttpurlconnection.disconnect();
                    iMaxRetryCnt--;
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mHttpurlconnection != null) {
                    mHttpurlconnection.disconnect();
                }
                iMaxRetryCnt--;
                return null;
            }
        }

        // Reached when a budget runs out or the URL is malformed; resultBytes is still null here
        // because the success path returns inside the loop.
        KLog.i(TAG, "getHttpData_30");
        return resultBytes;
    }

    /**
     * Runs only when there is a RequestPkg and its command is not the performance upload command.
     * Thresholds in seconds come from a JSON setting keyed by command name, with "defaultOverTime"
     * as the fallback. When the elapsed time exceeds the threshold that applies, the record is
     * queued, or the queued records are uploaded if at least five minutes have passed since the
     * last successful upload.
     */
    private void doOverTimeLogging(long timeBeforeCall, long timeAfterCall, String apiIp) {
        if (mRequestPkg != null && !"appPackupLogger/performancepackupbatch".equalsIgnoreCase(mRequestPkg.getCommand())) {
            // Elapsed milliseconds become seconds rounded half-up to 3 places, for example 2345 ms
            // gives 2.345 and 2500 ms gives 2.5.
            BigDecimal bigDec = new BigDecimal("" + (timeAfterCall - timeBeforeCall) * 0.001F);
            bigDec = bigDec.setScale(3, BigDecimal.ROUND_HALF_UP);
            float timeInterval = bigDec.floatValue();
            String overTimeList = SetUtils.getCommandOvertimeList(mContext);
            if (!TextUtils.isEmpty(overTimeList)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(overTimeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    String command = mRequestPkg.getCommand();
                    float defTime = (float) getValFromJsonObject(jsonObject, "defaultOverTime");
                    float currCommandTime = (float) getValFromJsonObject(jsonObject,command);
                    DmOvertimeItem overItem = new DmOvertimeItem();
                    overItem.command = command;
                    JSONObject commandInfoJson = mRequestPkg.getCommandInfo();
                    overItem.commandInfo = commandInfoJson != null ? commandInfoJson.toString() : null;
                    // The start time is stored in whole seconds, truncated by integer division.
                    overItem.commandStartTime = timeBeforeCall / 1000;
                    // The same elapsed seconds as above, computed by division and stored as a
                    // double.
                    BigDecimal bigDec2 = new BigDecimal("" + (timeAfterCall - timeBeforeCall) / 1000.0F);
                    bigDec2 = bigDec2.setScale(3, BigDecimal.ROUND_HALF_UP);
                    overItem.commandCallTime = bigDec2.doubleValue();
                    try {
                        overItem.deviceId = DeviceInfo.getImei(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    overItem.apiIp = apiIp;

                    long lastTimePointLog = SetUtils.getLastTimePointLog(mContext);
                    long currTime = System.currentTimeMillis();
                    long iTime = 5 * 60 * 1000;
                    // A positive per-command threshold takes precedence. A missing key reads as
                    // -1, which falls through to the default, and a non-positive default disables
                    // logging. Example: {"defaultOverTime":2} with no entry for the command and
                    // 2.345 s elapsed exceeds 2, so the record is queued or an upload starts.
                    if (currCommandTime > 0) {
                        if (timeInterval > currCommandTime) {
                            // When the five-minute window has passed, only the records already
                            // queued are uploaded; the current item is not added to them.
                            if (currTime - lastTimePointLog >= iTime) {
                                ArrayList<DmOvertimeItem> overDatas = OverTimeUtil.getOverTimeDatas();
                                APIOther apiOther = new APIOther(mContext);
                                // The upload result goes to OverTimeProtocalObserver, which resets
                                // the window and clears the queue only when the result code is 0.
                                apiOther.requestOverTime(overDatas, new OverTimeProtocalObserver(), null);
                            } else {
                                OverTimeUtil.addOverTimeDatas(overItem);
                            }
                        }
                    } else {
                        if (defTime > 0) {
                            if (timeInterval > defTime) {
                                if (currTime - lastTimePointLog >= iTime) {
                                    ArrayList<DmOvertimeItem> overDatas = OverTimeUtil.getOverTimeDatas();
                                    APIOther apiOther = new APIOther(mContext);
                                    apiOther.requestOverTime(overDatas, new OverTimeProtocalObserver(), null);
                                } else {
                                    OverTimeUtil.addOverTimeDatas(overItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans every key and compares it with the requested key ignoring case; the first match wins.
     * A missing key, a null key or a non-numeric value yields -1.
     */
    private double getValFromJsonObject(JSONObject jsonObject, String key) {
        double val = -1;
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            String aKey;
            while (iterator.hasNext()) {
                aKey = iterator.next();
                if (!TextUtils.isEmpty(aKey) && aKey.equalsIgnoreCase(key)) {
                    val = jsonObject.optDouble(aKey, -1);
                    break;
                }
            }
        }
        return val;
    }

    /**
     * On a BaseBean with result code 0, records now as the last upload time and clears the queued
     * records. Errors are ignored, so after a failed upload the last upload time is unchanged, and
     * the next slow call again finds the window elapsed and starts another upload.
     */
    private class OverTimeProtocalObserver implements ProtocalObserver {

        @Override
        public void onProtocalSuccess(Object result, Object protocalTag) {
            if (result instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) result;
                if (baseBean != null && baseBean.getResultCode() == 0) {
                    SetUtils.setLastTimePointLog(HttpTransaction.this.mContext, System.currentTimeMillis());
                    OverTimeUtil.clearOverTimeDatas();
                }
            }
        }

        @Override
        public void onProtocalError(Object resultMsg, Object protocalTag) {

        }

        @Override
        public void onProtocalProcess(Object result) {

        }
    }
}
