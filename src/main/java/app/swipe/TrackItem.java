package app.swipe;

/**
 * The header of a pull-to-refresh layout, shown above the content while the user pulls down.
 */
public interface TrackItem extends SwipeBase {
}
