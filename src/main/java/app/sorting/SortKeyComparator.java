/*
 * Orders SortableItem objects by their string keys, with two special keys pinned to the ends of
 * the order.
 */
package app.sorting;

import java.util.Comparator;

public class SortKeyComparator implements Comparator<SortableItem> {
    @Override
    public int compare(SortableItem item1, SortableItem item2) {
        // Checking equality first makes two "#" keys or two "@" keys tie at 0, rather than the
        // rules below returning 1. Both keys must be non-null.
        if (item1.getKey().equals(item2.getKey())) {
            return 0;
        }
        // "@" 排在最后，"#" 排在最前
        if (item1.getKey().equals("@") || item2.getKey().equals("#")) {
            return 1;
        } else if (item1.getKey().equals("#") || item2.getKey().equals("@")) {
            return -1;
        }
        // Other keys fall back to String.compareTo, which compares UTF-16 code units, so "B" sorts
        // before "a".
        return item1.getKey().compareTo(item2.getKey());
    }
}
