/*
 * Sends the subscription and alert requests: create, change and remove subscriptions, list the
 * user's subscriptions, and list, delete or mark alerts read. Each method builds a JSONObject
 * body, wraps it in a RequestPkg with its endpoint path and the caller's param, and passes it to
 * the inherited request with the observer and a reply class. The write calls expect only BaseBean,
 * while the two list calls expect specific BeanSubscription classes. Three calls carry an empty
 * body.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class APISubscription extends BaseAPI {
	
	public APISubscription(Context context) {
		super(context);
	}
	
	//=========================================================================================================
	//1 增加定阅   rest/deal/subscription/submit
	//=========================================================================================================
	public void addSubscription( String keyword, String store, String category, 
			ProtocalObserver protocalObserver, Object param ){	
		// JSONObject.put with a null value drops that key rather than sending null, so a null
		// keyword, store or category is simply absent from the body.
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("keyword", keyword);
			jsonMain.put("store", store);
			jsonMain.put("category", category);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/submit", jsonMain, param);
		request(protocalObserver, requestPkg, BaseBean.class);
	}
	
	//=========================================================================================================
	//2 删除定阅   rest/deal/subscription/delete
	//=========================================================================================================	
	public void deleteSubscription( String id, ProtocalObserver protocalObserver, Object param ){
		// The subscription id is passed as a String, and the reply is read into BaseBean only.
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/delete", jsonMain, param);
		request(protocalObserver, requestPkg, BaseBean.class);
	}
	
	//=========================================================================================================
	//3 修改定阅   rest/deal/subscription/update
	//=========================================================================================================	
	public void updateSubscription( String id, String keyword, String store, String category,
			ProtocalObserver protocalObserver, Object param ){
		// Sends the id together with keyword, store and category, the same fields as
		// addSubscription. Any of them left null is omitted from the body rather than sent as
		// null.
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("id", id);
			jsonMain.put("keyword", keyword);
			jsonMain.put("store", store);
			jsonMain.put("category", category);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/update", jsonMain, param);
		request(protocalObserver, requestPkg, BaseBean.class);
	}
	
	//=========================================================================================================
	//4 我的定阅   rest/deal/subscription/mine
	//=========================================================================================================	
	public void getSubscriptionList( ProtocalObserver protocalObserver, Object param ){
		// Nothing is put, so the body is an empty JSON object.
		JSONObject jsonMain = new JSONObject();
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/mine", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSubscription.BeanSubscriptionList.class);
	}
	
	//=========================================================================================================
	//5 获取推送消息列表   rest/deal/subscription/myAlerts
	//=========================================================================================================
	public void getAlertList(String page, ProtocalObserver protocalObserver, Object param){
		JSONObject jsonMain = new JSONObject();
		try {
			// The page is taken and sent as a String, unlike the int page used by the rank list
			// request.
			jsonMain.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/myAlerts", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSubscription.BeanSubscriptionAlertList.class);
	}
	

	//=========================================================================================================
	//6 获取删除所有推送消息   rest/deal/subscription/delAllAlert
	//=========================================================================================================
	public void deleteAllAlerts(ProtocalObserver protocalObserver, Object param){
		// Sends an empty body, unlike deleteAlert, which names one alert by its dealId.
		JSONObject jsonMain = new JSONObject();
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/delAllAlert", jsonMain, param);
		request(protocalObserver, requestPkg, BaseBean.class);
	}
	
	//=========================================================================================================
	//7 获取删除单条推送消息   rest/deal/subscription/delAlert
	//=========================================================================================================
	public void deleteAlert(String dealId, ProtocalObserver protocalObserver, Object param){
		JSONObject jsonMain = new JSONObject();
		try {
			// The single alert is chosen by its deal id.
			jsonMain.put("dealId", dealId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/delAlert", jsonMain, param);
		request(protocalObserver, requestPkg, BaseBean.class);
	}
	
	//=========================================================================================================
	//8 获取推送消息都已读  rest/deal/subscription/readAllAlerts
	//=========================================================================================================
	public void setAllAlertsReaded(ProtocalObserver protocalObserver, Object param){
		// Sends an empty body; like the other write calls, its reply is read into BaseBean only.
		JSONObject jsonMain = new JSONObject();
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/readAllAlerts", jsonMain, param);
		request(protocalObserver, requestPkg, BaseBean.class);
	}
}
