/*
 * Base venue view exposing title, subtitle and list widgets for subclasses to assign and fill.
 */
package app.recycler;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alvidor.BaseVenueView;

public class TitleHeaderView extends BaseVenueView {

   protected TextView subtitleView;

    protected TextView titleView;
    protected RecyclerView recyclerView;
    private String title;


    public TitleHeaderView(final Context context) {
        super(context);
    }

    /**
     * The text reaches titleView only if that view is already assigned. A title set before then
     * stays stored but is not shown automatically.
     */
    protected void setTitle(String title) {
        this.title = title;
        if (this.titleView != null) {
            titleView.setText(title);
        }
    }

    public String getTitle() {
        return title;
    }
}
