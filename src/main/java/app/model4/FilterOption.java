package app.model4;

import java.io.Serializable;

public class FilterOption
        implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name = "";
    public String spCount = "";
    public boolean selected = false;

    /**
     * Two options are equal when their ids match. A null id on the argument gives false, and a
     * null id on this object gives false unless it is the same instance.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (((o instanceof FilterOption)) && (((FilterOption) o).id != null) && (((FilterOption) o).id.equals(this.id))) {
            return true;
        }
        return false;
    }

    /**
     * Matches equals by hashing the id; options without an id all hash to 1.
     */
    public int hashCode() {
        if (this.id != null) {
            return this.id.hashCode();
        }
        return 1;
    }
}
