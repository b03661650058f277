/*
 * Carries a code and a text string stored at construction.
 */
package app.response;

public class TextResponse extends ResponseBase{

    private String text;

    public TextResponse(int code,String text) {
        super(code);
        this.text=text;
    }

}
