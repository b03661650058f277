/*
 * Builds request bodies for local deals, cities, favourites, purchase records and comments. Each
 * method fills a JSONObject with the call's parameters; location-aware calls also fill a second
 * mobileExtInfo object with lat and lon. Both are wrapped in a RequestPkg with the context, a
 * service path and the caller's extra, then passed to the inherited request along with the reply's
 * bean class. Location comes either from SetUtils.getCurrentLocation at call time or from a
 * Coordinates argument; when it is null the ext object stays empty but is still sent. A
 * JSONException while filling is only printed.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.local;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.draleren.expressnews.more.set.SetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class APILocal extends BaseAPI {

	public APILocal(Context context) {
		super(context);
	}
	
	/**
	 * commentDispType is fixed to "group", and ref is added only when non-null. lat and lon are
	 * put as whatever Coordinates returns, not converted to strings as in the list calls, so their
	 * JSON type can differ between endpoints.
	 */
	public void getLocalDealDetail(String dealId,String type, String ref, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			json.put("dealId", dealId);
			json.put("type", type);
			json.put("commentDispType", "group");
			if(null != ref)
				json.put("ref",ref);
			
			// The location is read from SetUtils on each call, so it is whatever SetUtils holds at
			// that moment.
			Coordinates locationData  = SetUtils.getCurrentLocation(mContext);
			if(locationData != null) {
				mobileExtInfo.put("lat", locationData.getLat());
				mobileExtInfo.put("lon", locationData.getLon());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/detail", json, mobileExtInfo, extra);
		request(observer, requestPkg, BeanLocal.BeanLocalDetail.class);
	}
		
	/**
	 * This variant reads the current location itself; the overload further down takes Coordinates
	 * from the caller and otherwise builds the identical "local/index" body. sourceId is skipped
	 * when null or empty.
	 */
	public void getLocalListBySort(String cityId,String sortBy,String pageNum, String pageSize,String sourceId,ProtocalObserver observer, Object extra)
	{	
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			json.put("cityId", cityId);
			json.put("sortBy", sortBy);
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);			
			
			
			if (!TextUtils.isEmpty(sourceId)) {
				json.put("sourceId", sourceId);
			}
			
			Coordinates locationData  = SetUtils.getCurrentLocation(mContext);
			if(locationData != null) {
				mobileExtInfo.put("lat", String.valueOf(locationData.getLat()));
				mobileExtInfo.put("lon", String.valueOf(locationData.getLon()));
				// These println calls only log whether a location was found; they do not change
				// the request.
				System.out.println("Adv location not null");
			} else {
				System.out.println("Adv location is null");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		RequestPkg requestPkg = new RequestPkg(mContext, "local/index", json, mobileExtInfo, extra);
		request(observer, requestPkg, BeanLocal.BeanLocalList.class);
	}
	
	/**
	 * The home page request uses only the passed-in location, never SetUtils, so a caller with no
	 * fix passes null and the ext object goes out empty.
	 */
	public void getLocalHomeDatas(String cityId, Coordinates locationData, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			json.put("cityId", cityId);
			
			if(locationData != null) {
				mobileExtInfo.put("lat", String.valueOf(locationData.getLat()));
				mobileExtInfo.put("lon", String.valueOf(locationData.getLon()));
				System.out.println("Adv location not null");
			} else {
				System.out.println("Adv location is null");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		RequestPkg requestPkg = new RequestPkg(mContext, "local/homepage", json, mobileExtInfo, extra);
		request(observer, requestPkg, BeanLocal.BeanLocalMainList.class);
	}
	
	/**
	 * showCateCount, showCountyCount and orderBy are sent only when non-empty. cityId, type,
	 * pageNum and pageSize are always put, though a null value drops its key.
	 */
	public void getLocalListByType(String showCateCount,String showCountyCount,String cityId, String type, String orderBy, String categoryId, String subCategoryId, String countyId, String sceneId, String pageNum, String pageSize,String sourceId, ProtocalObserver observer, Object extra)
	{	
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			if(!TextUtils.isEmpty(showCateCount))
				json.put("showCateCount", showCateCount);
			if(!TextUtils.isEmpty(showCountyCount))
				json.put("showCountyCount", showCountyCount);
			json.put("cityId", cityId);
			json.put("type", type);	
			if(!TextUtils.isEmpty(orderBy))
				json.put("orderBy", orderBy);	
			// Category, sub-category, county and scene ids are left out when empty or "0", so "0"
			// means no filter: categoryId "0" sends no categoryId key, while "12" sends
			// "categoryId":"12".
			if(!TextUtils.isEmpty(categoryId) && !"0".equals(categoryId))
				json.put("categoryId", categoryId);	
			if(!TextUtils.isEmpty(subCategoryId) && !"0".equals(subCategoryId))
				json.put("subCategoryId", subCategoryId);	
			if(!TextUtils.isEmpty(countyId) && !"0".equals(countyId))
				json.put("countyId", countyId);	
			if(!TextUtils.isEmpty(sceneId) && !"0".equals(sceneId))
				json.put("sceneId", sceneId);								
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);		
			if (!TextUtils.isEmpty(sourceId)) {
				json.put("sourceId", sourceId);
			}
			Coordinates locationData  = SetUtils.getCurrentLocation(mContext);
			if(locationData != null) {
				mobileExtInfo.put("lat", String.valueOf(locationData.getLat()));
				mobileExtInfo.put("lon", String.valueOf(locationData.getLon()));
				System.out.println("Adv location not null");
			} else {
				System.out.println("Adv location is null");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		RequestPkg requestPkg = new RequestPkg(mContext, "local/newlist", json, mobileExtInfo, extra);					
		request(observer, requestPkg, BeanLocal.BeanLocalAllList.class);
	}	
	
	public void getLocalListBySort(String cityId,String sortBy,String pageNum, String pageSize,String sourceId, Coordinates locationData, ProtocalObserver observer, Object extra)
	{	
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			json.put("cityId", cityId);
			json.put("sortBy", sortBy);
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);			
			
			if (!TextUtils.isEmpty(sourceId)) {
				json.put("sourceId", sourceId);
			}
			if(locationData != null) {
				mobileExtInfo.put("lat", String.valueOf(locationData.getLat()));
				mobileExtInfo.put("lon", String.valueOf(locationData.getLon()));
				System.out.println("Adv location not null");
			} else {
				System.out.println("Adv location is null");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		RequestPkg requestPkg = new RequestPkg(mContext, "local/index", json, mobileExtInfo, extra);
		request(observer, requestPkg, BeanLocal.BeanLocalList.class);
	}

	/**
	 * The city list request has an empty body; location is taken from SetUtils at call time.
	 */
	public void getCityList(ProtocalObserver observer, Object extra)
	{		
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			Coordinates locationData  = SetUtils.getCurrentLocation(mContext);
			if(locationData != null) {
				mobileExtInfo.put("lat", String.valueOf(locationData.getLat()));
				mobileExtInfo.put("lon", String.valueOf(locationData.getLon()));
				System.out.println("Adv location not null");
			} else {
				System.out.println("Adv location is null");
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		RequestPkg requestPkg = new RequestPkg(mContext, "local/citylist", json, mobileExtInfo, extra);
		request(observer, requestPkg, BeanLocal.BeanCityList.class);
	}

	/**
	 * 检查当前位置的所在城市是否启城市化
	 * @param observer
	 * @param locationData
	 * @param extra
     */
	public void checkCurrLocationIsOpenedCity(ProtocalObserver observer, Coordinates locationData, Object extra){
		// Sends the same "local/citylist" request and reply class as getCityList, but the lat and
		// lon come from the caller's Coordinates instead of SetUtils.
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			if(locationData != null) {
				mobileExtInfo.put("lat", String.valueOf(locationData.getLat()));
				mobileExtInfo.put("lon", String.valueOf(locationData.getLon()));
				System.out.println("Adv location not null");
			} else {
				System.out.println("Adv location is null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "local/citylist", json, mobileExtInfo, extra);
		request(observer, requestPkg, BeanLocal.BeanCityList.class);
	}

	/**
	 * The all-city list uses the four-argument RequestPkg, so no ext info object is attached.
	 */
	public void getAllCityList(ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		RequestPkg requestPkg = new RequestPkg(mContext, "local/allCity", json, extra);
		request(observer, requestPkg, BeanLocal.BeanAllCityList.class);
	}


	/**
	 * Favourite add and delete send the same dealId and type body and differ only in path; both
	 * expect a plain BaseBean.
	 */
	public void addFav(String dealId,String type, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("dealId", dealId);
			json.put("type", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/addFavDeal", json, extra);
		request(observer, requestPkg, BaseBean.class);
	}
	
	public void deleteFav(String dealId,String type, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("dealId", dealId);
			json.put("type", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/delFavDeal", json, extra);
		request(observer, requestPkg, BaseBean.class);
	}

	/**
	 * Adds a purchase record for one dealId. The delete call below takes a dealIds string instead
	 * and passes it through unparsed, so its list format is up to the caller.
	 */
	public void addBuyrecord(String dealId, String type, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("dealId", dealId);
			json.put("type", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/addbuyrecord", json, extra);
		request(observer, requestPkg, BaseBean.class);
	}

	public void delbuyrecord(String dealIds, String type, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("dealIds", dealIds);
			json.put("type", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/delbuyrecord", json, extra);
		request(observer, requestPkg, BaseBean.class);
	}
	/**
	 * rawmsg is sent alongside msg, and reply is added only for a non-empty replyId, so a
	 * top-level comment omits it. This catch takes any Exception, unlike the JSONException-only
	 * blocks elsewhere.
	 */
	public void addComment(String dealId, String type, String msg, String rawmsg, String replyId, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();

		try {
			json.put("dealId", dealId);
			json.put("type", type);
			json.put("msg", msg);
			json.put("rawmsg", rawmsg);
			if(!TextUtils.isEmpty(replyId))
				json.put("reply", replyId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "deal/comment/add", json, extra);
		request(observer, requestPkg, BeanDeal.BeanDealCommentAdd.class);
	}

	/**
	 * No pageSize is sent here. getCommentListOfHot below does send one, goes to
	 * "deal/comment/gethot", and shares the BeanDealCommentList reply class.
	 */
	public void getCommentList(String dealId, String type, String pageNum, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();

		try {
			json.put("dealId", dealId);
			json.put("type", type);
			json.put("pageNum", pageNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "deal/comment/get", json, extra);
		request(observer, requestPkg, BeanDeal.BeanDealCommentList.class);
	}
	public void getCommentListOfHot(String dealId, String type, String pageSize, String pageNum, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();

		try {
			json.put("dealId", dealId);
			json.put("type", type);
			json.put("pageSize", pageSize);
			json.put("pageNum", pageNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "deal/comment/gethot", json, extra);
		request(observer, requestPkg, BeanDeal.BeanDealCommentList.class);
	}
	/**
	 * The given localId is keyed as "id". As in the detail call, lat and lon are put unconverted
	 * when a current location exists.
	 */
	public void getLocalvenuelist(String localId, String pageNum, String pageSize,ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			json.put("id", localId);
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);
			
			Coordinates locationData  = SetUtils.getCurrentLocation(mContext);
			if(locationData != null) {
				mobileExtInfo.put("lat", locationData.getLat());
				mobileExtInfo.put("lon", locationData.getLon());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "local/venuelist", json, mobileExtInfo, extra);
		request(observer, requestPkg, BeanLocal.BeanDealVenueList.class);
	}
	/**
	 * An empty mobileExtInfo goes through the five-argument RequestPkg; no location is read for
	 * the coupon count.
	 */
	public void getLocalCouponCount(String id,ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		JSONObject mobileExtInfo = new JSONObject();
		try {
			json.put("id", id);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "local/localcouponcount", json, mobileExtInfo, extra);
		request(observer, requestPkg, BeanLocal.BeanCouponCount.class);
	}
}
