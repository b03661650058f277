/*
 * Types the activity-message reply: BeanMessageActivityList adds a responseData to BaseBean's
 * envelope, and MessageActivityListData holds one page of messages with a flag for paging.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.push.MessageActivityData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Replies of APIPush. */
public class BeanPush {

    /** A page of the activity messages (offers, guides, tests) and whether more follow. */
    public static class MessageActivityListData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Starts empty; setMessages swaps in a new list instead of appending, so a paging screen
         * keeps earlier pages itself.
         */
        private List<MessageActivityData> messages = new ArrayList<>();
        /**
         * False until set, which marks the last page.
         */
        private boolean hasMore;

        public List<MessageActivityData> getMessages() { return messages; }
        public void setMessages(List<MessageActivityData> messages) { this.messages = messages; }
        public boolean isHasMore() { return hasMore; }
        public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    }

    /** Reply to "Message/activityList". */
    public static class BeanMessageActivityList extends BaseBean {
        private static final long serialVersionUID = 1L;
        /**
         * Null until set; check it before calling getMessages().
         */
        private MessageActivityListData responseData;

        public MessageActivityListData getResponseData() { return responseData; }
        public void setResponseData(MessageActivityListData responseData) { this.responseData = responseData; }
    }
}
