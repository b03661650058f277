/*
 * Turns a push payload of UTF-8 JSON bytes into a PushBean: the constructor parses the bytes once
 * into the jsonObject field and doParser reads the fields from it. Any parse or lookup failure is
 * printed, and doParser then returns null instead of a bean.
 */
package com.draleren.expressnews.push.getui;

import org.json.JSONObject;

public class PushMsgParser {
  
	
    private JSONObject jsonObject = null;
     
    public PushMsgParser(byte[] aDatas){
    	initJsonObject(aDatas);
    }
    
    private void initJsonObject(byte[] datas){
    	try{
    		String jsonStr = new String(datas,"utf-8");
    		jsonObject = new JSONObject(jsonStr);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    public PushBean doParser(){
    	PushBean rMessage = null;
    	try{
    		PushBean aPushBean = new PushBean();
    		// type, aps.alert and aps.badge are required, and a missing one ends in null; scheme,
    		// ring and vibrate are optional and keep the PushBean defaults when absent.
    		aPushBean.type = jsonObject.getString("type");
            if (jsonObject.has("scheme")) {
            aPushBean.scheme = jsonObject.getString("scheme");
        }
        if (jsonObject.has("ring")) {
            aPushBean.ring = jsonObject.getBoolean("ring");
        }
        if (jsonObject.has("vibrate")) {
            aPushBean.vibrate = jsonObject.getBoolean("vibrate");
        }
    		JSONObject aRootJson = jsonObject.getJSONObject("aps");
    		aPushBean.alert = aRootJson.getString("alert");
    		aPushBean.count = aRootJson.getString("badge");
    		return aPushBean;
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	return rMessage;
    }
    
}
