/*
 * ResponseBase subclass that carries only the integer code passed to its constructor.
 */
package app.response;

public class StatusResponse extends ResponseBase {

    public StatusResponse(int code) {
        super(code);
    }
}
