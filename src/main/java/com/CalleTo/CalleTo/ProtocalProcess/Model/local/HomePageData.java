/*
 * Home page payload: feed and category lists, entrance categories, untyped activity objects,
 * Article feeds and share data, carried as the data of HomePageResponse.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import app.category.ChannelCategory;
import app.auth.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageData implements Serializable {
    public ArrayList<CategoryItem> feeds;
    public ArrayList<CategoryDetailItem> categories;
    public ArrayList<ChannelCategory> entrances;
    public ArrayList<Object> activities;
    public ShareInfo shareInfo;
    public ArrayList<Article> ugcFeeds;
}
