package com.CalleTo.CalleTo.ProtocalProcess.Api;

import com.google.gson.annotations.SerializedName;

/**
 * A protocol response that carries a payload: the result code and tips of ApiResponse, the
 * responseData of type T, and for lists whether more pages follow and how many there are.
 */
public class ApiResponse2<T> extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /** The protocol commands answer responseData; the REST answers (read by Gson) answer data. */
    @SerializedName(value = "responseData", alternate = {"data"})
    private T responseData;
    /**
     * The REST answers' top-level code and message ({"code":0,"message":"","data":...}). Gson fills
     * these fields; fastjson goes through setCode/setMessage, which fill the result block as well.
     */
    private Integer code;
    private String message;
    private boolean hasMore;
    private int total;
    private int size;
    private String error;
    private ExperimentConfig abtest;

    public T getResponseData() {
        return responseData;
    }

    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }

    public T getData() {
        return responseData;
    }

    /** The REST answers carry the payload in data. */
    public void setData(T data) {
        this.responseData = data;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** The server's error text, else the result's tips. */
    public String getError() {
        return error != null ? error : getTips();
    }

    public void setError(String error) {
        this.error = error;
    }

    public ExperimentConfig getAbtest() {
        return abtest;
    }

    public void setAbtest(ExperimentConfig abtest) {
        this.abtest = abtest;
    }

    public int getCode() {
        return getResultCode();
    }

    public void setCode(int code) {
        this.code = code;
        status().setCode(code);
    }

    public void setMessage(String message) {
        this.message = message;
        status().setTips(message);
    }

    /** A REST answer has no result block: its top-level code decides. */
    @Override
    public int getResultCode() {
        if (getResult() == null && code != null) {
            return code;
        }
        return super.getResultCode();
    }

    @Override
    public String getTips() {
        if (getResult() == null && message != null) {
            return message;
        }
        return super.getTips();
    }

    @Override
    public boolean isSuccess() {
        if (getResult() == null && code != null) {
            return code == CODE_SUCCESS;
        }
        return super.isSuccess();
    }

    public void setSuccess(boolean success) {
        if (success) {
            status().setCode(CODE_SUCCESS);
        } else if (getResultCode() == CODE_SUCCESS) {
            status().setCode(CODE_FAILD_UNKNOWN);
        }
    }

    /** The payload (the suspend Retrofit APIs' callers read it as result()). */
    public T result() {
        return responseData;
    }

    public boolean success() {
        return isSuccess();
    }

    public int code() {
        return getResultCode();
    }

    public String message() {
        return getError();
    }

    private ResultStatus status() {
        if (getResult() == null) {
            setResult(new ResultStatus());
        }
        return getResult();
    }
}
