/*
 * Nests the hot-topic reply two levels deep: BeanTopicDatas is the envelope and its ResponseData
 * holds the list, so callers read getResponseData().getHottopics().
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The reply of the hot tags / hot activities list: responseData.hottopics. */
public class BeanTopic {

    /**
     * BeanTopic itself holds no state; only this nested class is a reply type.
     */
    public static class BeanTopicDatas extends BaseBean {

        private static final long serialVersionUID = 1L;

        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        public static class ResponseData implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * Empty by default, so it is null only if setHottopics is handed null.
             */
            private List<Topic> hottopics = new ArrayList<>();

            public List<Topic> getHottopics() {
                return hottopics;
            }

            public void setHottopics(List<Topic> hottopics) {
                this.hottopics = hottopics;
            }
        }
    }
}
