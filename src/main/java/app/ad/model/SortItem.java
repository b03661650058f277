package app.ad.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Pattern;

public   class SortItem implements Serializable {
    public String priority;
    public String name;
    public String type;
    public int hot;

    // Decimal value of priority; 0 when it is empty or not all digits
    public int getPriority() {
        // Leading digits only: "-3" or " 7" give 0, and a value beyond int range throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(priority) && Pattern.compile("\\d+").matcher(priority).matches()) {
            return Integer.parseInt(priority, 10);
        }
        return 0;
    }
}
