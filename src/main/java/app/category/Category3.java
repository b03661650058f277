package app.category;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the local filters (a category, a sub category or a county) with its children; the
 * id is a number in text form.
 */
public class Category3 implements Serializable {
    private String id;
    private String name;
    public List<Category3> subCate;
    /** How many results the entry holds (the filter shows it and hides empty entries). */
    private int total;
    /** Whether the entry is chosen in the filter (kept on the entry, not sent by the server). */
    public boolean isSelected;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
