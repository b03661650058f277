/*
 * ResponseBase subclass that carries only the integer code passed to its constructor.
 */
package app.response;

public class ConfirmResponse extends ResponseBase{


    public ConfirmResponse(int code) {
        super(code);
    }
}
