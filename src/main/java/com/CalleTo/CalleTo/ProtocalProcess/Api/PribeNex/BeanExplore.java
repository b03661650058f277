/*
 * Response shapes for the explore-page requests in APIPribeNex: post/find is parsed into
 * BeanFindDatas and post/explore into BeanExploreDatas. Each is a BaseBean holding one
 * ResponseData of lists for banners, subjects, hot topics and hot tags. The find version also
 * carries guides and tag groups, and types its hot tags as DmHotTag instead of PribeNexTag.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.DmGroupTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.DmHotTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.HotTopic;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only a container for the two nested beans, with no state of its own.
 */
public class BeanExplore {

    /**
     * 发现 数据
     */
    public static class BeanFindDatas extends BaseBean {

        private static final long serialVersionUID = 1L;

        /**
         * Null until set, so getResponseData on an unfilled bean returns null and a caller has to
         * check it before reading the lists.
         */
        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        /**
         * Every list starts empty, so a newly built ResponseData returns empty lists rather than
         * null; a setter given null replaces that.
         */
        public static class ResponseData implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * 游离banner
             */
            private List<BannerExt> banners = new ArrayList<BannerExt>();
            /**
             * 游离专题
             */
            private List<Subject> subjects = new ArrayList<Subject>();
            /**
             * 热门话题
             */
            private List<HotTopic> hottopics = new ArrayList<HotTopic>();
            /**
             * 热门话题新
             */
            private ArrayList<DmHotTag> hottags = new ArrayList<DmHotTag>();

            /**
             * 游离导购
             */
            private List<ArticleInfo> guides = new ArrayList<ArticleInfo>();
            /**
             * 游离标签组
             */
            private ArrayList<DmGroupTag> tagGroup = new ArrayList<>();

            public List<BannerExt> getBanners() {
                return banners;
            }

            public void setBanners(List<BannerExt> banners) {
                this.banners = banners;
            }

            public List<Subject> getSubjects() {
                return subjects;
            }

            public void setSubjects(List<Subject> subjects) {
                this.subjects = subjects;
            }

            public List<HotTopic> getHottopics() {
                return hottopics;
            }

            public void setHottopics(List<HotTopic> hottopics) {
                this.hottopics = hottopics;
            }

            /**
             * hottags and tagGroup use the concrete ArrayList type in their getters and setters,
             * while the other lists use List.
             */
            public ArrayList<DmHotTag> getHottags() {
                return hottags;
            }

            public void setHottags(ArrayList<DmHotTag> hottags) {
                this.hottags = hottags;
            }

            public List<ArticleInfo> getGuides() {
                return guides;
            }

            public void setGuides(List<ArticleInfo> guides) {
                this.guides = guides;
            }

            public ArrayList<DmGroupTag> getTagGroup() {
                return tagGroup;
            }

            public void setTagGroup(ArrayList<DmGroupTag> tagGroup) {
                this.tagGroup = tagGroup;
            }
        }
    }

    /**
     * 发现 数据
     */
    public static class BeanExploreDatas extends BaseBean {

        private static final long serialVersionUID = 1L;

        /**
         * Null until set, as in BeanFindDatas.
         */
        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        /**
         * Holds the same first three lists as the find payload, but its hot tags are PribeNexTag
         * and it has no guides or tag groups.
         */
        public static class ResponseData implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * 游离banner
             */
            private List<BannerExt> banners = new ArrayList<BannerExt>();
            /**
             * 游离专题
             */
            private List<Subject> subjects = new ArrayList<Subject>();
            /**
             * 热门话题
             */
            private List<HotTopic> hottopics = new ArrayList<HotTopic>();
            /**
             * 热门话题新
             */
            private List<PribeNexTag> hottags = new ArrayList<PribeNexTag>();

            public List<BannerExt> getBanners() {
                return banners;
            }

            public void setBanners(List<BannerExt> banners) {
                this.banners = banners;
            }

            public List<Subject> getSubjects() {
                return subjects;
            }

            public void setSubjects(List<Subject> subjects) {
                this.subjects = subjects;
            }

            public List<HotTopic> getHottopics() {
                return hottopics;
            }

            public void setHottopics(List<HotTopic> hottopics) {
                this.hottopics = hottopics;
            }

            /**
             * These hot tags share the PribeNexTag type that APIPribeNexCreateData.addTag accepts.
             */
            public List<PribeNexTag> getHottags() {
                return hottags;
            }

            public void setHottags(List<PribeNexTag> hottags) {
                this.hottags = hottags;
            }
        }
    }
}
