/*
 * Client-side wrappers for deal endpoints: detail, lists by category, store, visa and search, like
 * and unlike, favourites, purchase records, comments and unread counts. Each method builds a
 * JSONObject body from its arguments and wraps it in a RequestPkg with the context, a relative
 * path and the caller's userdata. It then passes the package to the inherited request with the
 * class the reply is parsed into, and results reach the caller through the ProtocalObserver. Only
 * getDealListOfCategory reads outside state, the current location from SetUtils, and only it sets
 * caching on the package.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Deal;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.draleren.expressnews.more.set.SetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class APIDeal extends BaseAPI {

	public APIDeal(Context context) {
		super(context);
	}

	/***
	 * @param dealId
	 * @param type
	 * @param ref
	 * @param observer
	 * @param userdata
	 */
	public void getDealDetail(String dealId, String type, String ref, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("dealId", dealId);
			object.put("type", type);
			// commentDispType is fixed to "group", matching APIComment.add. ref is added only when
			// non-null, so an empty string is still sent.
			object.put("commentDispType", "group");
			if (ref != null){
				object.put("ref", ref);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is parsed into the nested BeanDeal.BeanDealDetail.
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/detail", object, userdata);
		request(observer, requestPkg, BeanDeal.BeanDealDetail.class);
	}

	/**
	 *
	 * @param category
	 * @param end  当前时间戳
	 * @param page
	 * @param observer
	 */
	public void getDealListOfCategory(String category, String end, String page, boolean isTop,boolean preLoad, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		// mobileExtInfo is a second JSON object handed to RequestPkg apart from the main body; it
		// stays empty when no location is known.
		JSONObject mobileExtInfo = new JSONObject();
		try {
			object.put("category", category);
			object.put("end", end);
			object.put("page", page);
			object.put("isTop", isTop);

			// Coordinates are turned into text with String.valueOf before sending, e.g. a latitude
			// of 40.7 goes out as "40.7".
			Coordinates currentLoc = SetUtils.getCurrentLocation(mContext);
			if(currentLoc != null) {
				mobileExtInfo.put("lat", String.valueOf(currentLoc.getLat()));
				mobileExtInfo.put("lon", String.valueOf(currentLoc.getLon()));
				System.out.println("Adv location not null");
			}else {
				System.out.println("Adv location is null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is the five-argument RequestPkg constructor, which carries mobileExtInfo alongside
		// the body.
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/list", object, mobileExtInfo, userdata);

		// Caching is set only for preloads, so the argument to setNeedCache is always true here.
		// The category string is passed as the cache id, giving each category its own id.
		if (preLoad) {
			requestPkg.setNeedCache(preLoad);
			requestPkg.setCacheId(category);
		}

		request(observer, requestPkg, BeanDeal.BeanDealList.class);
	}

	/**
	 *
	 * @param storeId
	 * @param expired
	 * @param page
	 * @param observer
	 */
	public void getDealListOfStore(String storeId, String expired, String page, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("storeId", storeId);
			object.put("expired", expired);
			object.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This uses the same deal/deal/list path as the category list, but sends storeId and
		// expired instead of category, end and isTop, with no location or cache settings.
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/list", object, userdata);
		request(observer, requestPkg, BeanDeal.BeanDealList.class);
	}

	/**
	 *
	 * @param page
	 * @param observer
	 */
	public void getVisaDealList(String page, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Visa deals use a separate Vsdeal/list path but parse into the same BeanDealList.
		RequestPkg requestPkg = new RequestPkg(mContext, "Vsdeal/list", object, userdata);
		request(observer, requestPkg, BeanDeal.BeanDealList.class);
	}

	/**
	 * 请求有用（赞）
	 * @param dealId
	 * @param observer
	 */
	public void requestDealLike(String dealId, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("dealId", dealId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Like and unlike send only dealId and parse the reply as a plain BaseBean; they differ
		// only in path, likeDeals versus unLikeDeals.
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/likeDeals", object, userdata);
		request(observer, requestPkg, BaseBean.class);
	}

	/**
	 * 请求无用（踩了）
	 * @param dealId
	 * @param observer
	 */
	public void requestDealUnLike(String dealId, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("dealId", dealId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/unLikeDeals", object, userdata);
		request(observer, requestPkg, BaseBean.class);
	}

	/**
	 * 保存促销信息
	 * @param dealId
	 * @param type 	促销类型
	 * @param observer
	 * @param userdata
	 */
	public void addFav(String dealId, String type, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("dealId", dealId);
			object.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// addFav and deleteFav send the same dealId/type body and differ only in path, addFavDeal
		// versus delFavDeal.
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/addFavDeal", object, userdata);
		request(observer, requestPkg, BaseBean.class);
	}

	/**
	 * 取消保存促销信息
	 * @param dealId
	 * @param type 	促销类型
	 * @param observer
	 * @param userdata
	 */
	public void deleteFav(String dealId, String type, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("dealId", dealId);
			object.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/delFavDeal", object, userdata);
		request(observer, requestPkg, BaseBean.class);
	}
	
	/**
	 * 添加购买记录
	 * @param type		类型
	 * @param dealId	id
	 * @param observer
     * @param userdata
     */
    public void addBuyrecord(String type,String dealId,ProtocalObserver observer,Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("type",type);
            object.put("dealId",dealId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/addbuyrecord", object, userdata);
        request(observer, requestPkg, BaseBean.class);
    }
	
    /**
     * 删除购买记录
     * @param type	类型
     * @param dealIds  dealId拼接字符串
     * @param observer
     * @param userdata
     */
    public void delbuyrecord(String type,String dealIds,ProtocalObserver observer,Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("type",type);
            // dealIds is sent as one string exactly as given; this method neither splits nor
            // checks it.
            object.put("dealIds",dealIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/delbuyrecord", object, userdata);
        request(observer, requestPkg, BaseBean.class);
    }

    /**
     * 评论
     */
	public void addComment(String type, String dealId, String msg, String rawmsg, String reply, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("type", type);
			object.put("dealId", dealId);
			object.put("msg", msg);
			object.put("rawmsg", rawmsg);
			// reply is added only when it is neither null nor empty. The catch below takes any
			// Exception, not just JSONException.
			if (!TextUtils.isEmpty(reply)) {
				object.put("reply", reply);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/comment/add", object, userdata);
		// The reply is parsed into BeanDeal.BeanDealCommentAdd.
		request(observer, requestPkg, BeanDeal.BeanDealCommentAdd.class);
	}
    
    /**
     * 获取评论列表
     * @param dealId	促销id
     * @param pageNum	分页
     * @param observer
     * @param userdata
     */
    public void getCommentList(String dealId,String pageNum,ProtocalObserver observer,Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("dealId", dealId);
            object.put("pageNum", pageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "deal/comment/get", object, userdata);
        // Both this method and getCommentListOfHot parse into BeanDealCommentList; the hot variant
        // also sends type and pageSize.
        request(observer, requestPkg, BeanDeal.BeanDealCommentList.class);
    }

	@Deprecated
	/**
	 * 获取收藏列表
	 * @param pageNum
	 * @param observer
	 * @param userdata
	 */
	public void getFavDealList(String pageNum, ProtocalObserver observer, Object userdata) {
		JSONObject object = new JSONObject();
		try {
			object.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/getFavDealList", object, userdata);
		request(observer, requestPkg, BeanDeal.BeanDealFavList.class);
	}

	@Deprecated
	/**
	 * 获取购买记录列表
	 * @param pageNum
	 * @param pageSize
	 * @param observer
	 * @param userdata
	 */
	public void getBuyrecord(int pageNum,int pageSize,ProtocalObserver observer,Object userdata) {
		JSONObject object = new JSONObject();
		try {
			// pageNum and pageSize are ints here, so they go out as JSON numbers rather than the
			// strings the other list methods send.
			object.put("pageNum", pageNum);
			object.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/deal/getbuyrecord", object, userdata);
		request(observer, requestPkg, BeanDeal.BeanDealBuyList.class);
	}

	/**
	 * The caller's timestamp is sent under the key since, and the reply is parsed into
	 * BeanDeal.BeanDealUnReadCount.
	 */
	public void getUnReadDealCount(String timestamp, ProtocalObserver observer,Object userData){
		JSONObject object = new JSONObject();
		try {
			object.put("since", timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg pkg = new RequestPkg(mContext, "deal/subscription/getUnRead", object,userData);
		request(observer, pkg, BeanDeal.BeanDealUnReadCount.class);
	}

	/**
	 * The search term s is sent under keyword, expired as a JSON boolean, and hasLocal is always
	 * true.
	 */
	public void searchDeal(String s, String since,String end,String pageNum, boolean expired, ProtocalObserver observer,Object userData){
		JSONObject object = new JSONObject();
		try {
			object.put("keyword", s);
			object.put("since", since);
			object.put("end", end);
			object.put("pageNum",pageNum);
			object.put("expired",expired);
			object.put("hasLocal", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg pkg = new RequestPkg(mContext, "deal/deal/search", object,userData);
		// The reply is parsed into BeanUser.BeanUserDealList, a class from the user API package
		// rather than BeanDeal.
		request(observer, pkg, BeanUser.BeanUserDealList.class);
	}


	/**
	 * 获取最热评论列表
	 * @param dealId	促销id
	 * @param type		促销类型
	 * @param pageSize	分页
	 * @param pageNum
	 * @param observer
	 * @param userdata
	 */
	public void getCommentListOfHot(String dealId, String type, String pageSize, String pageNum, ProtocalObserver observer,Object userdata){
		JSONObject object = new JSONObject();
		try {
			object.put("dealId", dealId);
			object.put("type", type);
			object.put("pageSize", pageSize);
			object.put("pageNum", pageNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This uses the gethot path; the body also carries type and pageSize, which getCommentList
		// does not send.
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/comment/gethot", object, userdata);
		request(observer, requestPkg, BeanDeal.BeanDealCommentList.class);
	}
}
