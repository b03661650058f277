/*
 * Constants for content shared to other apps: official account display names, titles and body text
 * in Chinese and English, and download links. The link, title and body fields are public static
 * but not final, so any code can reassign them at runtime, and later readers see the new value.
 * The remaining fields are final.
 */
package com.belvonor.android.shareconfig;

public class ShareBaseConfig {
    // 官方账号名
    public static final String OFFICIAL_NAME = "北美君";
    public static final String POST_OFFICIAL_NAME = "北美晒货君";
    public static final String WEIBO_OFFICIAL_ACCOUNT = "澳洲省钱快报";

    /**
     * The Chinese and English links currently hold the same value, so choosing by language changes
     * nothing until one of them is reassigned.
     */
    public static String SHARE_URL_CN = "http://apps.saver-au.example/get-app?from=au";
    public static String SHARE_URL_EN = "http://apps.saver-au.example/get-app?from=au";

    /**
     * The _CH and _EN pairs are meant to be selected by language; each title goes with the body
     * text of the same suffix.
     */
    public static String SHARE_TITLE_CH = "SaverAU移动客户端";
    public static String SHARE_CONTENT_TEXT_CH = "澳洲最热折扣24小时滚动更新，海淘首选！随时随地省钱！";

    public static String SHARE_TITLE_EN = "SaverAU Mobile App";
    public static String SHARE_CONTENT_TEXT_EN = "SaverAU Mobile App, where hundreds of hot deals updated 24/7! ";

    public static final String SHARE_CONTENT_DESC = "澳洲省钱快报saver-au.example：澳洲最大的中英双语折扣信息网站，每天24小时滚动播出澳洲最火热的折扣信息。 网址：http://saver-au.example/";
    public static final String APP_DOWNLOAD_WEBSITE = "http://saver-au.example/";
    public static final String APP_DOWNLOAD_WEBSITE_SHORT = "";
    public static final String SHAR_SINA_MSG = "#2015黑色星期五#（分享自@澳洲省钱快报AndroidAU 客户端，黑色星期五网页版：http://blackfriday.saver-au.example/cn）";
    public static final String SHARE_WEIBO_END_STR = "(来自 @澳洲省钱快报  Android客户端下载地址:http://t.cn/R9S8KVa )";
    public static final String SHARE_MSG = "巨方便！免费下载澳洲省钱快报SaverAU的移动端客户端，不错过每一个澳洲热门折扣，并可分享到微博/微信/脸书/qq空间/邮件。也能轻松浏览快报论坛！分享折扣到微博，每个月还能参加抽奖【iPad客户端 http://t.cn/zQM3T2S 】【iPhone下载 http://t.cn/zjPcpBg 】【安卓下载 http://t.cn/R9S8KVa】";
    public static final String SHARE_IMG_URL = "http://ww4.sinaimg.cn/bmiddle/7f1ef208jw1e8i9m636o7j20m80goq64.jpg";
}
