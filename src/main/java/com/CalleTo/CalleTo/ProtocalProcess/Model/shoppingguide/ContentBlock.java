/*
 * Mutable, serializable record for one content block. type is a free string, and nothing here
 * limits it to the TYPE_ constants. The string fields other than type start empty, level starts at
 * 1, and the goods and post references start null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

public class ContentBlock implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TYPE_UNKNOWN = "";
    public static final String TYPE_TEXT = "text";
    /** title 标题 */
    public static final String TYPE_TITLE = "title";
    /** blockquote 块状引用 */
    public static final String TYPE_BLOCK_QUOTE = "blockquote";
    /** img 配图 */
    public static final String TYPE_IMAGE = "img";

    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_POST = "post";

    /**
     * Has no default, so it is null until set, unlike the other string fields.
     */
    public String type;
    public String src = "";
    public String content = "";
    public int level = 1;
    public String url = "";
    public String sdcardUrl = "";
    public int width = 0;
    public int height = 0;
    public GoodsItem goods = null;
    public Article post = null;

    public ContentBlock() {
    }
}
