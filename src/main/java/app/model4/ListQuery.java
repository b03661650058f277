/*
 * Serializable holder of list query parameters: a type, several id filters each kept as a single
 * string, an optional price range, paging values and a list type. It only stores values. Nothing
 * here checks that minPrice is at most maxPrice, that the page values are positive, or what format
 * the id strings use.
 */
package app.model4;

import java.io.Serializable;

public class ListQuery implements Serializable {

    private String type;
    private String brandIds;
    private String spSubjectIds;
    private String spTagIds;
    private String storeIds;
    /**
     * Boxed Integer rather than int, so minPrice, maxPrice, pageNum and pageSize all start null
     * and can stay null. That keeps "not set" distinct from a real value of 0, which a primitive
     * int could not express.
     */
    private Integer minPrice;
    private Integer maxPrice;
    private Integer pageNum;
    private Integer pageSize;
    /**
     * The only field with a default: a new query has listType "new" until setListType changes it.
     * Passing null to that setter leaves it null.
     */
    private String listType = "new";

    public String getBrandIds() {
        return brandIds;
    }

    public String getListType() {
        return listType;
    }

    public Integer getMaxPrice() {
        return maxPrice;
    }

    public Integer getMinPrice() {
        return minPrice;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getSpSubjectIds() {
        return spSubjectIds;
    }

    public String getSpTagIds() {
        return spTagIds;
    }

    public String getStoreIds() {
        return storeIds;
    }

    public String getType() {
        return type;
    }

    public void setBrandIds(String brandIds) {
        this.brandIds = brandIds;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setMaxPrice(Integer maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(Integer minPrice) {
        this.minPrice = minPrice;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSpSubjectIds(String spSubjectIds) {
        this.spSubjectIds = spSubjectIds;
    }

    public void setSpTagIds(String spTagIds) {
        this.spTagIds = spTagIds;
    }

    public void setStoreIds(String storeIds) {
        this.storeIds = storeIds;
    }

    public void setType(String type) {
        this.type = type;
    }
}
