/*
 * Turns a list of DayHours into one row per day. setData stores the list, getItemCount reads it,
 * onCreateViewHolder builds each row in code, and onBindViewHolder fills the row through format
 * and styles it from the day's open and today flags. setData does not notify the adapter, so the
 * caller must set the list before the adapter is attached or notify it afterwards.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayHours;

import java.util.List;

/**
 * The week of a business's opening hours in its hours dialog: one row a day, the day and its time
 * ranges joined by a full-width comma ("休息" for a closed day), today's row in bold.
 */
public class BizFormatTimeAdapter extends RecyclerView.Adapter<BizFormatTimeAdapter.DayHolder> {
    private final Context context;
    /**
     * Null until setData is called; getItemCount reports 0 in that case, so onBindViewHolder is
     * never reached with a null list.
     */
    private List<DayHours> data;

    public BizFormatTimeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DayHours> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 6dp is converted to pixels by the screen density; at density 3 this gives 18 px above
        // and below each row.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        // The row is the RecyclerView's direct child, so it needs RecyclerView.LayoutParams; it
        // spans the full width and wraps its height.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView day = new TextView(context);
        // A minimum width of 72dp on the day column keeps the hours column starting at the same x
        // in every row, whatever the length of the day's name.
        day.setMinWidth((int) (72 * context.getResources().getDisplayMetrics().density));
        TextView hours = new TextView(context);
        // Both views get the same 14sp size and are added in order, so the day is on the left and
        // the hours on the right.
        for (TextView text : new TextView[]{day, hours}) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(text);
        }
        return new DayHolder(row, day, hours);
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        DayHours item = data.get(position);
        holder.day.setText(item.day);
        holder.hours.setText(format(item));
        // One colour for an open day and the lighter one for a closed day, applied to both texts
        // so the whole row reads as closed.
        int color = context.getResources().getColor(item.isOpen() ? R.color.color_333333 : R.color.text_color_99);
        holder.day.setTextColor(color);
        holder.hours.setTextColor(color);
        // Only today's row is bold; every other row is set back to the default face, because
        // recycled rows may still carry bold from an earlier bind.
        Typeface face = item.isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        holder.day.setTypeface(face);
        holder.hours.setTypeface(face);
    }

    /** "9:00-12:00，14:00-18:00"; a closed day or one without hours reads "休息". */
    static String format(DayHours item) {
        // A closed day, a null list of ranges and an empty list all give the same "休息", so an open
        // day with no ranges also reads as closed.
        if (!item.isOpen() || item.hours == null || item.hours.isEmpty()) return "休息";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < item.hours.size(); i++) {
            // The separator goes in only before the second and later ranges. Two ranges give one
            // comma, a single range gives none, and there is never a trailing comma.
            if (i > 0) text.append("，");
            text.append(item.hours.get(i));
        }
        return text.toString();
    }

    /**
     * Keeps direct references to the two text views made in onCreateViewHolder, so binding needs
     * no view lookups.
     */
    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView day;
        final TextView hours;

        DayHolder(@NonNull LinearLayout row, TextView day, TextView hours) {
            super(row);
            this.day = day;
            this.hours = hours;
        }
    }
}
