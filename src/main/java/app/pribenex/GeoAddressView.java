package app.pribenex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;

/**
 * The place of a post as its detail page shows it: the place's name, and under it its description
 * or distance (the extra line, which a page can hide). The caller adds getView() to its container.
 */
public class GeoAddressView {
    private final View view;
    private final TextView nameText;
    private final TextView extraText;
    private int extraVisibility = View.VISIBLE;

    public GeoAddressView(Context context, ViewGroup container) {
        view = LayoutInflater.from(context).inflate(R.layout.view_geo_address, container, false);
        nameText = view.findViewById(R.id.geo_name);
        extraText = view.findViewById(R.id.geo_extra);
    }

    public View getView() {
        return view;
    }

    public void setExtraVisibility(int visibility) {
        extraVisibility = visibility;
        extraText.setVisibility(visibility);
    }

    public void bind(LocationRelation location) {
        nameText.setText(location.getDisplayName());
        String extra = !TextUtils.isEmpty(location.getDescription()) ? location.getDescription() : location.getDistance();
        extraText.setText(extra);
        extraText.setVisibility(TextUtils.isEmpty(extra) ? View.GONE : extraVisibility);
    }
}
