package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.TypeEntrance;

import java.io.Serializable;
import java.util.List;

/**
 * The answers to APIOther's requests, each a BaseBean that BaseAPI reads the protocol's reply
 * into: the topics a post can name, the ad list with the top entrances, and the splash screen,
 * click, and version replies, whose callers only look at the result.
 */
public class BeanOther {

    /** deal/topics/gettopics: the topics' names. */
    public static class BeanOtherTopicList extends BaseBean {
        private List<String> responseData;

        public List<String> getResponseData() {
            return responseData;
        }

        public void setResponseData(List<String> responseData) {
            this.responseData = responseData;
        }
    }

    /** advertisement/list: the ads of a list and the entrances (banners) above it. */
    public static class BeanOtherGetDmAdList extends BaseBean {
        private DmAdListData responseData;

        public DmAdListData getResponseData() {
            return responseData;
        }

        public void setResponseData(DmAdListData responseData) {
            this.responseData = responseData;
        }
    }

    public static class DmAdListData implements Serializable {
        private List<TypeEntrance> banners;
        private List<DmAd> advertisements;

        public List<TypeEntrance> getBanners() {
            return banners;
        }

        public void setBanners(List<TypeEntrance> banners) {
            this.banners = banners;
        }

        public List<DmAd> getAdvertisements() {
            return advertisements;
        }

        public void setAdvertisements(List<DmAd> advertisements) {
            this.advertisements = advertisements;
        }
    }

    /** deal/topics/getSplashScreen. */
    public static class BeanOtherSplashScreen extends BaseBean {
    }

    /** deal/topics/getSplashScreens. */
    public static class BeanOtherSplashScreens extends BaseBean {
    }

    /** deal/topics/clicksplashscreen. */
    public static class BeanOtherClicksplashscreen extends BaseBean {
    }

    /** deal/version/update. */
    public static class BeanOtherGetVersion extends BaseBean {
    }
}
