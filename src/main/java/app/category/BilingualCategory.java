/*
 * Serializable bean of four string fields, each reached through a plain getter and setter with no
 * checks.
 */
package app.category;

import java.io.Serializable;

public class BilingualCategory
implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Every field starts as an empty string, so getters return non-null until a setter stores
     * null.
     */
    private String category_id = "";
    private String cn = "";
    private String en = "";
    private String id = "";

    public String getCategory_id() {
        return this.category_id;
    }

    public String getCn() {
        return this.cn;
    }

    public String getEn() {
        return this.en;
    }

    public String getId() {
        return this.id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setId(String id) {
        this.id = id;
    }
}
