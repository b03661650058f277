/*
 * Holds fixed text suffixes for shared posts, each carrying a download address; the class has
 * constants only and no behavior.
 */
package com.draleren.expressnews.model.sina;

public class SinaV2API {
    public static final String WEIBO_END_STR = "(来自 @示例资讯  Android客户端下载地址:http://weibo-dl.example/app )";
    public static final String WEIBO_DOWNURL_STR = "(Android客户端下载地址:http://dl.example/app )";
    public static final String WEIBO_DOWNURL = "http://dl.example/app";
    public static final String RENREN_END_STR = "(Android客户端下载地址:http://renren-dl.example/app )";
}
