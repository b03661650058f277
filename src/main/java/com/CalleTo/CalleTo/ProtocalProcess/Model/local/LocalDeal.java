package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：优惠
 */
public class LocalDeal extends Deal implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> images = new ArrayList<String>();//图片地址
    public String desc = "";//活动描述
    public String shortDesc = "";//活动描述
    public ArrayList<DealCategory> categories = new ArrayList<DealCategory>();//分类
    public String hotCommentNum = "";//热门评论数量
    public String viewNums = "";//浏览数量
    public List<Comment> hotComments = new ArrayList<Comment>();//热门评论
    public List<Comment> comments = new ArrayList<Comment>();//评论
    public ArrayList<String> storeTags = new ArrayList<String>();//卖场标签(大标签)
    public ArrayList<String> productTags = new ArrayList<String>();//产品标签（小标签）
    public Local local = null;
    public ArrayList<String> contentImages = new ArrayList<String>();
    /**
     * -1 means the count is not yet known, so 0 is a real count of no comments. Check for -1
     * before displaying the value.
     */
    public int displayCommentCount = -1;    // -1 为未知 (init)
    public int hotGroupNum = 0;
    public int groupNum = 0;
    public ArrayList<CommentGroup> hotCommentGroups = new ArrayList<CommentGroup>();//热门评论
    public ArrayList<CommentGroup> commentGroups = new ArrayList<CommentGroup>();//评论
    /** The push alert list's unread mark for this deal, as the server sends it. */
    public String unread = "";

    /** Whether the deal shows a price (as DealDetail.isHavePriceInfo). */
    public boolean isHavePriceInfo() {
        return price != null && !TextUtils.isEmpty(price);
    }
}
