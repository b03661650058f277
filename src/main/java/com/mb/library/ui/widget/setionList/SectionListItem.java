package com.mb.library.ui.widget.setionList;

/**
 * One row of a sectioned list: the item and the name of the section it falls under.
 */
public class SectionListItem {
    public Object item;
    public String section;

    public SectionListItem(Object item, String section) {
        this.item = item;
        this.section = section;
    }
}
