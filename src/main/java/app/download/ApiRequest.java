package app.download;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalUtil.DataCollection;
import com.CalleTo.CalleTo.ProtocalUtil.RequestDataConstructor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import config.ApiConfig;

/**
 * One call of the app's protocol, as ApiClient sends it: the command and its info are built into
 * the protocol document (head, clientInfo, mobileInfo, serviceInfo, commandInfo) once, when the
 * request is made, and POSTed to the base address unless another is given. The tag comes back to
 * the caller's callback; a cacheable request has its answer stored under its cache key.
 */
public class ApiRequest {
    public enum ContentType {
        OctetStream, FormData, Json
    }

    private String url;
    private String command;
    private JSONObject commandInfo;
    private byte[] body;
    private String method = "POST";
    private int timeout = 30 * 1000;
    private ContentType contentType = ContentType.OctetStream;
    private List<FormFile> fileParts;
    private String[] hosts = new String[]{"belvonor_com_base64.cer"};
    private HashMap<String, String> headers;
    private Object tag;
    private boolean cacheEnabled;
    private String cacheKey = "";
    private RequestDataConstructor constructor;

    public ApiRequest(Context context, String command, JSONObject commandInfo, Object tag) {
        this(new DataCollection(context), ApiConfig.getBaseUrl(), command, commandInfo, null, tag);
    }

    /** mobileExtInfo's keys are added to the mobileInfo part (the location, for one). */
    public ApiRequest(Context context, String command, JSONObject commandInfo, JSONObject mobileExtInfo, Object tag) {
        this(new DataCollection(context), ApiConfig.getBaseUrl(), command, commandInfo, mobileExtInfo, tag);
    }

    public ApiRequest(Context context, String url, String command, JSONObject commandInfo, Object tag) {
        this(new DataCollection(context), url, command, commandInfo, null, tag);
    }

    public ApiRequest(Context context, String url, String command, JSONObject commandInfo, JSONObject mobileExtInfo, Object tag) {
        this(new DataCollection(context), url, command, commandInfo, mobileExtInfo, tag);
    }

    /** A request built from the given client data; buildBody gives its document (the app's info). */
    public ApiRequest(DataCollection data, String command, JSONObject commandInfo) {
        this(data, ApiConfig.getBaseUrl(), command, commandInfo, null, null);
    }

    private ApiRequest(DataCollection data, String url, String command, JSONObject commandInfo,
                       JSONObject mobileExtInfo, Object tag) {
        this.url = url;
        this.command = command;
        this.commandInfo = commandInfo;
        this.tag = tag;
        constructor = mobileExtInfo == null
                ? new RequestDataConstructor(data, command, commandInfo)
                : new RequestDataConstructor(data, command, commandInfo, mobileExtInfo);
        body = constructor.getProtocolByte();
    }

    /** The protocol document as text. */
    public String buildBody() throws Exception {
        return constructor.getProtocolStr();
    }

    public String getUrl() {
        return url;
    }

    public String getCommand() {
        return command;
    }

    public JSONObject getCommandInfo() {
        return commandInfo;
    }

    public byte[] getBody() {
        return body;
    }

    /** The same document as getBody, under the name the search view model reads. */
    public byte[] getSendData() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public List<FormFile> getFileParts() {
        return fileParts;
    }

    public void setFiles(List<FormFile> files) {
        fileParts = files;
    }

    public void setFormFiles(List<FormFile> files) {
        fileParts = files;
    }

    public void addFiles(List<FormFile> files) {
        if (files == null) {
            return;
        }
        if (fileParts == null) {
            fileParts = new ArrayList<>();
        }
        fileParts.addAll(files);
    }

    public String[] getHosts() {
        return hosts;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCacheable() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
