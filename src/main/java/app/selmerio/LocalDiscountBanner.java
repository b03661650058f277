/*
 * Shows a banner that tells the user whether nearby deals are available where they are. createView
 * inflates the layout and keeps three of its views, so it must run before refresh, which writes to
 * them. refresh uses the selected city, or else the current city, and shows text based on its
 * status. Without a city it falls back to saved coordinates and then to the GPS provider state.
 */
package app.selmerio;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.more.set.SharedSettings;

public class LocalDiscountBanner {

    private Activity activity;
    private TextView locationText;
    private TextView statusText;
    private RelativeLayout statusLayout;

    public LocalDiscountBanner(final Activity activity) {
        this.activity = activity;
    }


    private void showNotOpenedHint() {
        statusText.setText("您当前还未开通周边优惠");
        statusText.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called before refresh, which dereferences the views stored here.
     */
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.local_change_nocurrcity_link, null);
        locationText = (TextView) view.findViewById(R.id.city_change_noLocation);
        statusText = (TextView) view.findViewById(R.id.local_osoon_layout);
        statusLayout = (RelativeLayout) view.findViewById(R.id.local_change_line_layout);
        return view;
    }

    public void refresh() {
        CityInfo cityInfo = SharedSettings.getSelectedCityFromContext(activity);
        // The selected city takes priority, and the current city is used only when none is
        // selected.
        if (cityInfo == null) {
            cityInfo = SharedSettings.getCurrentCity(activity);
        }

        if (cityInfo != null) {
            locationText.setVisibility(View.GONE);

            // City status must be non-null, since a switch on a null String throws. "opened" hides
            // the status row, "upcoming" names the city as coming soon, and any other value shows
            // the not-opened hint.
            switch (cityInfo.getStatus()) {
                case "opened":
                    statusText.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);
                    break;
                case "upcoming":
                    statusText.setText(String.format("%s周边即将开通", cityInfo.getName()));
                    statusText.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    showNotOpenedHint();
                    break;
            }
        } else {
            Coordinates lastLoc = SharedSettings.getCoordinatesFromContext(activity);
            // With no city but saved coordinates, the not-opened hint is shown and the location
            // message stays hidden.
            if (lastLoc != null) {
                showNotOpenedHint();

                locationText.setVisibility(View.GONE);
                return;
            }

            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // With GPS on, only the "cannot get location" text is shown. With GPS off or no
            // LocationManager, the text also gives the path to turn on location services.
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                this.locationText.setText("无法获取您的位置");
            } else {
                this.locationText.setText("无法获取您的位置\n建议开启定位服务： 设置 > 定位服务 > 开启定位服务");
            }

            this.locationText.setVisibility(View.VISIBLE);
            this.statusText.setVisibility(View.GONE);
            this.statusLayout.setVisibility(View.GONE);
        }
    }

}
