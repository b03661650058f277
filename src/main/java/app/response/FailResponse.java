/*
 * ResponseBase subclass that carries only the integer code passed to its constructor.
 */
package app.response;

public class FailResponse extends ResponseBase{


    public FailResponse(int code) {
        super(code);
    }
}
