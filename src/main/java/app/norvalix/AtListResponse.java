/*
 * Response type whose list of UserProfile values is read out of the atList entry of the additional
 * map.
 */
package app.norvalix;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.TypeReference;
import app.auth.UserProfile;

public class AtListResponse extends ApiResponse2<List<UserProfile>> {
    private Map additional;

    @JSONField(serialize=false)
    public List<UserProfile> getAtList() {
        if (additional != null) {
            Object atListObj = additional.get("atList");
            if (atListObj != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(gson.toJson(atListObj), new TypeReference<List<UserProfile>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public Map getAdditional() {
        return additional;
    }

    public void setAdditional(Map additional) {
        this.additional = additional;
    }
}
