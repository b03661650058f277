package com.draleren.expressnews.search;

/**
 * What a search page asks of the screen that holds the search box: put a keyword into the box
 * (and whether the page now shows its keyword list rather than results), and show (1) or hide (0)
 * the soft keyboard.
 */
public interface EditTextSetString {

    void onSetEditText(String text, boolean showList);

    void onSetInputMethodState(int state);
}
