/*
 * Builds request parameters for subject detail, comments, favorites, listing and search tips. Each
 * method fills a JSONObject and logs and continues if a put fails. It then wraps the object in a
 * RequestPkg with an action path and the caller's scene, and hands it to the inherited request
 * method along with the observer and a response bean class. The detail, list and favorite-list
 * requests turn off caching on their package; the others leave it at RequestPkg's setting. Paging
 * values are taken as strings and sent as JSON strings.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.subject;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;

import org.json.JSONException;
import org.json.JSONObject;

public class APISubject extends BaseAPI {

    public APISubject(Context context) {
        super(context);
    }

    /**
     * 获取专题详情
     *
     * @param subjectId
     * @param obs
     * @param scene
     */
    public void getSubjectdetail(String subjectId, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", subjectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "subject/detail", otherObj, scene);
        // Caching is switched off for this package, unlike the comment and favorite requests in
        // this class.
        pkg.setNeedCache(false);
        request(obs, pkg, BeanSubject.BeanSubjectDetail.class);
    }

    /**
     * 删除评论
     *
     * @param id
     * @param obs
     * @param scene
     */
    public void requestSubjectDelComment(String id, ProtocalObserver obs, final Object scene) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response is parsed into BeanSubjectCommDel, which is separate from the bean used for
        // adding a comment.
        RequestPkg pkg = new RequestPkg(mContext, "subject/delcomment", object, scene);
        request(obs, pkg, BeanSubject.BeanSubjectCommDel.class);

    }

    /**
     * 获取评论
     *
     * @param id
     * @param pageNum
     * @param pageSize
     * @param obs
     * @param scene
     */
    public void getCommentList(String id, String pageNum, String pageSize, ProtocalObserver obs, final Object scene) {
        JSONObject object = new JSONObject();

        try {
            object.put("id", id);
            // Because these are strings, they go out as JSON strings, for example "1" rather than
            // 1.
            object.put("pageNum", pageNum);
            object.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "subject/getcomment", object, scene);
        // Comment listing reuses the PribeNex comment bean rather than a subject-specific one.
        request(obs, requestPkg, BeanPribeNex.BeanPribeNexGetComment.class);
    }

    /**
     * 提交评论
     *
     * @param id
     * @param reply
     * @param message
     * @param obs
     * @param scene
     */
    public void addSubjectComment(String id, String reply, String message, ProtocalObserver obs, final Object scene) {
        JSONObject object = new JSONObject();

        try {
            object.put("id", id);
            // A null reply leaves the key out, so the comment is sent with only id and message.
            object.put("reply", reply);
            object.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subject comments reuse the PribeNex comment beans for their response.
        RequestPkg requestPkg = new RequestPkg(mContext, "subject/addcomment", object, scene);
        request(obs, requestPkg, BeanPribeNex.BeanPribeNexCommentAdd.class);
    }

    /**
     * 收藏
     *
     * @param id
     * @param obs
     * @param scene
     */
    public void requestSubjectAddFavorite(String id, ProtocalObserver obs, final Object scene) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "subject/addfavorite", object, scene);
        // Adding and removing a favorite parse into plain BaseBean, so the caller gets only the
        // base response fields.
        request(obs, requestPkg, BaseBean.class);
    }

    /**
     * 删除收藏
     *
     * @param id
     * @param obs
     * @param scene
     */
    public void requestSubjectDelFavorite(String id, ProtocalObserver obs, final Object scene) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "subject/delfavorite", object, scene);
        request(obs, requestPkg, BaseBean.class);

    }

    /**
     * 专题列表
     *
     * @param tag
     * @param pageNum
     * @param pageSize
     * @param obs
     * @param scene
     */
    public void getList(String tag, String pageNum, String pageSize, ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            // A null or empty tag leaves the key out. For example, tag "" sends only pageNum and
            // pageSize.
            if (!TextUtils.isEmpty(tag)) {
                otherObj.put("tag", tag);
            }
            otherObj.put("pageNum", pageNum);
            otherObj.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "subject/list", otherObj, scene);
        // Caching is off here as well. The response uses the same BeanSubjectListItem as
        // getFavoriteList.
        pkg.setNeedCache(false);
        request(obs, pkg, BeanSubjectListItem.class);
    }

    /**
     * 搜索提示
     *
     * @param tag
     * @param obs
     * @param scene
     */
    public void getSearchTips(String tag, ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            // With an empty tag the request carries an empty JSON object.
            if (!TextUtils.isEmpty(tag)) {
                otherObj.put("tag", tag);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "subject/searchtips", otherObj, scene);
        request(obs, pkg, BeanSubjectTips.class);
    }

    /**
     * 收藏列表
     *
     * @param pageNum
     * @param pageSize
     * @param obs
     * @param scene
     */
    public void getFavoriteList(String pageNum, String pageSize, ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("pageNum", pageNum);
            otherObj.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "subject/getfavoritelist", otherObj, scene);
        // Favorite listing also disables caching and shares BeanSubjectListItem, so it fills the
        // same subjects and recommendTags fields.
        pkg.setNeedCache(false);
        request(obs, pkg, BeanSubjectListItem.class);
    }

}
