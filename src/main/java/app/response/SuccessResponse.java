/*
 * ResponseBase subclass that carries only the integer code passed to its constructor.
 */
package app.response;

public class SuccessResponse extends ResponseBase{

    public SuccessResponse(int code) {
        super(code);
    }
}
