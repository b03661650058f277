/*
 * ResponseBase subclass that carries only the integer code passed to its constructor.
 */
package app.response;

public class RetryResponse extends ResponseBase{
    public RetryResponse(int code) {
        super(code);
    }
}
