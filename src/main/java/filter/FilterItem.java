package filter;

import java.io.Serializable;

/**
 * One choice of a search's filter panel (a category, a seller, a store, a brand or a hot tag): its
 * id as the search sends it back, its name (and Chinese name), and how many results it has.
 */
public class FilterItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String nameCn;
    public int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
