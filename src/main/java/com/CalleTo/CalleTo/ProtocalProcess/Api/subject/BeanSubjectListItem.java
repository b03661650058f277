/*
 * Response bean for subject list requests. On top of BaseBean it holds one ResponseData with two
 * lists, recommended tags and subjects, reached through plain getters and setters. The nested
 * object and both lists stay null until something sets them.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.subject;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanSubjectListItem extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setResponseData is called, so readers must check for null before reading
     * its lists.
     */
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * Static nested class with its own serialVersionUID. It can be built and serialized without an
     * enclosing BeanSubjectListItem.
     */
    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<PribeNexTag> recommendTags;
        private ArrayList<SubjectList> subjects;

        public ArrayList<PribeNexTag> getRecommendTags() {
            return recommendTags;
        }

        public void setRecommendTags(ArrayList<PribeNexTag> recommendTags) {
            this.recommendTags = recommendTags;
        }

        public ArrayList<SubjectList> getSubjects() {
            return subjects;
        }

        public void setSubjects(ArrayList<SubjectList> subjects) {
            this.subjects = subjects;
        }
    }
}
