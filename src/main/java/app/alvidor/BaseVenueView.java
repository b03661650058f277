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

    public BaseVenueView(Context context) {

        super(context);
    }

    public void bindVenue(DealVenue venue) {

    }

    @Override
    public void onClick(View v) {

    }
}
