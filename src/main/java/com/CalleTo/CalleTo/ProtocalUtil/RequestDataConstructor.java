/*
 * Builds one request JSON string: the inherited getHead fills the header, then clientInfo,
 * mobileInfo, serviceInfo and commandInfo sections are added. The section builders and the
 * DataCollection come from JsonContructorBase.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDataConstructor extends JsonContructorBase {
    private JSONObject mCommandInfo = new JSONObject();
    private JSONObject mobileExtInfo = null;

    public RequestDataConstructor(DataCollection dataSource, String command, JSONObject commandInfo) {
        super(dataSource);
        this.commandValue = command;
        this.mCommandInfo = commandInfo;
    }


    public RequestDataConstructor(DataCollection dataSource, String command, JSONObject commandInfo, JSONObject mobileExtInfo) {
        super(dataSource);
        this.commandValue = command;
        this.mCommandInfo = commandInfo;
        this.mobileExtInfo = mobileExtInfo;
    }

    @Override
    public String getProtocolStr() throws Exception {
        JSONObject holder = new JSONObject();
        holder = getHead(holder);
        holder.put(TAG_CLIENTINFO, getClientJson());

        // The extra fields are copied over the collected mobile object, so an existing key is
        // overwritten, e.g. extra {"model":"X"} replaces the collected model. A JSONException
        // stops the copying partway, but the request is still built.
        JSONObject mobileInfo = getMobileJson();
        try {
            if (mobileExtInfo != null) {
                Iterator<String> it = mobileExtInfo.keys();
                String key;
                while (it.hasNext()) {
                    key = it.next();
                    mobileInfo.put(key, mobileExtInfo.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        holder.put(TAG_MOBILEINFO, mobileInfo);
        holder.put(TAG_SERVICEINFO, getServiceJson());
        holder.put(TAG_COMMAND_INFO, mCommandInfo);

        return holder.toString();
    }
}
