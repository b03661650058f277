/*
 * Serializable search response holding three CategoryItem lists (hot keywords, tags and types)
 * plus a total count.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTagResult implements Serializable {

    private ArrayList<CategoryItem> hotKeyWords;
    private ArrayList<CategoryItem> tags;
    /**
     * Set independently of the lists, so it need not match their sizes.
     */
    private int totalNum;
    private ArrayList<CategoryItem> types;

    /**
     * Lists are stored and returned by reference and stay null until their setters run.
     */
    public ArrayList<CategoryItem> getHotKeyWords() {
        return hotKeyWords;
    }

    public ArrayList<CategoryItem> getTags() {
        return tags;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public ArrayList<CategoryItem> getTypes() {
        return types;
    }

    public void setHotKeyWords(ArrayList<CategoryItem> hotKeyWords) {
        this.hotKeyWords = hotKeyWords;
    }

    public void setTags(ArrayList<CategoryItem> tags) {
        this.tags = tags;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTypes(ArrayList<CategoryItem> types) {
        this.types = types;
    }

}
