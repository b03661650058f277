/*
 * Carries a code together with a count and a message, all fixed at construction and readable
 * through getters.
 */
package app.response;

public class CountedResponse extends ResponseBase{

    private int count;

    private String message;

    public CountedResponse(int code,int count,String message) {
        super(code);
        this.count=count;
        this.message=message;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }
}
