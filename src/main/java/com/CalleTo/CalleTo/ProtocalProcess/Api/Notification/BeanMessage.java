package com.CalleTo.CalleTo.ProtocalProcess.Api.Notification;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Notification.BelvoNorMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Replies of APIMessage: the envelope of BaseBean with the command's responseData. */
public class BeanMessage {

    /** A page of notifications with the counts of new fans and likes (strings, as sent). */
    public static class MessageListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<BelvoNorMessage> messages = new ArrayList<>();
        private String fanNum;
        private String likeNum;
        private boolean hasMore;

        public List<BelvoNorMessage> getMessages() { return messages; }
        public void setMessages(List<BelvoNorMessage> messages) { this.messages = messages; }
        public String getFanNum() { return fanNum; }
        public void setFanNum(String fanNum) { this.fanNum = fanNum; }
        public String getLikeNum() { return likeNum; }
        public void setLikeNum(String likeNum) { this.likeNum = likeNum; }
        public boolean isHasMore() { return hasMore; }
        public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    }

    /** Reply to "message/getlist" (by type). */
    public static class BeanMessageGetList extends BaseBean {
        private static final long serialVersionUID = 1L;
        private MessageListData responseData;

        public MessageListData getResponseData() { return responseData; }
        public void setResponseData(MessageListData responseData) { this.responseData = responseData; }
    }

    /** Reply to "message/list" (all types). */
    public static class BeanMessageList extends BeanMessageGetList {
        private static final long serialVersionUID = 1L;
    }
}
