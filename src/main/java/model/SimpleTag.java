package model;

/**
 * A tag known by its id and title only, as the tag search lists offer them to add to a photo: a
 * hashtag (TagInfo), so a typed tag goes onto the photo under its title.
 */
public class SimpleTag extends TagInfo {
    private static final long serialVersionUID = 1L;
}
