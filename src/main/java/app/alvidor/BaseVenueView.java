package app.alvidor;

import android.content.Context;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.draleren.expressnews.local.ListSectionBase;

/**
 * Base class for venue sections. Subclasses override bindVenue and onClick, and both default to
 * doing nothing.
 */
public class BaseVenueView extends ListSectionBase implements View.OnClickListener {

    protected DealVenue venue;

    /** The section's inflated view, under the name the venue sections use (contentView). */
    protected View rootView;

    public BaseVenueView(Context context) {

        super(context);
        rootView = contentView;
    }

    /** The venue sections' name for getLayoutResId; one of the two is overridden. */
    protected int getLayoutId() {
        return super.getLayoutResId();
    }

    @Override
    protected int getLayoutResId() {
        return getLayoutId();
    }

    /** Shows or hides the section (its view and its adapter). */
    public void setContentVisible(boolean visible) {
        setVisible(visible);
    }

    public void bindVenue(DealVenue venue) {

    }

    @Override
    public void onClick(View v) {

    }
}
