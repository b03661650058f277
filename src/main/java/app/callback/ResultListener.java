package app.callback;

/**
 * The success flag and the code are reported separately, so callers check both.
 */
public interface ResultListener {

    /**
     * 回调处理函数。
     *
     * @param code    业务特定的状态码，用于标识处理结果的状态或类型。
     * @param message 描述处理结果的消息，可以包含额外的信息或错误详情。
     * @param success true 表示处理成功，false 表示处理失败。
     */
    void onResult(int code, String message, boolean success);
}
