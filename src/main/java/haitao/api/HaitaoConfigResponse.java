/*
 * Response model for the filter-conditions call, which HaitaoApi.requestFilterConditions names as
 * its response type. HaitaoConfig holds five lists of label/value items, one each for area,
 * countries, payments, shippings and site languages, and ConfigItem is a single entry. Fields are
 * public and are also reachable through getters and setters that read and write them directly.
 */
package haitao.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class HaitaoConfigResponse extends ApiResponse {
    /**
     * Null until set.
     */
    private HaitaoConfig responseData;

    public HaitaoConfig getResponseData() {
        return responseData;
    }

    public void setResponseData(HaitaoConfig responseData) {
        this.responseData = responseData;
    }

    /**
     * Each list is an ArrayList of ConfigItem, which is also Serializable, so the whole object can
     * pass through Java serialization.
     */
    public static class HaitaoConfig implements Serializable{
        /**
         * Any list may be null if never assigned, so check it before iterating.
         */
        public ArrayList<ConfigItem> haitaoCfgArea;
        public ArrayList<ConfigItem> haitaoCfgCountries;
        public ArrayList<ConfigItem> haitaoCfgPayments;
        public ArrayList<ConfigItem> haitaoCfgShippings;
        public ArrayList<ConfigItem> haitaoCfgSitelangs;

        public ArrayList<ConfigItem> getHaitaoCfgArea() {
            return haitaoCfgArea;
        }

        public ArrayList<ConfigItem> getHaitaoCfgCountries() {
            return haitaoCfgCountries;
        }

        public ArrayList<ConfigItem> getHaitaoCfgPayments() {
            return haitaoCfgPayments;
        }

        public ArrayList<ConfigItem> getHaitaoCfgShippings() {
            return haitaoCfgShippings;
        }

        public ArrayList<ConfigItem> getHaitaoCfgSitelangs() {
            return haitaoCfgSitelangs;
        }

        public void setHaitaoCfgArea(ArrayList<ConfigItem> haitaoCfgArea) {
            this.haitaoCfgArea = haitaoCfgArea;
        }

        public void setHaitaoCfgCountries(ArrayList<ConfigItem> haitaoCfgCountries) {
            this.haitaoCfgCountries = haitaoCfgCountries;
        }

        public void setHaitaoCfgPayments(ArrayList<ConfigItem> haitaoCfgPayments) {
            this.haitaoCfgPayments = haitaoCfgPayments;
        }

        public void setHaitaoCfgShippings(ArrayList<ConfigItem> haitaoCfgShippings) {
            this.haitaoCfgShippings = haitaoCfgShippings;
        }

        public void setHaitaoCfgSitelangs(ArrayList<ConfigItem> haitaoCfgSitelangs) {
            this.haitaoCfgSitelangs = haitaoCfgSitelangs;
        }
    }

    /**
     * A pair of strings; nothing here ties a label to its value or checks either one for null or
     * emptiness.
     */
    public static class ConfigItem implements Serializable{
        public String label;
        public String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
