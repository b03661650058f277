/*
 * Describes a product trial: the outer record names it and holds its TrialInfo, which holds one
 * TrialGoods item. All three types are serializable so the nested objects travel with the outer
 * one.
 */
package deal;

import java.io.Serializable;
import java.util.ArrayList;

public class TrialActivity implements Serializable {

    /**
     * Known values for TrialInfo.state; nothing here checks that the field holds one of them.
     */
    public static final String STATE_UPCOMING = "upcoming";
    public static final String STATE_APPLYING = "applying";
    public static final String STATE_EXPERIENCING = "experiencing";
    public static final String STATE_OVER = "over";


    public int id;
    public int groupId;
    public String type;

    public String expireType;
    public String title;

    public int resId;

    public String isHot;

    /**
     * Starts null; the nested trial details are only present once assigned.
     */
    public TrialInfo resData;


    public static class TrialGoods implements Serializable {

        public String link;

        public String poster;
        public String title;
        public String price;
        public int sendType;
        public int type;
        public String convertUrl;
        public String currencySymbol;
        public int tax;
        public int id;
        public int publicTestTd;
        public int sendWay;
    }


    public static class TrialInfo implements Serializable {


        public int gold;
        public int applicantsCount;
        public int userCountLimit;

        /**
         * Kept as long values; the time unit is not fixed anywhere in this class.
         */
        public long applyEndTime;

        public long applyStartTime;
        public String detailUrl;
        public long reportEndTime;
        public int id;
        public ArrayList<String> poster;


        public String state;
        public String title;
        public TrialGoods goods;
        public String isShow;


    }

}
