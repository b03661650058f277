/*
 * Turns one command call's timing, device id and API address into a JSONObject, parsing the
 * commandInfo text into a nested object.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DmOvertimeItem implements Serializable{
	
	public String command;
	public String deviceId;
	public String apiIp;

	public long commandStartTime;//Time in milliseconds since 1970.
	public double commandCallTime;//Difference in milliseconds.
	public String commandInfo; // JSONObject
	

	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("command", command);
			JSONObject commandInfoObject = null;
			// Null or empty commandInfo gives an empty object; unparseable text leaves it null,
			// and org.json then drops the commandInfo key instead of failing.
			try {
				if (!TextUtils.isEmpty(commandInfo)) {
					commandInfoObject = new JSONObject(commandInfo);
				} else {
					commandInfoObject = new JSONObject();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			jsonObject.put("commandInfo", commandInfoObject);
			jsonObject.put("commandStartTime", commandStartTime);
			// org.json rejects a NaN or infinite double with an exception, which the outer catch
			// swallows, so deviceId and apiIp are then left out.
			jsonObject.put("commandCallTime", commandCallTime);
			jsonObject.put("deviceId", deviceId);
			jsonObject.put("apiIp", apiIp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}


}
