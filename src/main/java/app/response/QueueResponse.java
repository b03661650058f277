/*
 * Carries a code with a ready flag and a count, set by the constructor and exposed through
 * getters.
 */
package app.response;

public class QueueResponse extends ResponseBase{

    boolean ready;

    int count;

    public QueueResponse(int code,boolean ready, int count) {
        super(code);
        this.ready=ready;
        this.count=count;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isReady() {
        return ready;
    }
}
