/*
 * Interface for objects reporting an int size and an int limit.
 */
package app.model3;

public interface Sized {
    int getSize();

    int getLimit();
}
