package com.CalleTo.CalleTo.ProtocalProcess.Api;

/**
 * An answer whose data is of type T. The protocol's answers say how it went in result (see
 * ApiResponse); the REST answers say it in code, success and error, and page with total, size and
 * hasMore. abtest is the experiment the answer was made under, if any.
 */
public class ApiResponse2<T> extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private int code;
    private boolean success;
    private String error;
    private T data;
    private int total;
    private int size;
    private boolean hasMore;
    private ExperimentConfig abtest;

    /** Both ways of telling must agree: the protocol's result code and the REST code or flag. */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && (success || code == 0);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public ExperimentConfig getAbtest() {
        return abtest;
    }

    public void setAbtest(ExperimentConfig abtest) {
        this.abtest = abtest;
    }
}
