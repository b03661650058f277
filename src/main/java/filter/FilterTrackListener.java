package filter;

/**
 * A filter listener that is also told when the filter is cleared and when it is confirmed.
 */
public interface FilterTrackListener extends FilterListener {

    void onReset();

    void onDone();
}
