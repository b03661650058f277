/*
 * Holds timing and origin data for one command call and turns it into an org.json JSONObject for
 * logging.
 */
package app.ad.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CommandLog implements Serializable {
    public String command;
    public String commandInfo;
    public long commandStartTime;
    public double commandCallTime;
    public String deviceId;
    public String apiIp;

    /**
     * Stores commandInfo as a nested object, parsed from its string. A null or empty string gives
     * an empty object. A string that fails to parse leaves commandInfoJO null, and put with a null
     * value removes the key, so "commandInfo" is left out. The same holds for any null string
     * field. A non-finite commandCallTime makes put throw. The outer catch then skips deviceId and
     * apiIp.
     */
    public JSONObject toJSONObject() {

        JSONObject commandLog = new JSONObject();
        try {
            commandLog.put("command", command);
            JSONObject commandInfoJO = null;
            try {
                commandInfoJO = !TextUtils.isEmpty(commandInfo) ? new JSONObject(commandInfo) : new JSONObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            commandLog.put("commandInfo", commandInfoJO);
            commandLog.put("commandStartTime", commandStartTime);
            commandLog.put("commandCallTime", commandCallTime);
            commandLog.put("deviceId", deviceId);
            commandLog.put("apiIp", apiIp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commandLog;
    }
}
