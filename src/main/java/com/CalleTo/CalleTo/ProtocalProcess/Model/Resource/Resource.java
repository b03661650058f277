/*
 * Serializable base record of a listed resource's display fields, extended by the other resource
 * types. Every string field starts as an empty string and isShow starts false. Changing
 * serialVersionUID breaks reading back instances serialized under the current value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Resource;

import java.io.Serializable;

public class Resource implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name = "";

    // 得到logo url
    public String logourl = "";
    public String itemId = "";
    // 大小
    public String size = "";
    // 星级
    public String level = "";
    public String packageName = "";
    public String version = "";

    // 推荐
    public String recommedState = "";

    // 元素标识
    public String elementType = "";

    // 分享的语句
    public String shareTip = "";
    public String downCount = "";
    public String brief = "";

    public String outLinkurl = "";
    public String subjectPreview = "";
    public boolean isShow = false;
}
