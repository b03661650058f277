package category;

import java.io.Serializable;

/**
 * A deal category as a push rule lists it: the names in both languages and the category id the
 * rule stores. An empty category_id stands for every category ("All").
 */
public class CategoryItem implements Serializable {

    private String id;
    private String cn;
    private String en;
    private String category_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
