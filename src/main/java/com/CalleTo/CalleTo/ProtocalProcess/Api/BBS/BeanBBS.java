package com.CalleTo.CalleTo.ProtocalProcess.Api.BBS;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ForumItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.SecondHandItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ThreadItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Replies of APIBBS (the forum and second-hand market): the envelope of BaseBean with responseData. */
public class BeanBBS {

    /** The forum home: its banners, the forums and their hot threads. */
    public static class BBSHotData implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<Banner> banners = new ArrayList<>();
        private List<ForumItem> forums = new ArrayList<>();
        private List<ThreadItem> hotThreads = new ArrayList<>();

        public List<Banner> getBanners() { return banners; }
        public void setBanners(List<Banner> banners) { this.banners = banners; }
        public List<ForumItem> getForums() { return forums; }
        public void setForums(List<ForumItem> forums) { this.forums = forums; }
        public List<ThreadItem> getHotThreads() { return hotThreads; }
        public void setHotThreads(List<ThreadItem> hotThreads) { this.hotThreads = hotThreads; }
    }

    /** Reply to "bbs/hot" (also kept as the cached JSON of the forum home). */
    public static class BeanBBSHot extends BaseBean {
        private static final long serialVersionUID = 1L;
        private BBSHotData responseData;

        public BBSHotData getResponseData() { return responseData; }
        public void setResponseData(BBSHotData responseData) { this.responseData = responseData; }
    }

    /** A page of second-hand posts of one forum. */
    public static class BBSListData implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<SecondHandItem> list = new ArrayList<>();

        public List<SecondHandItem> getList() { return list; }
        public void setList(List<SecondHandItem> list) { this.list = list; }
    }

    /** Reply to "bbs/list". */
    public static class BeanBBSList extends BaseBean {
        private static final long serialVersionUID = 1L;
        private BBSListData responseData;

        public BBSListData getResponseData() { return responseData; }
        public void setResponseData(BBSListData responseData) { this.responseData = responseData; }
    }
}
