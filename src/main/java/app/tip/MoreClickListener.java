package app.tip;

/**
 * Tapped "more" (or "open") row of a tag-search list.
 */
public interface MoreClickListener {
    void onMoreClick();
}
