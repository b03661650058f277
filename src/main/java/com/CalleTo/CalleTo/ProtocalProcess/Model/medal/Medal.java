package com.CalleTo.CalleTo.ProtocalProcess.Model.medal;

import java.io.Serializable;

public class Medal implements Serializable {

    public int id;
    public String medalName= "";       //名字
    /**
     * -1 means not set.
     */
    public int medalType = -1;         //类型(待用)
    public String medalAlias= "";      //别名(显示会使用这个字段)
    public String medalDesc= "";       //描述
    public String iconUrl= "";         //图标
    public String miniIconUrl= "";     //Mini图标
    public String msgIconUrl= "";      //信息图标
    public String iconUrl3x= "";         //图标3x
    public String miniIconUrl3x= "";     //Mini图标3x
    public String msgIconUrl3x= "";      //信息图标3x
    public int createEditorId = 0;
    public int updateEditorId = 0;
    public long createTime = 0;
    public long updateTime = 0;
    public long onlineTime = 0;
    public long offlineTime = 0;
    public int approvalNum = 0;        //审核数量
    /**
     * Only 2 means the medal is online. 0 is a soft delete, not a missing record.
     */
    public int status = 0;       //勋章的状态: 0=已删除 1=已编辑 2=上线 3=下线 4=待审 5=被驳回

    /** The user's approval state of this medal: the profiles show medals whose state is 3. */
    public int approvalStatus = 0;

    /** The medal's own detail page (the profiles open it on a tap; empty: the medal page of the settings). */
    public String detailUrl = "";

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getMedalType() {
        return medalType;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }
}
