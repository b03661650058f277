/*
 * Sends the search requests: hot terms, keyword and suggestion lookups, result lists, post and
 * store lists, and keyword extraction from a goods link. Each method fills a JSONObject from its
 * arguments, builds a RequestPkg with an endpoint path and the caller's param, and passes it to
 * the inherited request with the observer and the bean class for that reply. The two
 * location-aware methods also fill a second JSONObject with coordinates read from SetUtils and
 * pass it through the five-argument RequestPkg constructor. JSON errors are only printed, so the
 * request is still sent with the fields set so far.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Search;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.draleren.expressnews.more.set.SetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class APISearch extends BaseAPI {
	
	public APISearch(Context context) {
		super(context);
	}

	//=========================================================================================================
	//搜索首页，rest/search/index
	//=========================================================================================================	
	public void getHotByIndex( int pageSize, ProtocalObserver protocalObserver, Object param ){
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("pageSize",pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "search/index", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanSearchOfIndex.class);
	}
	
	//=========================================================================================================
	//搜索结果页，rest/search/search
	//=========================================================================================================
	public void getListOfType( String type, String keyword, int pageNum, int pageSize, boolean expired,
			ProtocalObserver protocalObserver, Object param ){
		// This overload always sends expired and never adds a city or coordinates, so it reaches
		// the same search/search endpoint as the longer overload but without a location object.
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("type",type);
			jsonMain.put("keyword",keyword);
			jsonMain.put("pageNum",pageNum);
			jsonMain.put("pageSize",pageSize);
			jsonMain.put("expired",expired);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "search/search", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanSearchResult.class);
	}


	/**
	 * The type decides the body. For type "local", expired is left out, and a city and the current
	 * coordinates may be added. For any other type only expired is added, and the location object
	 * stays empty but is still passed to RequestPkg.
	 */
	public void getListOfType( String type, String keyword, int pageNum, int pageSize, boolean expired,
							   String cityId, ProtocalObserver protocalObserver, Object param ){
		JSONObject jsonMain = new JSONObject();
		JSONObject location = new JSONObject();
		try {
			jsonMain.put("type", type);
			jsonMain.put("keyword", keyword);
			jsonMain.put("pageNum", pageNum);
			jsonMain.put("pageSize", pageSize);

			// Putting the constant first means a null type takes the else branch instead of
			// throwing.
			if ("local".equals(type)) {
				// A cityId of null, "" or "0" is not sent. For example, type "local" with cityId
				// "0" gives a body of only type, keyword, pageNum and pageSize.
				if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId)) {
					jsonMain.put("cityId", cityId);
				}

				// Coordinates go only into the separate location object, written as strings
				// through String.valueOf; when no location is known, that object stays empty.
				Coordinates currentLocation = SetUtils.getCurrentLocation(mContext);
				if (currentLocation != null) {
					location.put("lat", String.valueOf(currentLocation.getLat()));
					location.put("lon", String.valueOf(currentLocation.getLon()));
					System.out.println("Adv location not null");
				} else {
					System.out.println("Adv location is null");
				}
			} else {
				jsonMain.put("expired", expired);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "search/search", jsonMain, location, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanSearchResult.class);
	}

	//计算keywords
	public void getListOfKeyWord( String keyword, int pageSize, ProtocalObserver protocalObserver, Object param ){
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("keyword", keyword);
			jsonMain.put("pageSize",pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "search/keyword", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanSearchKeyWords.class);
	}


	public void getLocalHotByIndex( String cityId, ProtocalObserver protocalObserver, Object param ){
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("cityId", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "local/searchindex", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanLocalSearchOfIndex.class);
	}


	public void getSuggestOfKeyWord(String text, String cityId, int pageSize, String type,
									ProtocalObserver protocalObserver, Object param) {
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("text", text);
			jsonMain.put("cityId", cityId);
			jsonMain.put("pageSize", pageSize);
			// The type argument is sent under the key resType, not type, unlike the other search
			// calls.
			jsonMain.put("resType", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "search/completesuggest", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanLocalSearchKeyWords.class);	
	}


	/**
	 * Uses the same city and coordinate handling as the "local" branch of getListOfType, but
	 * whatever the type. orderBy is always sent, and expired never is.
	 */
	public void getGetSearchList(String cityId, String keywords, String type, String orderBy, int pageNum, int pageSize,
								 ProtocalObserver protocalObserver, Object param) {
		JSONObject jsonMain = new JSONObject();
		JSONObject location = new JSONObject();
		try {
			jsonMain.put("type", type);
			jsonMain.put("keyword", keywords);
			jsonMain.put("pageNum", pageNum);
			jsonMain.put("pageSize", pageSize);
			jsonMain.put("orderBy", orderBy);


			if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId)) {
				jsonMain.put("cityId", cityId);
			}
			Coordinates currentLocation = SetUtils.getCurrentLocation(mContext);
			if (currentLocation != null) {
				location.put("lat", String.valueOf(currentLocation.getLat()));
				location.put("lon", String.valueOf(currentLocation.getLon()));
				System.out.println("Adv location not null");
			} else {
				System.out.println("Adv location is null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "local/getsearchlist", jsonMain, location, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanLocalSearchResult.class);
	}


	public void getPostsOfKeyWord(String searchText, int pageSize, int pageNum, ProtocalObserver protocalObserver, Object param) {
		JSONObject jsonMain = new JSONObject();
		try {
			// This endpoint takes the query under searchText rather than keyword.
			jsonMain.put("searchText", searchText);
			jsonMain.put("pageSize", pageSize);
			jsonMain.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "editor/postList", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanSearchPostsByKeyWords.class);
	}


	public void getStoresOfKeyWord(String keyWord, int pageSize, ProtocalObserver protocalObserver, Object param) {
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("keyword", keyWord);
			jsonMain.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "editor/storeList", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanSearchStoresByKeyWords.class);
	}


	// 根据商品链接自动提取关键词
	public void haskeywordByGoodsUrl(String goodsUrl, ProtocalObserver protocalObserver, Object param) {
		JSONObject jsonMain = new JSONObject();
		try {
			// The goods link is sent under the key keyword. Any Exception is caught here, not only
			// JSONException, with the same print-and-continue result.
			jsonMain.put("keyword", goodsUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "shoppingguide/haskeyword", jsonMain, param);
		request(protocalObserver, requestPkg, BeanSearch.BeanUrlHasKey.class);
	}

}
