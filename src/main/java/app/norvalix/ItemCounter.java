package app.norvalix;

/**
 * Tells a list how many of its entries to show while it is folded.
 */
public interface ItemCounter {
    int getSize();
}
