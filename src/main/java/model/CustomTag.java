package model;

/**
 * A tag the user types himself in the tag search (no id yet): offered as the first row so the
 * typed keyword can be added as it is.
 */
public class CustomTag extends SimpleTag {
    private static final long serialVersionUID = 1L;
}
