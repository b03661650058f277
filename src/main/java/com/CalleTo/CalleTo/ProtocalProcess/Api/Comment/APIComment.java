/*
 * Client-side wrappers for the comment and like endpoints of a server API. Each public method puts
 * its arguments into a JSONObject under fixed key names. It then wraps that body in a RequestPkg
 * with the context, a relative path and the caller's userdata, and passes it to the inherited
 * request along with the class the reply is parsed into. The methods keep no state of their own
 * beyond the context held by BaseAPI, so they can be called in any order. Results reach the caller
 * through the given ProtocalObserver, not as return values.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.Common.UrlDef;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.alibaba.fastjson.JSON;
import com.mb.library.utils.graphic.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class APIComment extends BaseAPI {

	public APIComment(Context c) {
		super(c);
	}

	/**
     * 添加评论点赞
     * @param type
     * @param id
     * @param requestObserver
     * @param userdata
     */
    public void addLike(String type, String id, ProtocalObserver requestObserver, Object userdata){
        // If a put throws, the exception is only printed and the request is still sent with
        // whatever keys were added before it; every method in this class follows the same pattern.
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext,"comment/like",object,userdata);
        request(requestObserver, pkg, BaseBean.class);
    }
    
    /**
     * 删除评论点赞
     * @param type
     * @param id
     * @param requestObserver
     * @param userdata
     */
    public void delLike(String type, String id, ProtocalObserver requestObserver, Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same type/id body as addLike; only the path differs, comment/dellike instead of
        // comment/like.
        RequestPkg pkg = new RequestPkg(mContext,"comment/dellike",object,userdata);
        request(requestObserver, pkg, BaseBean.class);
    }
    
    /**
     * 新增评论
     * @param type
     * @param resId
     * @param replyId
     * @param msg
     * @param rawmsg
     * @param requestObserver
     * @param userdata
     */
    public void addComment(String type,String resId,String replyId,String msg,String rawmsg,ProtocalObserver requestObserver,Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("resId", resId);
            object.put("replyId", replyId);
            object.put("msg", msg);
            object.put("rawmsg", rawmsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a JSON body to comment/comment/add, whereas add below posts form data with image
        // files to a different URL.
        RequestPkg pkg = new RequestPkg(mContext,"comment/comment/add",object,userdata);
        request(requestObserver, pkg, BaseBean.class);
    }
    
    /**
     * 获取评论列表
     * @param type			资源类型
     * @param resId			资源id
     * @param pageNum		页码
     * @param pageSize		每页多少条
     * @param isHot			是否获取热门评论, 否者获取所有评论
     * @param requestObserver
     * @param userdata
     */
    public void getCommentList(String type,String resId,String pageNum,String pageSize,boolean isHot,ProtocalObserver requestObserver,Object userdata){
    	JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("resId", resId);
            object.put("pageNum", pageNum);
            // pageSize is sent only when it is neither null nor empty, e.g. "20" is sent but "" is
            // dropped.
            if(!TextUtils.isEmpty(pageSize)){
                object.put("pageSize", pageSize);
            }
            // isHot goes out as a JSON boolean here, whereas getList sends it as a string.
            object.put("isHot", isHot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext,"comment/comment/list",object,userdata);
        // The reply is parsed into the nested BeanComment.BeanCommentList, not the top-level
        // BeanCommentList that getRelated uses.
        request(requestObserver, pkg, BeanComment.BeanCommentList.class);
    }
    
    /**
     * 删除评论
     * @param type
     * @param commentId
     * @param requestObserver
     * @param userdata
     */
    public void deleteComment(String type,String commentId,ProtocalObserver requestObserver,Object userdata){
        // The body carries the comment's own id rather than resId, so the server identifies the
        // comment directly.
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext,"comment/realDelete",object,userdata);
        request(requestObserver, pkg, BaseBean.class);
    }

    /**
     * 新增评论点赞
     * @param type
     * @param resId
     * @param commentId
     * @param requestObserver
     * @param userdata
     */
    public void addLikeComment(String type,String resId,String commentId,ProtocalObserver requestObserver,Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("resId", resId);
            // Comment likes name both the resource and the comment, unlike addLike and delLike,
            // which send only a single id.
            object.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext,"comment/comment/addlike",object,userdata);
        request(requestObserver, pkg, BaseBean.class);
    }
    
    /**
     * 取消评论点赞
     * @param type
     * @param resId
     * @param commentId
     * @param requestObserver
     * @param userdata
     */
    public void unLikeComment(String type,String resId,String commentId,ProtocalObserver requestObserver,Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("resId", resId);
            object.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same body as addLikeComment; only the path, comment/comment/unlike, differs.
        RequestPkg pkg = new RequestPkg(mContext,"comment/comment/unlike",object,userdata);
        request(requestObserver, pkg, BaseBean.class);
    }


    /**
     * 新增评论
     * @param type
     * @param resId
     * @param msg
     * @param rawmsg
     * @param images
     * @param replyId
     * @param requestObserver
     * @param userdata
     */
    public void add(String type, String resId, String msg, String rawmsg, ArrayList<String> images, String replyId, ProtocalObserver requestObserver, Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("resId", resId);
            object.put("msg", msg);
            // commentDispType is fixed to "group", the same value APIDeal.getDealDetail sends.
            object.put("commentDispType", "group");
            // The images key is added only for a non-empty list, serialized by fastjson into one
            // string, e.g. paths /a.jpg and /b.jpg become the string ["/a.jpg","/b.jpg"].
            if(images!=null && images.size()>0){
                object.put("images", JSON.toJSONString(images));
            }
            object.put("replyId", replyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext,"comment/add",object,userdata);
        // The same path list is also converted into request files for upload; this call runs even
        // when images is null or empty.
        pkg.setRequestFileList(Util.imageFilePath2RequestFiles(images));
        // These setters run after construction and override the target URL with
        // UrlDef.getBelvonorPostUrl() and the content type with form data. This is the only method
        // in this class that changes either.
        pkg.setUrl(UrlDef.getBelvonorPostUrl());
        pkg.setContentType(RequestPkg.ContentType.FormData);
        // The reply is parsed as BeanNewComment rather than a plain BaseBean.
        request(requestObserver, pkg, BeanNewComment.class);
    }

    /**
     * 获取分组评论列表
     * @param resId
     * @param commentId
     * @param type
     * @param isHot
     * @param pageNum
     * @param pageSize
     * @param requestObserver
     * @param userdata
     */
    public void getList(String resId, String commentId, String type, String isHot, String pageNum, String pageSize, ProtocalObserver requestObserver, Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("resId", resId);
            object.put("commentId", commentId);
            object.put("type", type);
            // Every argument here, isHot, pageNum and pageSize included, is a String and is sent
            // unchanged.
            object.put("isHot", isHot);
            object.put("pageNum", pageNum);
            object.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext,"comment/list",object,userdata);
        // The reply is parsed into BeanCommentGroupList, whose ResponseData holds the grouped
        // comments and their counts.
        request(requestObserver, pkg, BeanCommentGroupList.class);
    }
    
    /**
     * 获取Comment相关的列表
     * @param type
     * @param commentId
     * @param pageNum
     * @param pageSize
     * @param requestObserver
     * @param userdata
     */
    public void getRelated(String type, String commentId, String pageNum, String pageSize, ProtocalObserver requestObserver, Object userdata){
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // Related comments are looked up by type and commentId only; no resId is sent.
            object.put("commentId", commentId);
            object.put("pageNum", pageNum);
            object.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext,"comment/related",object,userdata);
        request(requestObserver, pkg, BeanCommentList.class);
    }

}
