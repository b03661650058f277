/*
 * Serializable login-page settings read and written with fastjson: an int login type, a source
 * scene string, the list of third-party login methods the page offers, and a flag for whether the
 * login is a third-party one.
 */
package app.auth;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginSceneConfig implements Serializable {
    //type 登陆类型
    //scene 来源场景
    //thirdPlatforms：登陆页支持的登陆方式

    private int type;
    private String scene;
    private ArrayList<String> thirdPlatforms;
    private boolean isThirdPlatform;
    /**
     * Both accessors pin the JSON key to isThirdPlatform, because fastjson would otherwise name
     * this is-getter's property thirdPlatform while the setter maps to isThirdPlatform, and the
     * two would disagree.
     */
    @JSONField(name = "isThirdPlatform")
    public boolean isThirdPlatform() {
        return isThirdPlatform;
    }
    @JSONField(name = "isThirdPlatform")
    public void setIsThirdPlatform(boolean isThirdPlatform) {
        this.isThirdPlatform = isThirdPlatform;
    }

    public String getScene() {
        return scene;
    }

    public ArrayList<String> getThirdPlatforms() {
        return thirdPlatforms;
    }

    public int getType() {
        return type;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setThirdPlatforms(ArrayList<String> thirdPlatforms) {
        this.thirdPlatforms = thirdPlatforms;
    }

    public void setType(int type) {
        this.type = type;
    }
}
