/*
 * Serializable local deal entry, with its venue, pricing, provider, statistics and application
 * quota held as public fields. Four static nested classes group these sub-objects; because they
 * are static they need no enclosing instance, so a parser can build each one on its own.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import app.ad.model.SchemeInfo;

import java.io.Serializable;

public class LocalDealItem implements Serializable {
    public DealApplyQuota applyNum;
    public DealVenue bizInfo;
    public long createTime;
    public DealPricing goods;
    public int id;
    public boolean isShow;
    public DealProvider provider;
    public SchemeInfo scheme;
    public String state;
    public DealStatistics statistics;
    public String title;
    public int total;
    public int userCountLimit;

    /**
     * applied and quota are separate counts, and nothing in this class keeps applied at or below
     * quota.
     */
    public static class DealApplyQuota {
        public int applied;
        public int quota;
    }

    /**
     * The price is text here, kept next to a separate currency symbol and a poster.
     */
    public static class DealPricing {
        public String currencySymbol;
        public String poster;
        public String price;
    }

    public static class DealProvider {
        public int cityId;
        public int id;
        public int type;
    }

    public static class DealStatistics {
        public int totalShare;
        public int totalView;
    }
}
