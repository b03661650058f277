package app.login;

import java.io.Serializable;

/**
 * What QQ sign-in returns: the access token, its lifetime in seconds and the user's openid, under
 * the names of QQ's JSON.
 */
public class QqTokenResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String access_token;
    public String expires_in;
    public String openid;
}
