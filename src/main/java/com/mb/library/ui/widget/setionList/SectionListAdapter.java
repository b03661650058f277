/*
 * Shows a linked adapter's rows as a list that adds a header row wherever the section changes
 * between one SectionListItem and the next. buildRows turns the linked items into two index
 * tables, rows and sections, and every position this adapter is asked about is looked up in rows.
 * Each change that the linked adapter reports rebuilds those tables before this adapter tells its
 * own observers. Headers are bold TextViews with a view type of their own, placed after the linked
 * adapter's types.
 */
package com.mb.library.ui.widget.setionList;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of a linked adapter, whose items are SectionListItems, with a header row before
 * the first row of each section. Rows keep their own views and clicks; headers can't be clicked.
 */
public class SectionListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ListAdapter linkedAdapter;
    /** For each row of this list: the linked position, or -1 - the section index for a header. */
    private final List<Integer> rows = new ArrayList<>();
    private final List<String> sections = new ArrayList<>();

    public SectionListAdapter(LayoutInflater inflater, ListAdapter linkedAdapter) {
        this.inflater = inflater;
        this.linkedAdapter = linkedAdapter;
        // The tables are rebuilt before this adapter notifies, so the ListView reads the new count
        // and rows when it asks again.
        linkedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildRows();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                buildRows();
                notifyDataSetInvalidated();
            }
        });
        buildRows();
    }

    /**
     * Example: sections A, A, B give rows [-1, 0, 1, -2, 2] and sections [A, B]. An item without a
     * section gets no header and leaves current as it was. A section that comes back after another
     * one gets a second header and a second entry in sections.
     */
    private void buildRows() {
        rows.clear();
        sections.clear();
        String current = null;
        for (int i = 0; i < linkedAdapter.getCount(); i++) {
            Object item = linkedAdapter.getItem(i);
            String section = item instanceof SectionListItem ? ((SectionListItem) item).section : null;
            if (section != null && !section.equals(current)) {
                current = section;
                sections.add(section);
                // The section is added first, so the first header stores -1, the second -2, and so
                // on: -1 minus the section's index.
                rows.add(-sections.size());
            }
            rows.add(i);
        }
    }

    private boolean isHeader(int position) {
        return rows.get(position) < 0;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        int row = rows.get(position);
        // A header row of -2 maps back to sections.get(1).
        return row < 0 ? sections.get(-row - 1) : linkedAdapter.getItem(row);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return linkedAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header type is one past the linked adapter's highest type, so a ListView recycles
        // header TextViews only into header rows.
        return isHeader(position) ? linkedAdapter.getViewTypeCount()
                : linkedAdapter.getItemViewType(rows.get(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row, which is how headers are
        // kept from being clicked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position) && linkedAdapter.isEnabled(rows.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isHeader(position)) {
            return linkedAdapter.getView(rows.get(position), convertView, parent);
        }
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(inflater.getContext());
        // Padding is 12 dp across and 4 dp down. At a density of 2 that is 24 px by 8 px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad / 3, pad, pad / 3);
        header.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        header.setTextColor(Color.rgb(0x75, 0x75, 0x75));
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setText((String) getItem(position));
        return header;
    }
}
