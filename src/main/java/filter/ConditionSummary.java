/*
 * Builds a one-line summary of the selected filter conditions by joining the keys of four groups
 * in a fixed order: area, payment method, shipping type and website language. Keys inside a group
 * are joined with one separator, and consecutive non-empty groups with another; map values are
 * ignored.
 */
package filter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConditionSummary {
    public ConditionSummary() {
    }

    /**
     * A null map gives an empty string, but a non-null map must hold all four keys, because each
     * group it returns is iterated without a null check.
     */
    public static String summarize(HashMap<String, LinkedHashMap<String, String>> selectedConditions) {
        StringBuilder sb = new StringBuilder();
        if (selectedConditions != null) {
            HashMap<String, String> stores = selectedConditions.get("condition_area");
            // The groups are LinkedHashMaps, so their keys come out in insertion order.
            for (Map.Entry<String, String> entry : stores.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("\u3001");
                }
                sb.append(entry.getKey());
            }
            HashMap<String, String> brands = selectedConditions.get("condition_payment_method");
            Iterator<Map.Entry<String, String>> iterator = brands.entrySet().iterator();
            // needsSplit becomes true once a key of the current group is written, and it is reset
            // when the group separator is appended, so no key separator directly follows a group
            // separator.
            boolean needsSplit = false;
            if (sb.length() > 0 && iterator.hasNext()) {
                sb.append("\uff0c");
                needsSplit = false;
            }
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (sb.length() > 0 && needsSplit) {
                    sb.append("\u3001");
                }
                sb.append(entry.getKey());
                needsSplit = true;
            }

            HashMap<String, String> channels = selectedConditions.get("condition_shipping_type");
            iterator = channels.entrySet().iterator();
            if (sb.length() > 0 && iterator.hasNext()) {
                sb.append("\uff0c");
                needsSplit = false;
            }
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (sb.length() > 0 && needsSplit) {
                    sb.append("\u3001");
                }
                sb.append(entry.getKey());
                needsSplit = true;
            }

            HashMap<String, String> regions = selectedConditions.get("condition_website_language");
            iterator = regions.entrySet().iterator();
            // For example, area {A, B}, payment {C}, an empty shipping group and language {D} give
            // the key separator only between A and B, and the group separator before C and before
            // D.
            if (sb.length() > 0 && iterator.hasNext()) {
                sb.append("\uff0c");
                needsSplit = false;
            }
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (sb.length() > 0 && needsSplit) {
                    sb.append("\u3001");
                }
                sb.append(entry.getKey());
                needsSplit = true;
            }
        }
        return sb.toString();
    }
}
