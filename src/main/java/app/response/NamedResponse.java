/*
 * Carries a code and a package-private name that starts as null.
 */
package app.response;

public class NamedResponse extends ResponseBase{

    String name=null;

    boolean selected=false;

    public NamedResponse(int code) {
        super(code);
    }


    public String getName() {
        return name;
    }
}
