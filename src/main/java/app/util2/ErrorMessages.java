/*
 * Turns a numeric error code into a fixed user-facing message: codes 1 to 4 each get their own
 * text, and any other number gets a generic one.
 */
package app.util2;

public class ErrorMessages {

    public static String getErrorMessage(Object errorCode) {
        // The code can be any object whose toString is a decimal integer. A null argument throws
        // NullPointerException, and non-numeric text throws NumberFormatException.
        int code = Integer.parseInt(errorCode.toString());
        switch (code) {
            case 1: {
                return "请求数据失败,客户端出错了";
            }
            case 2: {
                return "网络不给力啊";
            }
            case 3: {
                return "网络不给力啊,服务器没有返回任何数据";
            }
            case 4: {
                return "文件解析失败";
            }
            default:
                return "出错啦";
        }
    }
}
