/*
 * Immutable record of a timestamp, settings, dimensions, flags, a count and a mode; it serves
 * flags and dimensions through Metrics and adds getters for settings and timestamp.
 */
package model3;

public class Snapshot implements Metrics {
    public final long timestamp;
    public final Settings settings;
    public final Dimensions dimensions;
    public final Flags flags;
    public final int count;
    public final int mode;

    public Snapshot(
            long timestamp, Settings settings, Dimensions dimensions, Flags flags, int count,
            int mode) {
        this.timestamp = timestamp;
        this.settings = settings;

        this.dimensions = dimensions;
        this.flags = flags;

        this.count = count;
        this.mode = mode;
    }

    @Override
    public Flags getFlags() {
        return flags;
    }

    @Override
    public Dimensions getDimensions() {
        return dimensions;
    }

    public Settings getSettings() {
        return settings;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Strict comparison: with a stored timestamp of 1000, isBefore(1000) is false and
     * isBefore(1001) is true.
     */
    public boolean isBefore(long timestamp) {
        return this.timestamp < timestamp;
    }
}
