/*
 * Serializable bean for a category entry holding a name, a Chinese name, a count and a sort key,
 * all kept as strings.
 */
package model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Equality and hashCode use name only.
 */
public class CategoryItem implements Serializable {
    private String name;
    private String nameCn;
    private String num;
    private String sortNum;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // TextUtils.equals treats two null names as equal, and hashCode gives 0 for both, so
        // nameless items match and stay consistent with hashing. instanceof lets subclasses equal
        // a base item with the same name.
        return obj instanceof CategoryItem && TextUtils.equals(this.name, ((CategoryItem) obj).name);
    }

    @Override
    public int hashCode() {
        return this.name == null ? 0 : this.name.hashCode();
    }

    public String getName() {
        return this.name;
    }

    public String getNameCn() {
        return this.nameCn;
    }

    public String getNum() {
        return this.num;
    }

    public String getSortNum() {
        return this.sortNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }
}
