/*
 * Turns each disclosure operation into a JSON body, wraps it in an ApiRequest for a fixed endpoint
 * path, and hands it to the inherited send together with the class the reply is parsed into.
 * Results go to the given ResponseCallback, and tag is passed through to ApiRequest unchanged. The
 * context in each request is the inherited field, set up through the constructor's super call.
 */
package disclosure2;

import android.content.Context;
import android.text.TextUtils;

import callback.ResponseCallback;
import app.disclosure.DisclosureInfo;
import app.download.ApiRequest;
import app.search.api.StoreListResponse;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclosureApi extends ApiRequester{
	public DisclosureApi(Context context) {
		super(context);
	}
	public void addDisclosure(DisclosureInfo disclosureInfo, ResponseCallback resultCallback, Object tag) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Converts disclosureInfo to a fastjson string and reparses it as an org.json object.
			// If that fails, the trace is printed and the empty object above is used, so the
			// request still goes out with no fields.
			jsonObject = new JSONObject(JSON.toJSONString(disclosureInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApiRequest req = new ApiRequest(context, "disclosure/add", jsonObject, tag);
		send(resultCallback, req, AddResponse.class);
	}

	/**
	 * Sends an empty body and parses the reply into CategoryResponse.
	 */
	public void listCategories(ResponseCallback resultCallback, Object tag) {
		JSONObject jsonObject = new JSONObject();
		ApiRequest req = new ApiRequest(context, "disclosure/categories", jsonObject, tag);
		send(resultCallback, req, CategoryResponse.class);
	}

	public void getDetail(String id, ResponseCallback resultCallback, Object tag) {
		JSONObject object = new JSONObject();
		try {
			// With org.json, a null id removes the key instead of storing it, so a null id sends
			// an empty body; a JSONException is only printed.
			object.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(context, "disclosure/detail", object, tag);
		send(resultCallback, request, DetailResponse.class);
	}

	/**
	 * Builds the same body as getDetail, but targets disclosure/info and parses the reply into
	 * InfoResponse, which holds a DisclosureInfo instead of a DisclosureItem.
	 */
	public void getInfo(String id, ResponseCallback resultCallback, Object tag) {
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(context, "disclosure/info", object, tag);
		send(resultCallback, request, InfoResponse.class);
	}

	public void listDisclosures(String grade, String category,int pageNum, int pageSize, ResponseCallback resultCallback, Object tag) {
		JSONObject object = new JSONObject();
		try {
			// TextUtils.isEmpty treats null and "" alike, so grade is omitted in both cases.
			// category is always put, but a null category is dropped by org.json.
			if (!TextUtils.isEmpty(grade)) {
				object.put("grade", grade);
			}
			object.put("category", category);
			// Paging values are sent as JSON numbers; for example, grade "", category "c1",
			// pageNum 1, pageSize 20 gives {"category":"c1","pageNum":1,"pageSize":20}.
			object.put("pageNum", pageNum);
			object.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(context, "disclosure/list", object, tag);
		send(resultCallback, request, DisclosureListResponse.class);
	}

	/**
	 * Sends an empty body; the reply is parsed into IndexResponse.
	 */
	public void listIndex(ResponseCallback resultCallback, Object tag) {
		JSONObject object = new JSONObject();
		ApiRequest request = new ApiRequest(context, "disclosure/index", object, tag);
		send(resultCallback, request, IndexResponse.class);
	}

	public void listRanking(String startTime, String endTime, String pageSize,
                            String pageNum, ResponseCallback resultCallback, Object tag) {
		JSONObject obj = new JSONObject();

		try {
			// Unlike listDisclosures, the paging values here arrive as strings and are sent as
			// JSON strings, so pageNum "2" goes out as "pageNum":"2", not 2.
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("pageSize", pageSize);
			obj.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiRequest req = new ApiRequest(context, "disclosure/ranking", obj, tag);
		send(resultCallback, req, RankingResponse.class);
	}

	/**
	 * Sends an empty body; the reply is parsed into the search package's StoreListResponse.
	 */
	public void listHotStores(ResponseCallback resultCallback, Object tag) {
		JSONObject obj = new JSONObject();
		ApiRequest req = new ApiRequest(context, "disclosure/hotStores", obj, tag);
		send(resultCallback, req, StoreListResponse.class);
	}

	public void listSubareas(String subareaId, int pageNum, ResponseCallback resultCallback, Object tag) {
		JSONObject obj = new JSONObject();
		try {
			// The subarea id travels under the key id. No page size is sent, only pageNum as a
			// number.
			obj.put("id", subareaId);
			obj.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiRequest req = new ApiRequest(context, "disclosure/subarea", obj, tag);
		send(resultCallback, req, ListResponse.class);
	}

}
