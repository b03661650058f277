/*
 * Models a category that can nest child categories through its subcategories list, built from JSON
 * with fastjson by the static parse helpers or filled through setters. Both parse helpers log and
 * fall back rather than throw, so callers get an empty list or a default object on malformed
 * input. Identity is the id alone: equals and hashCode both read only id, so list and set lookups
 * match categories from different responses by id whatever their names, levels or selection state.
 */
package app.model4;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util2.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category
        implements Serializable {
    /**
     * Constants come in two groups: the VALUE_CATEGORY_ID_ ones are short ASCII keys and the
     * others are display text; two keys, price and Tag, have no display text here.
     */
    public static final String VALUE_CATEGORY_ALLCATEGORY = "全部分类";
    public static final String VALUE_CATEGORY_BRAND = "品牌";
    public static final String VALUE_CATEGORY_GOOD = "精选好货";
    public static final String VALUE_CATEGORY_GUESSLIKE = "猜你喜欢";
    public static final String VALUE_CATEGORY_HOT = "Top榜";
    public static final String VALUE_CATEGORY_ID_ALLCATEGORY = "allcategory";
    public static final String VALUE_CATEGORY_ID_BRAND = "brand";
    public static final String VALUE_CATEGORY_ID_GOOD = "Good";
    public static final String VALUE_CATEGORY_ID_GUESSLIKE = "GuessLike";
    public static final String VALUE_CATEGORY_ID_HOT = "hot";
    public static final String VALUE_CATEGORY_ID_LIKE = "Like";
    public static final String VALUE_CATEGORY_ID_MYFAV = "myfav";
    public static final String VALUE_CATEGORY_ID_NEW = "new";
    public static final String VALUE_CATEGORY_ID_PRICE = "price";
    public static final String VALUE_CATEGORY_ID_RECOMMEND = "Recommend";
    public static final String VALUE_CATEGORY_ID_SAME = "Same";
    public static final String VALUE_CATEGORY_ID_SEEN = "Seen";
    public static final String VALUE_CATEGORY_ID_SP_TRENDING = "spTrending";
    public static final String VALUE_CATEGORY_ID_STORE = "store";
    public static final String VALUE_CATEGORY_ID_TAG = "Tag";
    public static final String VALUE_CATEGORY_ID_TODAY = "Today";
    public static final String VALUE_CATEGORY_LIKE = "您可能喜欢的商品";
    public static final String VALUE_CATEGORY_MYFAV = "单品收藏";
    public static final String VALUE_CATEGORY_NEW = "最新";
    public static final String VALUE_CATEGORY_RECOMMEND = "推荐好货";
    public static final String VALUE_CATEGORY_SAME = "相似同款";
    public static final String VALUE_CATEGORY_SEEN = "我看过的";
    public static final String VALUE_CATEGORY_SP_TRENDING = "飙升榜";
    public static final String VALUE_CATEGORY_STORE = "商家";
    public static final String VALUE_CATEGORY_TODAY = "今日推荐";
    private static final long serialVersionUID = 1L;
    private static final String TAG = Category.class.getSimpleName();
    /**
     * Starts null, while the separate imageUrl field starts empty; the two are read and set
     * independently.
     */
    private String imgUrl;
    /**
     * Starts as an empty list, so a parsed category without children can be iterated at once, but
     * setSubcategories can replace it with null.
     */
    private ArrayList<Category> subcategories = new ArrayList();
    public String id = "";
    private String name = "";
    private String level = "";
    private String sortNum = "";
    private String imageUrl = "";
    private boolean isSelected = false;
    private int type = 0;

    /**
     * If parsing throws, the initial empty ArrayList is returned, so malformed JSON such as an
     * unclosed array yields a list of size 0 instead of an exception.
     */
    public static List<Category> parseArray(final String str) {
        List list = new ArrayList();
        try {
            list = JSON.parseArray(str, Category.class);
        } catch (Exception ex) {
            Logger2.error(Category.TAG, "Exception", ex);
        }
        return (List<Category>) list;
    }

    /**
     * On failure the pre-built default is returned: a Category with empty id, name, level and sort
     * number, type 0 and no children.
     */
    public static Category parseObject(final String str) {
        Category category = new Category();
        try {
            category = JSON.parseObject(str, Category.class);
        } catch (Exception ex) {
            Logger2.error(Category.TAG, "Exception", ex);
        }
        return category;
    }

    public static void printCategoryList(List<Category> list) {
        // Null and empty lists log nothing; otherwise there is one debug line per element, showing
        // its id.
        if (list != null && list.size() > 0) {
            for (Category category : list) {
                Logger2.debug(Category.TAG, "cat : " + category.id);
            }
        }
    }

    public boolean equals(Object o) {
        // TextUtils.equals counts two null ids as equal, so two categories with null ids match;
        // hashCode returns 1 for both, which keeps the pair consistent.
        return o == this || (o instanceof Category && TextUtils.equals(((Category) o).id, this.id));
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public String getSortNum() {
        return this.sortNum;
    }

    public ArrayList<Category> getSubcategories() {
        return this.subcategories;
    }

    public int getType() {
        return this.type;
    }

    public int hashCode() {
        if (this.id != null) {
            return this.id.hashCode();
        }
        return 1;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSelected(final boolean selected) {
        this.isSelected = selected;
    }

    public void setSortNum(final String sortNum) {
        this.sortNum = sortNum;
    }

    public void setSubcategories(final ArrayList<Category> subcategories) {
        this.subcategories = subcategories;
    }

    public void setType(final int type) {
        this.type = type;
    }
}
