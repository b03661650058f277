/*
 * Holds one WeChat user profile as plain fields: each getter returns its field and each setter
 * stores its argument as given, with no check or conversion, so every string reads null and sex
 * reads 0 until set. Being Serializable, an instance can be written out whole by Java
 * serialization, token included.
 */
package wechat;

import java.io.Serializable;

/**
 * The user that WeChat's sns/userinfo answer describes (parsed from its JSON), with the access
 * token that was used to read it.
 */
public class WechatUserInfo implements Serializable {
    /**
     * The field names follow the answer's own lower-case keys (openid, headimgurl, unionid), so a
     * parser that maps JSON keys to fields by name fills them with no extra mapping.
     */
    private String openid;
    private String nickname;
    /**
     * An int, so an absent value and an explicit 0 read the same.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;
    /**
     * Not part of the profile itself; a caller has to set it, and since it is a field of a
     * Serializable object it is carried along wherever the profile is serialized.
     */
    private String accessToken;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
