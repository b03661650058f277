/*
 * Receives the outcome of a user-info request: either the parsed info or an error message string.
 */
package app.qq;

public interface QqUserInfoCallback {
    void onSuccess(QqUserInfo info);
    void onError(String info);
}
