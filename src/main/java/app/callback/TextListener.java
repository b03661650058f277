/*
 * Callback that receives a text string through onInput.
 */
package app.callback;

public interface TextListener {
    void onInput(String text);
}
