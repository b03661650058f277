/*
 * Base type whose subclasses must implement handle for one message argument.
 */
package keys;

public abstract class MessageHandler {
    abstract public void handle(il.a_2 message);
}
