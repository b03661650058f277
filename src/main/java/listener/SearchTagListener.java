package listener;

/**
 * The tag search screen as its search list sees it: the list shows or hides the keyboard, puts a
 * picked tag's name into the search box and closes the screen without the exit animation.
 */
public interface SearchTagListener {
    /** A positive type shows the keyboard; zero or less hides it. */
    void toggleKeyboard(int type);

    void onTagSelected(String key, boolean shouldShowProgressIndicator);

    void finishWithoutAnimation();
}
