/*
 * Holds one deal entry from a user's list, mostly as strings, with flags such as isExpired or
 * isFav kept as text. It converts itself into either a Deal or a LocalDeal. TYPE_DEAL and
 * TYPE_LOCAL_DEAL name the two kinds and TYPE_COUNT gives their number. toDeal and toLocalDeal
 * each build a fresh object and copy a different subset of fields. favNums and nComment become
 * ints through NumberUtils.parseIntOrZero, and reference fields are assigned rather than copied,
 * so each result shares those objects with this UserDeal.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.User;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LoginUrlInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.NumberUtils;

public class UserDeal implements Serializable {

    /**
     * Kind codes run 0 and 1 with TYPE_COUNT of 2, so every code is below TYPE_COUNT; adding a
     * kind means raising TYPE_COUNT to match.
     */
    public static final int TYPE_DEAL = 0;// 此消息为线上活动
    public static final int TYPE_LOCAL_DEAL = 1;// 此消息为现场活动
    public static final int TYPE_COUNT = 2;// 消息类别个数

    public String dealId = "";
    public String store = "";
    public String title = "";
    public String titleEx = "";
    public String subTitle = "";
    public String fullTitle = "";
    public String referUrl = "";
    public String imgUrl = "";
    public String buyUrl = "";
    public String storeId = "";
    public String nComment = "";// 跟帖数目
    public String time = "";// 相对时间
    public ArrayList<String> category = new ArrayList<String>();// 一级目录
    public ArrayList<DealCategory> categories = new ArrayList<DealCategory>();// 二级目录
    public String hot = "";
    public String isPromoted = "";// 是否推荐
    public String isSubscribed = "";// 是否订阅
    public String unread = "";// 是否未读
    public String isLike = "";// 颜文字点评标记
    public String likeNums = "";// 颜文字点评，赞成，喜欢的人数
    public String isExpired = "";// 是否过期
    public String expirationTime = "";// 过期时间
    public String isFav = "";// 是否收藏
    public String favNums = "";// 收藏数目
    public String price = "";// 现价
    public String listPrice = "";// 原价
    /**
     * Unlike most flags here, which start empty, isExclusive, isTop and commentDisabled start as
     * the text false.
     */
    public String isExclusive = "false";// 独家折扣
    /**
     * The only int field; both conversions pass it through unchanged.
     */
    public int shareUserCount = 0;// 分享用户数 (int)
    public String isTop = "false";// 是否为置顶 ([true|false])
    public String commentDisabled = "false";
    /**
     * Null unless set; both conversions hand over this same object.
     */
    public LoginUrlInfo vote;

    public String desc = "";
    public String hotCommentNum = "";
    public List<Comment> hotComments = new ArrayList<Comment>();
    public List<Comment> comments = new ArrayList<Comment>();

    public String storeTags = "";
    public String productTags = "";

    /**
     * Null by default; toLocalDeal carries it into the LocalDeal while toDeal leaves it out.
     */
    public Local local = null;

    /**
     * True only when price is non-null and non-empty: null or "" give false, "9.9" gives true. The
     * text is not checked to be a number.
     */
    public boolean isHavePriceInfo() {
        return price != null && !TextUtils.isEmpty(price);
    }

    /**
     * Copies list-view fields only; desc, local, referUrl, buyUrl, category lists and comment
     * lists are not carried over. favNums and nComment are strings here but ints in Deal, so they
     * pass through NumberUtils.parseIntOrZero.
     */
    public Deal toDeal() {
        Deal aDeal = new Deal();
        aDeal.isExpired = isExpired;
        aDeal.isPromoted = isPromoted;
        aDeal.isTop = isTop;
        aDeal.subTitle = subTitle;
        aDeal.store = store;
        aDeal.isExclusive = isExclusive;
        aDeal.favNums = NumberUtils.parseIntOrZero(favNums);
        aDeal.hot = hot;
        aDeal.nComment = NumberUtils.parseIntOrZero(nComment);
        aDeal.imgUrl = imgUrl;
        aDeal.dealId = dealId;
        aDeal.title = title;
        aDeal.time = time;
        aDeal.price = price;
        aDeal.listPrice = listPrice;
        aDeal.titleEx = titleEx;
        aDeal.fullTitle = fullTitle;
        aDeal.store = store;
        aDeal.isLike = isLike;
        aDeal.isFav = isFav;
        aDeal.shareUserCount = shareUserCount;
        aDeal.commentDisabled = commentDisabled;
        aDeal.vote = vote;
        return aDeal;
    }

    /**
     * Carries over more than toDeal, including desc, local, URLs, categories and both comment
     * lists. These lists are the same objects, not copies, so adding a comment through the
     * returned LocalDeal also changes this UserDeal's list.
     */
    public LocalDeal toLocalDeal() {
        LocalDeal aLocalDeal = new LocalDeal();
        aLocalDeal.favNums = NumberUtils.parseIntOrZero(favNums);
        aLocalDeal.nComment = NumberUtils.parseIntOrZero(nComment);
        aLocalDeal.isTop = isTop;
        aLocalDeal.subTitle = subTitle;
        aLocalDeal.imgUrl = imgUrl;
        aLocalDeal.dealId = dealId;
        aLocalDeal.title = title;
        aLocalDeal.time = time;
        aLocalDeal.titleEx = titleEx;
        aLocalDeal.fullTitle = fullTitle;
        aLocalDeal.isFav = isFav;
        aLocalDeal.commentDisabled = commentDisabled;

        aLocalDeal.desc = desc;
        aLocalDeal.local = local;
        aLocalDeal.referUrl = referUrl;
        aLocalDeal.imgUrl = imgUrl;
        aLocalDeal.buyUrl = buyUrl;
        aLocalDeal.isExpired = isExpired;
        aLocalDeal.category = category;
        aLocalDeal.categories = categories;

        aLocalDeal.hotCommentNum = hotCommentNum;
        aLocalDeal.shareUserCount = shareUserCount;
        aLocalDeal.hotComments = hotComments;
        aLocalDeal.comments = comments;

        // Replaces the commentDisabled value copied earlier, so every LocalDeal built here has
        // commentDisabled set to false whatever this deal holds.
        aLocalDeal.commentDisabled = "false";

        aLocalDeal.local = local;
        aLocalDeal.vote = vote;
        return aLocalDeal;
    }
}
