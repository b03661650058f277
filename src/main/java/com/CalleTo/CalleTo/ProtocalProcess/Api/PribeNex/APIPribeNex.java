/*
 * Builds and sends the server requests for posts and their comments, likes, favorites, reports,
 * shares and explore pages. Each method fills a JSONObject body from its arguments and wraps it in
 * a RequestPkg with an endpoint path and the caller's tag. It sets caching, files, URL or content
 * type where needed, then passes the package to the inherited request method with the bean class
 * the reply is parsed into; results reach the given ProtocalObserver. Create and update serialize
 * an APIPribeNexCreateData with fastjson for the body and attach its file list as form data. A
 * JSON error while filling a body is only printed, and the request still goes out with whatever
 * fields were put before it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.Common.UrlDef;
import com.CalleTo.HttpUtil.RequestFile;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPribeNex extends BaseAPI {
    /**
     * Cache keys used by getListOfExploreDatas and getListOfFindDatas; unlike the keys built in
     * the list methods, they contain no user id.
     */
    public static final String CACHE_EXPLORE_DATA = "msl_explorelist";
    public static final String CACHE_FIND_DATA = "msl_findlist";


	/**
	 * Request payload for create and update. fastjson serializes it through its getters into the
	 * JSON body, while files is marked not to be serialized and travels as the request's file list
	 * instead. id and deletePhotoIds start as null, and fastjson leaves null values out by
	 * default, so they appear in the body only once set.
	 */
	public static class APIPribeNexCreateData implements Serializable {
		private static final long serialVersionUID = 1L;

        public final static String TAG_IMAGES = "images[]";

        private String id;
        private int[] deletePhotoIds;
		private String description = "";
		private String categoryId = "";
		private String storeId = "";
		private List<PribeNexTag> tags = new ArrayList<PribeNexTag>();
		private List<PribeNexImage> images = new ArrayList<PribeNexImage>();
		/**
		 * Kept out of the JSON body; create and update pass this list to
		 * RequestPkg.setRequestFileList.
		 */
		@JSONField(serialize = false)
		private List<RequestFile> files = new ArrayList<RequestFile>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int[] getDeletePhotoIds() {
            return deletePhotoIds;
        }

        public void setDeletePhotoIds(int[] deletePhotoIds) {
            this.deletePhotoIds = deletePhotoIds;
        }

        /**
         * Appends to both lists in one call, so an image's index in images matches its file's
         * index in files; setImages and setFiles each replace one list alone and do not keep that
         * match.
         */
        public void addImage(PribeNexImage image, RequestFile file) {
			images.add(image);
			files.add(file);
		}

		public void addTag(PribeNexTag tag) {
			tags.add(tag);
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public List<PribeNexImage> getImages() {
			return images;
		}

		public void setImages(List<PribeNexImage> images) {
			this.images = images;
		}

		public List<RequestFile> getFiles() {
			return files;
		}

		public void setFiles(List<RequestFile> files) {
			this.files = files;
		}

		public String getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}

		public String getStoreId() {
			return storeId;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public List<PribeNexTag> getTags() {
			return tags;
		}

		public void setTags(List<PribeNexTag> tags) {
			this.tags = tags;
		}
	}

	/**
	 * The context goes to BaseAPI, and every package built here uses mContext.
	 */
	public APIPribeNex(Context context) {
		super(context);
	}

	/**
	 * 创建月光秀贴子
	 * 
	 * @param createParam
	 * @param observer
	 */
	public void create(APIPribeNexCreateData createParam, ProtocalObserver observer, Object tag) {
		// Same as the four-argument create, with no extra fields.
		create(createParam, null, observer, tag);
	}

	/**
	 * 创建月光秀贴子
	 * 
	 * @param createParam
	 * @param bundleVars
	 *            扩展参数
	 * @param observer
	 * @param tag
	 */
	public void create(APIPribeNexCreateData createParam, Bundle bundleVars, ProtocalObserver observer, Object tag) {

		// Starts as an empty object, so if fastjson serialization or parsing fails, the request
		// still goes out with an empty body plus any bundle fields.
		JSONObject jsonBodyContent = new JSONObject();
		try {
			// fastjson writes createParam to a string, which org.json then parses, because
			// RequestPkg takes an org.json JSONObject.
			jsonBodyContent = new JSONObject(JSON.toJSONString(createParam));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Merges each extra field on top of the serialized payload. A key that matches a payload
		// field replaces it, empty keys are skipped, and a null value removes the key, since
		// org.json put with null deletes the mapping. The inner try lets one bad value fail
		// without dropping the remaining keys.
		if (bundleVars != null) {

			try {
				Iterator<String> keys = bundleVars.keySet().iterator();

				while (keys.hasNext()) {
					String key = keys.next();

					if (!TextUtils.isEmpty(key)) {
						try {
							jsonBodyContent.put(key, bundleVars.get(key));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// All settings are made before request receives the package: the files are attached, the
		// URL is switched to UrlDef.getBelvonorPostUrl(), and the body is sent as form data
		// alongside the files.
		RequestPkg requestPkg = new RequestPkg(mContext, "post/create", jsonBodyContent, tag);
		requestPkg.setRequestFileList(createParam.getFiles());
		requestPkg.setUrl(UrlDef.getBelvonorPostUrl());
		requestPkg.setContentType(RequestPkg.ContentType.FormData);
		request(observer, requestPkg, BeanPribeNex.BeanPribeNexCreate.class);
	}

    /**
     * 更新贴子
     * @param createParam
     * @param observer
     * @param tag
     */
    public void update(APIPribeNexCreateData createParam, ProtocalObserver observer, Object tag) {

        // Same steps as create without extra fields, sent to post/update and parsed into the same
        // create response bean; id and deletePhotoIds from createParam are included only when set.
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent = new JSONObject(JSON.toJSONString(createParam));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestPkg requestPkg = new RequestPkg(mContext, "post/update", jsonBodyContent, tag);
        requestPkg.setRequestFileList(createParam.getFiles());
        requestPkg.setUrl(UrlDef.getBelvonorPostUrl());
        requestPkg.setContentType(RequestPkg.ContentType.FormData);
        request(observer, requestPkg, BeanPribeNex.BeanPribeNexCreate.class);
    }

	/**
	 * 最热贴 最新贴获取
	 * 
	 * @param userId
	 * @param type
	 * @param contentType
	 * @param pageNum
	 * @param since
	 * @param isNeedCache
	 * @param observer
	 * @param tag
	 */
	public void getPribeNexListOftype(String userId, String type, String contentType, int pageNum, int pageSize, String since,
			boolean isNeedCache, ProtocalObserver observer, Object tag) {
		JSONObject jsonBodyContent = new JSONObject();
		try {
			jsonBodyContent.put("type", type);
			jsonBodyContent.put("contentType", contentType);
            // since is put only when non-null, so a request without it carries no since key.
            if (since != null) {
                jsonBodyContent.put("since", since);
            }
			jsonBodyContent.put("pageNum", pageNum);
			jsonBodyContent.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "post/getlist", jsonBodyContent, tag);
		// userId is not sent in the body; it only forms the cache id. For example, userId "42" and
		// type "hot" give "msl_42_hot", so each user and list type caches separately.
		if (isNeedCache) {
			requestPkg.setNeedCache(isNeedCache);
			requestPkg.setCacheId("msl_" + userId + "_" + type);
		}
		request(observer, requestPkg, BeanPribeNex.BeanPribeNexList.class);
	}

	/**
	 * 更新获取新的月光秀消息列表
	 *
	 * @param observer
	 * @param tag
	 */
	public void getPribeNexNewmessageList(String type, String pageNo, String pageSize, boolean isNeedCache, ProtocalObserver observer, Object tag) {
		JSONObject jsonBodyContent = new JSONObject();
		try {
			jsonBodyContent.put("type", type);
			// Integer.valueOf turns the string page values into JSON numbers. A null or
			// non-numeric string throws NumberFormatException, which the JSONException catch does
			// not handle, so it reaches the caller.
			jsonBodyContent.put("pageNum", Integer.valueOf(pageNo));
			jsonBodyContent.put("pageSize", Integer.valueOf(pageSize));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "message/getlist", jsonBodyContent, tag);
		// Caching follows isNeedCache directly, and no cache id is set here.
		requestPkg.setNeedCache(isNeedCache);
		request(observer, requestPkg, BeanPribeNexMessage.class);
	}

    /**
     * 贴子详细信息
     *
     * @param postId
     * @param observer
     * @param tag
     */
    public void getPribeNexDetail(String postId, String ref, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent.put("id", postId);
            // ref is optional and left out when null.
            if (ref != null) {
                jsonBodyContent.put("ref", ref);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "post/info", jsonBodyContent, tag);
        request(observer, requestPkg, BeanPribeNex.BeanPribeNexDetail.class);
    }

	/**
	 * 获取贴子评论列表
	 * 
	 * @param observer
	 * @param tag
	 */
	public void getCommentList(String postId, String pageNum, String pageSize, ProtocalObserver observer, Object tag) {

		JSONObject jsonBodyContent = new JSONObject();
		try {
			// Unlike getPribeNexNewmessageList, pageNum and pageSize are sent as the strings
			// given, not converted to numbers.
			jsonBodyContent.put("id", postId);
			jsonBodyContent.put("pageNum", pageNum);
			jsonBodyContent.put("pageSize", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "post/getcomment", jsonBodyContent, tag);
		request(observer, requestPkg, BeanPribeNex.BeanPribeNexGetComment.class);
	}

    /**
     * Sends only the post id, and the reply is parsed as a plain BaseBean.
     */
    public void requestPribeNexAddLike(String postId, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent.put("id", postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "post/addlike", jsonBodyContent, tag);
        request(observer, requestPkg, BaseBean.class);
    }

    public void requestPribeNexDelLike(String postId, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent.put("id", postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "post/dellike", jsonBodyContent, tag);
        request(observer, requestPkg, BaseBean.class);
    }

    /**
     * The favorite add and remove pair mirrors the like pair: only the id is sent, to
     * post/addfavorite or post/delfavorite.
     */
    public void requestPribeNexAddFavorite(String postId, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent.put("id", postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "post/addfavorite", jsonBodyContent, tag);
        request(observer, requestPkg, BaseBean.class);
    }

    public void requestPribeNexDelFavorite(String postId, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent.put("id", postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "post/delfavorite", jsonBodyContent, tag);
        request(observer, requestPkg, BaseBean.class);
    }

    public void reportPribeNex(String postId, int reason, String description, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent.put("id", postId);
            // reason goes under the key "type", and description goes under "message" only when it
            // is non-null.
            jsonBodyContent.put("type", reason);
            if (description != null) {
                jsonBodyContent.put("message", description);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "post/report", jsonBodyContent, tag);
        request(observer, requestPkg, BaseBean.class);
    }

    /**
     * 删除月光秀
     * @param postId
     * @param observer
     * @param tag
     */
    public void deletePribeNex(String postId, ProtocalObserver observer, Object tag) {
        // Deletion sends just the id; the reply is parsed into BeanPribeNexDel.
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent.put("id", postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "post/delete", jsonBodyContent, tag);
        request(observer, requestPkg, BeanPribeNex.BeanPribeNexDel.class);
    }

	/**
	 * 添加评论
	 * 
	 * @param observer
	 * @param tag
	 */
	public void addPribeNexComment(String postId, String depId, String content, ProtocalObserver observer, Object tag) {
		JSONObject jsonBodyContent = new JSONObject();
		try {
			jsonBodyContent.put("id", postId);
			// depId is sent under "reply"; if it is null, org.json put removes the key, so the
			// body then holds only id and message.
			jsonBodyContent.put("reply", depId);
			jsonBodyContent.put("message", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "post/addcomment", jsonBodyContent, tag);
		request(observer, requestPkg, BeanPribeNex.BeanPribeNexCommentAdd.class);
	}

	/**
	 * 获取喜欢的帖子列表
	 * 
	 * @param observer
	 * @param tag
	 */
	public void getPribeNexListOfLike(String userId, String pageNum, String pageSize, boolean isNeedCache,
			ProtocalObserver observer, Object tag) {
		// userId is both sent in the body and used in the cache id, so "7" gives
		// "msl_mypostlikelist_7". The string page values go through Integer.valueOf as in
		// getPribeNexNewmessageList, with the same uncaught NumberFormatException.
		JSONObject jsonBodyContent = new JSONObject();
		try {
			jsonBodyContent.put("userId", userId);
			jsonBodyContent.put("pageNum", Integer.valueOf(pageNum));
			jsonBodyContent.put("pageSize", Integer.valueOf(pageSize));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "post/getlikelist", jsonBodyContent, tag);
		if (isNeedCache) {
			requestPkg.setNeedCache(isNeedCache);
			requestPkg.setCacheId("msl_mypostlikelist_" + userId);
		}
		request(observer, requestPkg, BeanPribeNex.BeanPribeNexList.class);
	}

	/**
	 * 获取收藏的帖子列表
	 * 
	 * @param observer
	 * @param tag
	 */
	public void getPribeNexListOfFavorite(String userId, String pageNum, String pageSize, boolean isNeedCache,
			ProtocalObserver observer, Object tag) {
		// Unlike the like list, userId is not put in the body; it only keys the cache, as
		// "msl_mypostfavoritelist_" plus userId.
		JSONObject jsonBodyContent = new JSONObject();
		try {
			jsonBodyContent.put("pageNum", Integer.valueOf(pageNum));
			jsonBodyContent.put("pageSize", Integer.valueOf(pageSize));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "post/getfavoritelist", jsonBodyContent, tag);
		if (isNeedCache) {
			requestPkg.setNeedCache(isNeedCache);
			requestPkg.setCacheId("msl_mypostfavoritelist_" + userId);
		}
		request(observer, requestPkg, BeanPribeNex.BeanPribeNexList.class);
	}

	public void requestPribeNexDelComment(String contentId, ProtocalObserver observer, Object tag) {
		JSONObject jsonBodyContent = new JSONObject();
		try {
			// The comment id goes under the key "id", the same key the post methods use for a post
			// id.
			jsonBodyContent.put("id", contentId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "post/delcomment", jsonBodyContent, tag);
		request(observer, requestPkg, BeanPribeNex.BeanPribeNexCommentDel.class);
	}

    public void searchProduct(String productName, String brandName, int pageIndex, int pageSize, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            jsonBodyContent.put("productName", productName);
            jsonBodyContent.put("brandName", brandName);
            // pageIndex is sent under the key pageNum, and results are parsed into BeanProductList
            // rather than a post list.
            jsonBodyContent.put("pageNum", pageIndex);
            jsonBodyContent.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg requestPkg = new RequestPkg(mContext, "product/search", jsonBodyContent, tag);

        request(observer, requestPkg, BeanProductList.class);
    }

    public void getRecommendById(String postId, String pageNo, String pageSize, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            // This endpoint takes the post under "postId" rather than "id", and the page values as
            // strings.
            jsonBodyContent.put("postId", postId);
            jsonBodyContent.put("pageNum", pageNo);
            jsonBodyContent.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg requestPkg = new RequestPkg(mContext, "post/recommend", jsonBodyContent, tag);

        request(observer, requestPkg, BeanPribeNex.BeanPribeNexList.class);
    }

    /**
     * 一级页面的分享接口
     * @param type 分享类型
     * @param postId 贴子id
     * @param subjectId 专题id
     * @param dealId 团购id
     * @param tagName 标签名
     * @param guideId 导购id
     * @param platform 平台
     * @param increased 是否加1
     * @param observer
     * @param tag
     */
    public void shareCount(String type, String postId, String tagName, String subjectId, String dealId, String guideId, String platform, boolean increased, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            // type is always sent, while each id or tag name is added only when non-empty.
            jsonBodyContent.put("type", type);
            if (!TextUtils.isEmpty(postId)) {
                jsonBodyContent.put("postId", postId);
            }
            if (!TextUtils.isEmpty(tagName)) {
                jsonBodyContent.put("tagName", tagName);
            }
            if (!TextUtils.isEmpty(subjectId)) {
                jsonBodyContent.put("subjectId", subjectId);
            }
            if (!TextUtils.isEmpty(dealId)) {
                jsonBodyContent.put("dealId", dealId);
            }
            if (!TextUtils.isEmpty(guideId)) {
                jsonBodyContent.put("guideId", guideId);
            }
            // platform is required. When it is null or empty, the method returns before building
            // the package, so nothing is sent and the observer is not called from here. For
            // example, platform "" with postId "5" sends nothing. increased is sent only together
            // with a platform.
            if (!TextUtils.isEmpty(platform)) {
                jsonBodyContent.put("platform", platform);
                jsonBodyContent.put("increased", increased);
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg requestPkg = new RequestPkg(mContext, "post/share", jsonBodyContent, tag);

        request(observer, requestPkg, BeanShareResult.class);
    }

    /**
     * 发现页的 月光秀
     * @param observer
     * @param tag
     */
    public void getListOfExploreDatas(ProtocalObserver observer, Object tag) {
        // Sends an empty body and always caches the reply under CACHE_EXPLORE_DATA.
        JSONObject jsonBodyContent = new JSONObject();

        RequestPkg pkg = new RequestPkg(mContext, "post/explore", jsonBodyContent, tag);
        pkg.setNeedCache(true);
        pkg.setCacheId(CACHE_EXPLORE_DATA);
        request(observer, pkg, BeanExplore.BeanExploreDatas.class);
    }

    /**
     * 发现页数据
     * @param observer
     * @param tag
     */
    public void getListOfFindDatas(String includeNewTag, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            // includeNewTag is passed through as a string, and the reply is always cached under
            // CACHE_FIND_DATA.
            jsonBodyContent.put("includeNewTag", includeNewTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "post/find", jsonBodyContent, tag);
        pkg.setNeedCache(true);
        pkg.setCacheId(CACHE_FIND_DATA);
        request(observer, pkg, BeanExplore.BeanFindDatas.class);
    }

    /**
     * 发现页 精选
     * @param observer
     * @param tag
     */
    public void getListOfRecommend(int pageNum, int pageSize, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            // Sets no cache flag, unlike getListOfExploreDatas and getListOfFindDatas.
            jsonBodyContent.put("pageSize", pageSize);
            jsonBodyContent.put("pageNum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "post/recommendlist", jsonBodyContent, tag);
        request(observer, pkg, BeanPribeNexRecommend.class);
    }

    /**
     * 标签的最新分享者
     * @param type 分享类型
     * @param resData 标签组
     * @param pageSize
     * @param pageNum
     * @param observer
     * @param tag
     */
    public void getListOfSharerecord(String type, String resData, int pageNum, int pageSize, ProtocalObserver observer, Object tag) {
        JSONObject jsonBodyContent = new JSONObject();
        try {
            // resData is sent as one string, and the reply is parsed into BeanUser.BeanFansList,
            // not into a post list.
            jsonBodyContent.put("type",type);
            jsonBodyContent.put("resData", resData);
            jsonBodyContent.put("pageSize", pageSize);
            jsonBodyContent.put("pageNum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "post/getsharerecord", jsonBodyContent, tag);
        request(observer, pkg, BeanUser.BeanFansList.class);
    }

    /**
     * 通过标签找贴子
     * @param tags 标签组
     * @param pageNum
     * @param pageSize
     * @param observer
     * @param tag
     */
    public void getPostfromtag(@NonNull List<String> tags, int pageNum, int pageSize, ProtocalObserver observer, Object tag) {
        // tags are copied into a JSONArray in list order, and an empty list sends an empty array.
        // A null list throws NullPointerException in the loop, because @NonNull is not enforced at
        // run time.
        JSONObject jsonBodyContent = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (String t : tags) {
            jsonArray.put(t);
        }
        try {
            jsonBodyContent.put("tags",jsonArray);
            jsonBodyContent.put("pageNum",pageNum);
            jsonBodyContent.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg pkg = new RequestPkg(mContext, "post/fromtag", jsonBodyContent, tag);
        request(observer, pkg, BeanPribeNex.BeanPostListFormTag.class);
    }
}
