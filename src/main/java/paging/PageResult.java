package paging;

import java.util.List;

/**
 * One page of a paged list: its items, its page number, whether another page follows, and the
 * total count the server reported.
 */
public class PageResult<T> {
    private final List<T> items;
    private final int page;
    private final boolean hasMore;
    private final int total;

    public PageResult(List<T> items, int page, boolean hasMore, int total) {
        this.items = items;
        this.page = page;
        this.hasMore = hasMore;
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /** Whether another page follows (the same as getHasMore). */
    public boolean isMorePage() {
        return hasMore;
    }

    /** Pages count from 1; page 0 (none given) counts as the first too, as BaseBeanV2.isFirstPage(). */
    public boolean isFirstPage() {
        return page <= 1;
    }

    public int getTotal() {
        return total;
    }
}
