/*
 * Serializable data holder for two category path strings, a general one and a channel-specific
 * one. Each has a plain getter and setter with no validation, so either value may be null.
 */
package com.draleren.expressnews.analytics;

import annotation.DataModel;

import java.io.Serializable;

@DataModel
public class CategoryPathInfo implements Serializable {

    private String categoryPath; //类目path
    private String channelCategoryPath; //频道类目path

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getChannelCategoryPath() {
        return channelCategoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setChannelCategoryPath(String channelCategoryPath) {
        this.channelCategoryPath = channelCategoryPath;
    }
}
