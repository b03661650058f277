/*
 * Serializable snapshot of statistics data: a title, image and URL strings, a view count, one
 * AllStatistics summary, a list of RegionStatistics rows and one extra RegionStatistics for a
 * single location. All fields, including those of the nested classes, are public, so code may read
 * or assign them directly or through the getters and setters. The accessors only copy references
 * and values, with no checks. The nested classes are static and Serializable, so Java
 * serialization of the outer object can include them.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class PandemicStats implements Serializable {

    /**
     * The two androidAdjust strings and imageUrl are plain strings; nothing here validates or
     * parses them as URLs, and each stays null until assigned.
     */
    public String androidAdjustUrl;
    public String androidAdjustImageUrl;
    public String imageUrl;
    public String title;
    /**
     * viewNum is a primitive, so it reads as zero, never null, until set.
     */
    public int viewNum;
    /**
     * Holds the single summary block; it is null until assigned, so callers of getAllStatistics
     * must handle a missing value.
     */
    public AllStatistics allStatistics;
    /**
     * Declared as ArrayList rather than List, so setRegionStatistics accepts only that type. Its
     * order is whatever the caller supplied, since nothing here sorts by the rows' sort field.
     */
    public ArrayList<RegionStatistics> regionStatistics;
    /**
     * Reuses RegionStatistics for a single entry separate from the list; nothing links it to any
     * element of regionStatistics.
     */
    public RegionStatistics locationStatistics;

    public String getAndroidAdjustUrl() {
        return androidAdjustUrl;
    }

    public String getAndroidAdjustImageUrl() {
        return androidAdjustImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getViewNum() {
        return viewNum;
    }

    public AllStatistics getAllStatistics() {
        return allStatistics;
    }

    public ArrayList<RegionStatistics> getRegionStatistics() {
        return regionStatistics;
    }

    /**
     * Returns the separate single entry, not an element taken from getRegionStatistics.
     */
    public RegionStatistics getLocationStatistics() {
        return locationStatistics;
    }

    public void setAndroidAdjustUrl(String androidAdjustUrl) {
        this.androidAdjustUrl = androidAdjustUrl;
    }

    public void setAndroidAdjustImageUrl(String androidAdjustImageUrl) {
        this.androidAdjustImageUrl = androidAdjustImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setAllStatistics(AllStatistics allStatistics) {
        this.allStatistics = allStatistics;
    }

    /**
     * Stores the given list reference without copying, so later changes made by the caller show up
     * here too.
     */
    public void setRegionStatistics(ArrayList<RegionStatistics> regionStatistics) {
        this.regionStatistics = regionStatistics;
    }

    public void setLocationStatistics(RegionStatistics locationStatistics) {
        this.locationStatistics = locationStatistics;
    }

    /**
     * Summary record with country and state names plus counts. It lacks the id, url, county,
     * short-name and sort fields of RegionStatistics but adds timeZone and time strings.
     */
    public static class AllStatistics implements Serializable {
        public String countryName;
        public String stateName;
        public int countNum; //累计
        public int addNum;
        /**
         * The show strings are stored apart from the int counts; setting countNum does not update
         * showCountNum or the reverse, and showTestNum has no int counterpart at all.
         */
        public String showCountNum;
        public int deathNum;
        public int cureNum;
        public String showAddNum;
        public String showTestNum;
        public String showDeathNum;
        public int stayHome;
        /**
         * updateTime is a long while time and timeZone are separate strings; none of them is
         * derived from the others here.
         */
        public long updateTime;
        public String timeZone;
        public String time;

        public int getAddNum() {
            return addNum;
        }

        public int getCountNum() {
            return countNum;
        }

        public String getCountryName() {
            return countryName;
        }

        public int getCureNum() {
            return cureNum;
        }

        public int getDeathNum() {
            return deathNum;
        }

        public String getShowAddNum() {
            return showAddNum;
        }

        public String getShowCountNum() {
            return showCountNum;
        }

        public String getShowDeathNum() {
            return showDeathNum;
        }

        public String getShowTestNum() {
            return showTestNum;
        }

        public String getStateName() {
            return stateName;
        }

        public int getStayHome() {
            return stayHome;
        }

        public String getTime() {
            return time;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setAddNum(int addNum) {
            this.addNum = addNum;
        }

        public void setCountNum(int countNum) {
            this.countNum = countNum;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setCureNum(int cureNum) {
            this.cureNum = cureNum;
        }

        public void setDeathNum(int deathNum) {
            this.deathNum = deathNum;
        }

        public void setShowAddNum(String showAddNum) {
            this.showAddNum = showAddNum;
        }

        public void setShowCountNum(String showCountNum) {
            this.showCountNum = showCountNum;
        }

        public void setShowDeathNum(String showDeathNum) {
            this.showDeathNum = showDeathNum;
        }

        public void setShowTestNum(String showTestNum) {
            this.showTestNum = showTestNum;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setStayHome(int stayHome) {
            this.stayHome = stayHome;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Per-region row; the same type serves both the regionStatistics list and the single
     * locationStatistics field of the outer class.
     */
    public static class RegionStatistics implements Serializable {
        /**
         * id and sort are primitive ints, so they read as zero until set; no method here compares
         * or orders rows by them.
         */
        public int id;
        /**
         * Each row may carry its own url string, which nothing here checks.
         */
        public String url;
        public String countyName;
        public String stateName;
        /**
         * Rows carry both stateName and stateShortName, and neither is checked against the other.
         */
        public String stateShortName;
        public int countNum; //累计
        public int addNum;
        public String showCountNum;
        public int deathNum;
        public int cureNum;
        public String showAddNum;
        public String showTestNum;
        public String showDeathNum;
        public int sort;
        public int stayHome;
        public long updateTime;

        public int getAddNum() {
            return addNum;
        }

        public int getCountNum() {
            return countNum;
        }

        public String getCountyName() {
            return countyName;
        }

        public int getCureNum() {
            return cureNum;
        }

        public int getDeathNum() {
            return deathNum;
        }

        public int getId() {
            return id;
        }

        public String getShowAddNum() {
            return showAddNum;
        }

        public String getShowCountNum() {
            return showCountNum;
        }

        public String getShowDeathNum() {
            return showDeathNum;
        }

        public String getShowTestNum() {
            return showTestNum;
        }

        public int getSort() {
            return sort;
        }

        public String getStateName() {
            return stateName;
        }

        public String getStateShortName() {
            return stateShortName;
        }

        public int getStayHome() {
            return stayHome;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUrl() {
            return url;
        }

        public void setAddNum(int addNum) {
            this.addNum = addNum;
        }

        public void setCountNum(int countNum) {
            this.countNum = countNum;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public void setCureNum(int cureNum) {
            this.cureNum = cureNum;
        }

        public void setDeathNum(int deathNum) {
            this.deathNum = deathNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setShowAddNum(String showAddNum) {
            this.showAddNum = showAddNum;
        }

        public void setShowCountNum(String showCountNum) {
            this.showCountNum = showCountNum;
        }

        public void setShowDeathNum(String showDeathNum) {
            this.showDeathNum = showDeathNum;
        }

        public void setShowTestNum(String showTestNum) {
            this.showTestNum = showTestNum;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setStateShortName(String stateShortName) {
            this.stateShortName = stateShortName;
        }

        public void setStayHome(int stayHome) {
            this.stayHome = stayHome;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
