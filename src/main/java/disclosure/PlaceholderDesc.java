package disclosure;

import java.io.Serializable;

/**
 * One key/value setting the server hands the disclosure editor (key "placeholder_desc": the hint
 * shown in the empty reason field).
 */
public class PlaceholderDesc implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
