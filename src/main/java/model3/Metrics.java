/*
 * Read access to a Flags value and a Dimensions value, as Snapshot provides.
 */
package model3;

public interface Metrics {

    Flags getFlags();

    Dimensions getDimensions();
}
