/*
 * Holds a user's basic identity: avatar, id, level, level name and nickname, readable through both
 * fastjson and Gson. Each JSON key has alternate names, so payloads that use headUrl, userId,
 * userName or user fill the same fields. getLevelInInt turns the text level into a number.
 */
package app.auth;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.mb.library.common.IntStringTypeAdapter;

import java.io.Serializable;

public class UserBasicInfo implements Serializable {
    @JSONField(name = "avatar", alternateNames = {"headUrl"})
    @SerializedName(value = "avatar", alternate = {"headUrl"})
    public String avatar;                          /** 头像 */

    /**
     * Gson reads id through IntStringTypeAdapter rather than its default string handling, and
     * level below does the same.
     */
    @JSONField(name = "id", alternateNames = {"userId"})
    @JsonAdapter(value = IntStringTypeAdapter.class)
    @SerializedName(value = "id", alternate = {"userId"})
    public String id;                              /** 用户ID */

    @JsonAdapter(value = IntStringTypeAdapter.class)
    public String level;                              /** 用户等级 */

    public String levelName;                                 /** 等级名称 */

    @JSONField(name = "name", alternateNames = {"userName", "user"})
    @SerializedName(value = "name", alternate = {"userName", "user"})
    public String name;                            /** 用户昵称 */

    /**
     * Parses level as a decimal int, so "12" yields 12. A null, empty or non-numeric level such as
     * "abc" throws NumberFormatException, which is printed and leaves the result at 0.
     */
    public int getLevelInInt() {
        int levelInInt = 0;
        try {
            levelInInt = Integer.parseInt(level);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return levelInInt;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    /**
     * Repeats the field's alias annotations so that fastjson, binding through this setter, accepts
     * the same keys as the field.
     */
    @JSONField(name = "avatar", alternateNames = {"headUrl"})
    @SerializedName(value = "avatar", alternate = {"headUrl"})
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @JSONField(name = "id", alternateNames = {"userId"})
    @SerializedName(value = "id", alternate = {"userId"})
    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    @JSONField(name = "name", alternateNames = {"userName", "user"})
    @SerializedName(value = "name", alternate = {"userName", "user"})
    public void setName(String name) {
        this.name = name;
    }
}
