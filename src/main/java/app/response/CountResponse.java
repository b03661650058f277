/*
 * Carries a code plus a public count field that starts at zero.
 */
package app.response;

public class CountResponse extends ResponseBase{

    public int count=0;

    public CountResponse(int code) {
        super(code);
    }

    public int getCount() {
        return count;
    }
}
