/*
 * Serializable holder for the return code, nickname and avatar URL of a user-info response, which
 * QqUserInfoFetcher fills by JSON parsing; each field defaults to an empty string.
 */
package app.qq;

import java.io.Serializable;

public class QqUserInfo implements Serializable{

	private String ret = "";
	private String nickname = "";
	private String figureurl_qq_2 = "";

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRet() {
        return ret;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
