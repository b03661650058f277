/*
 * Extends Resource with detail data: update time, comment count, pay info and preview image URL
 * lists.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Resource;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourceDetail extends Resource implements Serializable {

    private static final long serialVersionUID = 1L;

    // 更新时间
    public String updateTime = "";

    // 点评数
    public String commentCount = "";

    // 得到出售说明
    public String payInfo = "";

    // 得到图片详情 是一个String URL 的数组
    public ArrayList<String> preview = new ArrayList<String>();
    /**
     * Both preview lists are created empty with each instance and filled separately.
     */
    public ArrayList<String> previewSmall = new ArrayList<String>();

}
