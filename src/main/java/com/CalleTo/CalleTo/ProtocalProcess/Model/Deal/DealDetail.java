/*
 * Serializable model of one deal's full detail, with titles, links, price and counter strings,
 * comment groups, sub-items, categories, tags, related deals and an optional overseas-purchase
 * block. Most string fields start as empty strings and most lists as empty lists, so readers get
 * non-null values unless a field is overwritten with null. venue, coupon, vote and deal_haitao
 * have no initial value and stay null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 代表一单促销详细信息
 */
public class DealDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public DealVenue venue;
    public String dealId = "";
    public String store = "";
    public String title = "";
    public String titleEx = "";
    public String subTitle = "";
    public String fullTitle = "";
    public String desc = "";
    public String referUrl = "";
    public String imgUrl = "";
    public String buyUrl = "";
    public String storeId = "";
    public String time = "";
    public ArrayList<String> category = new ArrayList<String>();
    public String hot = "";
    public String nComment = "";
    public String isLike = "";
    public String likeNums = "";
    public String isExpired = "";
    public String expirationTime = "";
    public String isFav = "";
    public String favNums = "";
    public ArrayList<Comment> comments = new ArrayList<Comment>();
    public ArrayList<Comment> hotComments = new ArrayList<Comment>();
    public String coupon;
    public int hotCommentNum = 0;
    public int hotGroupNum = 0;
    public int groupNum = 0;
    public ArrayList<CommentGroup> hotCommentGroups = new ArrayList<CommentGroup>();
    public ArrayList<CommentGroup> commentGroups = new ArrayList<CommentGroup>();
    public ArrayList<DealDetailSp> sp = new ArrayList<DealDetailSp>();
    public ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
    public String price = "";
    public String listPrice = "";
    /**
     * These flags are text defaulting to "false", so they are compared as strings, not booleans.
     */
    public String isExclusive = "false";
    public int shareUserCount = 0;
    public String isTop = "false";
    public String percDropped = "";

    public List<String> productTags = new ArrayList<String>();
    public String commentDisabled = "false";
    public List<String> brandTags = new ArrayList<String>();

    /**
     * Starts at -1, a value no real comment count takes.
     */
    public int displayCommentCount = -1;
    /**
     * Holds DealDetail itself, so related deals can carry their own related deals.
     */
    public List<DealDetail> relatedDeals = new ArrayList<DealDetail>();
    public LoginUrlInfo vote;

    /**
     * TextUtils.isEmpty already treats null as empty, so the extra null check does not change the
     * result: price "" gives false, "9.99" gives true.
     */
    public boolean isHavePriceInfo(){
        return (price != null && !TextUtils.isEmpty(price));
    }

    public DealHaitao deal_haitao;
}
