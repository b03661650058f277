package app.category;

import java.io.Serializable;

/**
 * A category in a tab row: its id, name and level in the category tree. isSelected marks the
 * tab the screen shows as chosen.
 */
public class Category2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int level;
    public boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
