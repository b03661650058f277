package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The filters of a search among posts and articles, as the server counts them for the words
 * searched: the kinds of content, the tags, the hot words, and how many results there are.
 */
public class ArticleDirectory implements Serializable {
    private ArrayList<CategoryItem> types;
    private ArrayList<CategoryItem> tags;
    private ArrayList<CategoryItem> hotKeyWords;
    private int totalNum;

    public ArrayList<CategoryItem> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<CategoryItem> types) {
        this.types = types;
    }

    public ArrayList<CategoryItem> getTags() {
        return tags;
    }

    public void setTags(ArrayList<CategoryItem> tags) {
        this.tags = tags;
    }

    public ArrayList<CategoryItem> getHotKeyWords() {
        return hotKeyWords;
    }

    public void setHotKeyWords(ArrayList<CategoryItem> hotKeyWords) {
        this.hotKeyWords = hotKeyWords;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
