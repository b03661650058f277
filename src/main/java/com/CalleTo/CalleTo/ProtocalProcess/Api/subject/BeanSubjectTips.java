package com.CalleTo.CalleTo.ProtocalProcess.Api.subject;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply bean for the subject search tips call: the suggested tag words, nested under responseData.
 */
public class BeanSubjectTips extends BaseBean {

    private static final long serialVersionUID = 1L;

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /** The tag list may be null when the reply omits it. */
    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<String> tags;

        public ArrayList<String> getTags() {
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }
    }
}
