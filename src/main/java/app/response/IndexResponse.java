/*
 * Carries a code and an integer index, both set once at construction.
 */
package app.response;

public class IndexResponse extends ResponseBase{

    int index;

    public IndexResponse(int code,int index) {
        super(code);
        this.index=index;
    }

    public int getIndex() {
        return index;
    }
}
