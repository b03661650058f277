/*
 * Data holders for the subject protocol: BeanSubjectDetail carries a subject with its first
 * comments, and BeanSubjectCommDel carries what deleting a comment took back, each extending
 * BaseBean for the envelope and typing its own responseData field. Unlike BeanArticle, these
 * declare the field directly rather than through a generic base.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.subject;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.message2.LevelUpInfo;

/**
 * Holders for the subject (专题) protocol responses, parsed from the server JSON: the envelope of
 * BaseBean with the command's responseData.
 */
public class BeanSubject {

    /** A subject with the first of its comments. */
    public static class SubjectDetailData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Null until set, while comments starts as an empty list.
         */
        private Subject subject;
        /**
         * Empty by default, so a subject with no comments yields an empty list; the getter hands
         * out this list itself, not a copy.
         */
        private List<PribeNexComment> comments = new ArrayList<>();

        public Subject getSubject() {
            return subject;
        }

        public void setSubject(Subject subject) {
            this.subject = subject;
        }

        public List<PribeNexComment> getComments() {
            return comments;
        }

        public void setComments(List<PribeNexComment> comments) {
            this.comments = comments;
        }
    }

    /** What deleting a comment took back from the user's score and gold. */
    public static class RewardData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Null until setReward runs; readers check it before showing the change.
         */
        private LevelUpInfo reward;

        public LevelUpInfo getReward() {
            return reward;
        }

        public void setReward(LevelUpInfo reward) {
            this.reward = reward;
        }
    }

    public static class BeanSubjectDetail extends BaseBean {
        private static final long serialVersionUID = 1L;

        /**
         * Declared as SubjectDetailData directly, so a parser reflecting on the field sees the
         * concrete type.
         */
        private SubjectDetailData responseData;

        public SubjectDetailData getResponseData() {
            return responseData;
        }

        public void setResponseData(SubjectDetailData responseData) {
            this.responseData = responseData;
        }
    }

    public static class BeanSubjectCommDel extends BaseBean {
        private static final long serialVersionUID = 1L;

        private RewardData responseData;

        public RewardData getResponseData() {
            return responseData;
        }

        public void setResponseData(RewardData responseData) {
            this.responseData = responseData;
        }
    }
}
