/*
 * Serializable record of one category entry: an id, a category string, an editor id, a sort
 * number, and creation and update times as longs. It has only plain accessors. Its string fields
 * start as null and its numeric ones as zero, unlike the sibling beans, which default strings to
 * empty.
 */
package app.category;

import java.io.Serializable;

public class CategoryRecord
implements Serializable {
    private String createEditorId;
    /**
     * Both times are raw long values; this class fixes no unit for them.
     */
    private long createTime;
    private String disCategory;
    private String id;
    private int sortNum;
    private long updateTime;

    public String getCreateEditorId() {
        return this.createEditorId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDisCategory() {
        return this.disCategory;
    }

    public String getId() {
        return this.id;
    }

    public int getSortNum() {
        return this.sortNum;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setCreateEditorId(String createEditorId) {
        this.createEditorId = createEditorId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisCategory(String disCategory) {
        this.disCategory = disCategory;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
