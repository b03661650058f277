/*
 * ResponseBase subclass that carries only the integer code passed to its constructor.
 */
package app.response;

public class EmptyResponse extends ResponseBase{


    public EmptyResponse(int code) {
        super(code);
    }
}
