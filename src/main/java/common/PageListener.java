package common;

/**
 * A screen that hosts a list page and wants to know when the list is scrolled (for instance to hide
 * its keyboard).
 */
public interface PageListener {
    void onListScrolled(int state);
}
