/*
 * Pairs a token with a success flag, both fixed by the constructor and exposed only through
 * getters.
 */
package app.response;

public class AuthResult  {

    private String token;

    private boolean success;

    public AuthResult(String token,boolean success) {
        this.token=token;
        this.success=success;
    }

    public String getToken() {
        return token;
    }

    public boolean isSuccess() {
        return success;
    }
}
