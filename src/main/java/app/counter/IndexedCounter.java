/*
 * Interface exposing int values by index together with a count.
 */
package app.counter;

public interface IndexedCounter {
    int getValueAt(int index);

    int getCount();

}
