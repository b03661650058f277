/*
 * Mutable holder for six paging-related values: offset, limit, count, label, step and total, each
 * with a plain getter and setter. Nothing checks the values or ties them to each other; the ints
 * start at 0 and the label at null until set.
 */
package app.share3;

public class PageMetrics {

    private int offset;

    private int limit;

    private int count;

    private String label;

    private int step;

    private int total;

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getLimit() {
        return limit;
    }

    public int getStep() {
        return step;
    }

    public int getTotal() {
        return total;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
