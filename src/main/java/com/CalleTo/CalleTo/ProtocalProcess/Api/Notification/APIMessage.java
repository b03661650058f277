/*
 * Builds the JSON bodies for the message endpoints and hands each one, wrapped with the context
 * and the caller's extra, to the inherited request together with the bean class named for its
 * reply. Results come back through the given observer, so every method returns at once without a
 * value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Notification;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMessage extends BaseAPI {


    public APIMessage(Context context) {
        super(context);
    }

    @Deprecated
    public void getList(String type, String pageNum, String pageSize, ProtocalObserver observer, Object extra) {
        JSONObject bodyJSON = new JSONObject();
        try {
            bodyJSON.put("type", type);
            // pageNum and pageSize go out as JSON numbers, so "2" becomes 2. A non-numeric string
            // throws NumberFormatException out of the method, because only JSONException is
            // caught.
            bodyJSON.put("pageNum",Integer.valueOf(pageNum));
            bodyJSON.put("pageSize",Integer.valueOf(pageSize));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(observer, new RequestPkg(mContext, "message/getlist", bodyJSON,extra), BeanMessage.BeanMessageGetList.class);
    }

    /**
     * Uses the same numeric paging as getList but sends no type, targets message/list and names
     * BeanMessageList for the reply.
     */
    public void msgList(String pageNum, String pageSize,  ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        try {
            bodyJSON.put("pageNum",Integer.valueOf(pageNum));
            bodyJSON.put("pageSize",Integer.valueOf(pageSize));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(observer, new RequestPkg(mContext, "message/list", bodyJSON,extra), BeanMessage.BeanMessageList.class);
    }

    public void messageClear(String type, ProtocalObserver observer, Object extra) {
        JSONObject bodyJSON = new JSONObject();
        try {
            bodyJSON.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(observer, new RequestPkg(mContext, "message/clear", bodyJSON,extra), BaseBean.class);
    }

    /**
     * Only the message id is sent, and the reply is read as a plain BaseBean.
     */
    public void messageRead(String id, ProtocalObserver observer, Object extra) {
        JSONObject bodyJSON = new JSONObject();
        try {
            bodyJSON.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(observer, new RequestPkg(mContext, "message/read", bodyJSON,extra), BaseBean.class);
    }
}
