/*
 * Builds request parameters for shopping-guide articles, their comments, likes and favorites, and
 * a store lookup by goods URL. Each method fills a JSONObject with the caller's values and logs
 * and continues if a put throws. It then wraps that object in a RequestPkg with an action path and
 * the caller's scene, and passes the package, the observer and the response bean class to the
 * inherited request method. The only state the methods share is mContext from BaseAPI. Only
 * creatGuide changes the package beyond its constructor, by attaching image files, an explicit URL
 * and a form-data content type.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.Common.UrlDef;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.EditArticleData;
import com.alibaba.fastjson.JSON;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class APIShoppingGuide extends BaseAPI {

    public APIShoppingGuide(Context context) {
        super(context);
    }

    /**
     * Overload that passes a null bundle, so the request carries only the post's own serialized
     * fields.
     */
    public void creatGuide(EditArticleData post,
                           final ProtocalObserver obs, final Object scene) {
        creatGuide(post, null, obs, scene);
    }

    /**
     * 创建攻略
     *
     * @param post
     * @param obs
     * @param scene
     */
    public void creatGuide(EditArticleData post, Bundle businessBundle,
                           final ProtocalObserver obs, final Object scene) {

        // Starts empty so that if serializing post below throws, the bundle keys are still added
        // and the request is still sent, with only those keys.
        JSONObject otherObj = new JSONObject();

        {// 基本信息
            try {
                // Writes post to a JSON string with fastjson and reparses it with org.json, so
                // each bean property becomes a top-level field that the bundle entries can then be
                // added to.
                otherObj = new JSONObject(JSON.toJSONString(post));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        {// extra fields from the bundle
            try {
                if (businessBundle != null) {
                    // Bundle entries are put after the post fields, and JSONObject.put replaces
                    // existing keys. A bundle key with the same name as a post property therefore
                    // overrides the post's value.
                    Iterator<String> it = businessBundle.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Empty keys are skipped. The inner try means one value that put rejects
                        // is logged and the remaining keys are still copied.
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                otherObj.put(key, businessBundle.get(key));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Built after both blocks, so otherObj already holds the post fields plus the bundle
        // extras.
        RequestPkg pkg = new RequestPkg(mContext, "shoppingguide/save", otherObj, scene);
        // The post's images go out as request files, separate from the JSON fields.
        pkg.setRequestFileList(post.getImages());
        // Overrides the address with one that UrlDef builds for the /Guide path. No other method
        // in this class sets a URL.
        pkg.setUrl(UrlDef.getBelvonorPostUrl("/Guide"));
        pkg.setContentType(RequestPkg.ContentType.FormData);
        // The response is parsed into BeanArticleCreate and delivered through obs.
        request(obs, pkg, BeanArticle.BeanArticleCreate.class);
    }

    public void editArticle(String editorId, final ProtocalObserver obs, final Object scene) {

        JSONObject otherObj = new JSONObject();
        try {
            // Only the id is sent. The returned BeanArticleEdit is what the caller gets for that
            // article.
            otherObj.put("id", editorId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "shoppingguide/edit", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleEdit.class);
    }

    public void getPribeNexDetail(String editorId, String ref,
                                  final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", editorId);
            // A null ref leaves the key out, so the request then carries only the id.
            if (ref != null) {
                otherObj.put("ref", ref);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the editor/postInfo action and the PribeNex detail bean rather than a BeanArticle
        // type.
        RequestPkg pkg = new RequestPkg(mContext, "editor/postInfo", otherObj, scene);
        request(obs, pkg, BeanPribeNex.BeanPribeNexDetail.class);
    }

    public void deleteArticle(String editorId, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", editorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "shoppingguide/delete", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleOperate.class);
    }

    public void personalList(int pageNum, int pageSize,
                             final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            // No user id is sent, only the paging values.
            otherObj.put("pageNum", pageNum);
            otherObj.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "shoppingguide/personallist", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanPersonalArticleList.class);
    }

    /**
     * @param uid
     * @param pageNum
     * @param pageSize
     * @param categoryId
     * @param userCategory
     * @param orderType
     * @param obs
     * @param scene
     */
    public void consoleList(String uid, int pageNum, int pageSize, int categoryId, int userCategory,
                            String orderType, final ProtocalObserver obs, final Object scene) {
        // ShoppingGuide/list
        JSONObject otherObj = new JSONObject();
        try {
            // uid is sent under the name sourceId.
            otherObj.put("pageNum", pageNum);
            otherObj.put("pageSize", pageSize);
            otherObj.put("sourceId", uid);
            // The category is sent only when positive. For example, categoryId 0 omits the key
            // while categoryLevel and orderBy are still added.
            if (categoryId > 0) {
                otherObj.put("categoryId", categoryId);
            }
            otherObj.put("categoryLevel", userCategory);
            // org.json's put with a null value stores nothing, so a null orderType leaves orderBy
            // out.
            otherObj.put("orderBy", orderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "ShoppingGuide/list", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleList.class);
    }

    /**
     * 获取详情
     *
     * @param id
     * @param obs
     * @param scene
     */
    public void getShoppingGuideInfo(String id, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            // Detail, like, unlike, favorite and unfavorite all send just the id. Only the action
            // path and the response bean differ.
            otherObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "ShoppingGuide/detail", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleDetail.class);
    }

    /**
     * 点赞
     *
     * @param id
     * @param obs
     * @param scene
     */
    public void likeShoppingGuide(String id, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Paired with dellikeShoppingGuide below, which sends the same id to
        // ShoppingGuide/delLike.
        RequestPkg pkg = new RequestPkg(mContext, "ShoppingGuide/addLike", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleLike.class);
    }

    /**
     * 取消点赞
     *
     * @param id
     * @param obs
     * @param scene
     */
    public void dellikeShoppingGuide(String id, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "ShoppingGuide/delLike", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleDelLike.class);
    }

    /**
     * 收藏
     *
     * @param id
     * @param obs
     * @param scene
     */
    public void addFavoriteShoppingGuide(String id, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Paired with delFavoriteShoppingGuide, which sends the same id to
        // ShoppingGuide/delFavorite.
        RequestPkg pkg = new RequestPkg(mContext, "ShoppingGuide/addFavorite", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleAddFavorite.class);
    }

    /**
     * 取消收藏
     *
     * @param id
     * @param obs
     * @param scene
     */
    public void delFavoriteShoppingGuide(String id, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "ShoppingGuide/delFavorite", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleDelFavorite.class);
    }

    /**
     * 评论列表
     *
     * @param resId
     * @param isHot
     * @param pageNum
     * @param pageSize
     * @param obs
     * @param scene
     */
    public void getShoppingGuideComm(String resId, String isHot, int pageNum, int pageSize, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("resId", resId);
            // isHot is passed through as the caller's string, not converted to a boolean.
            otherObj.put("isHot", isHot);
            otherObj.put("pageNum", pageNum);
            otherObj.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "guide/comment/list", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleCommList.class);
    }

    /**
     * 添加评论
     *
     * @param resId
     * @param replyId
     * @param rawMessage
     * @param message
     * @param obs
     * @param scene
     */
    public void addShoppingGuideComm(String resId, String replyId, String rawMessage, String message, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("resId", resId);
            // A null replyId leaves the key out. The message text is sent under the key msg.
            otherObj.put("replyId", replyId);
            otherObj.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "guide/comment/add", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleAddComm.class);
    }

    /**
     * 删除评论
     *
     * @param Id
     * @param obs
     * @param scene
     */
    public void delShoppingGuideComm(int Id, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            // This comment id is an int, so it is sent as a JSON number, while the other id
            // methods send strings.
            otherObj.put("id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "guide/comment/delete", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleDelComm.class);
    }

    /**
     * 点赞评论
     *
     * @param Id
     * @param obs
     * @param scene
     */
    public void likeShoppingGuideComm(String Id, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "guide/comment/like", otherObj, scene);
        // Liking and unliking a comment both parse their response into BeanArticleLikeComm.
        request(obs, pkg, BeanArticle.BeanArticleLikeComm.class);
    }

    /**
     * 取消点赞评论
     *
     * @param Id
     * @param obs
     * @param scene
     */
    public void dellikeShoppingGuideComm(String Id, final ProtocalObserver obs, final Object scene) {
        JSONObject otherObj = new JSONObject();
        try {
            otherObj.put("id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "guide/comment/dellike", otherObj, scene);
        request(obs, pkg, BeanArticle.BeanArticleLikeComm.class);
    }

    public void getStoreInfoByGoodsUrl(String url, ProtocalObserver obs, final Object scene) {
        JSONObject object = new JSONObject();
        try {
            // The goods URL is sent as given under goodsUrl, and the store data comes back as
            // BeanStore.
            object.put("goodsUrl", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext, "dealstore/getStoreInfoByGoodsUrl", object, scene);
        request(obs, pkg, BeanArticle.BeanStore.class);
    }
}
