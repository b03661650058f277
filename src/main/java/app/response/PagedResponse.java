/*
 * Carries a code with paging data, the page number, whether more pages follow and a total, all
 * fixed at construction.
 */
package app.response;

public class PagedResponse extends ResponseBase{

    private boolean hasMore;

    private int total;

    private int page;

    public PagedResponse(int code, int page, boolean hasMore, int total) {
        super(code);
        this.hasMore=hasMore;
        this.total=total;
        this.page=page;
    }


    public int getTotal(){
        return this.total;
    }

    public boolean isMore() {
        return hasMore;
    }

}
