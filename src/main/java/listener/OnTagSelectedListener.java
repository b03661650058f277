package listener;

/**
 * Told which tag of a tag row the user tapped.
 */
public interface OnTagSelectedListener {
    void onTagSelected(int position);
}
