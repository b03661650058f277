/*
 * Builds the header of a local event page. The constructor inflates the layout and finds its
 * views, and setData stores the event and fills in the cover, title, price, sold count, time range
 * and address. Binding errors are caught and printed. getView attaches the stored click listener
 * to the calendar and address buttons, so setOnClickListener must come before getView for those
 * buttons to respond.
 */
package deal.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.MerchantDetail;
import com.draleren.expressnews.more.set.SharedSettings;

import app.format.DateFormatter;

import app.image2.GlideImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LocalEventHeaderView {
    private Context context;
    private View rootView;
    private View.OnClickListener clickListener;
    private LocalGoodsDetail event;
    private ImageView coverImage;
    private TextView nameText;
    private TextView priceText;
    private TextView soldText;
    private TextView timeText;
    private TextView addressText;
    private ImageView addToCalendarButton;
    private ImageView addressMoreButton;

    public LocalEventHeaderView(Context context) {
        this.context = context;
        initViews();
    }

    private void bindData() {
        boolean isChEn = SharedSettings.isChannelEn();

        // The image loads from event.imgUrl with a large placeholder; a null event fails here and
        // is caught by setData.
        GlideImageUtils.displayForContext(this.context, R.drawable.deal_placeholder_big, coverImage, event.imgUrl);
        nameText.setText(event.title);
        priceText.setText(event.titleEx);

        // Stays null when the event has no local part, and then the sold, time and address views
        // keep whatever they showed before.
        MerchantDetail eventDetail = null;
        if (event.local != null) {
            eventDetail = event.local.getLocalEvent();
        }

        if (eventDetail != null) {
            if (eventDetail.getSoldCount() > 0) {
                soldText.setVisibility(View.VISIBLE);
                StringBuffer text = new StringBuffer();
                text.append(isChEn ? "已售" : "Sold");
                // The count follows the label directly, with no separator.
                text.append(eventDetail.getSoldCount());
                soldText.setText(text);
            } else {
                soldText.setVisibility(View.GONE);
            }

            StringBuffer timeBuffer = new StringBuffer();
            // Range type 1 shows full dates at both ends and type 2 shows month and day at both
            // ends. Type 5 shows "MM月dd日 HH:mm - HH:mm", with the end reduced to a time. Any other
            // type leaves the time text empty.
            int rangeType = DateFormatter.getRangeType(eventDetail.getStartTime(), eventDetail.getEndTime(), eventDetail.getTimezone());
            if (rangeType == 1) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                // An empty timezone keeps the formatter on the device default zone.
                if (!TextUtils.isEmpty(eventDetail.getTimezone())) {
                    format.setTimeZone(TimeZone.getTimeZone(eventDetail.getTimezone()));
                }
                String timeSpan = format.format(new Date(eventDetail.getStartTime())) + " - " + format.format(new Date(eventDetail.getEndTime()));
                timeBuffer.append(timeSpan);
            } else if (rangeType == 2) {
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                if (!TextUtils.isEmpty(eventDetail.getTimezone())) {
                    format.setTimeZone(TimeZone.getTimeZone(eventDetail.getTimezone()));
                }
                String timeSpan = format.format(new Date(eventDetail.getStartTime())) + " - " + format.format(new Date(eventDetail.getEndTime()));
                timeBuffer.append(timeSpan);
            } else if (rangeType == 5) {
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                if (!TextUtils.isEmpty(eventDetail.getTimezone())) {
                    format.setTimeZone(TimeZone.getTimeZone(eventDetail.getTimezone()));
                }
                String timeSpan = format.format(new Date(eventDetail.getStartTime()));
                timeBuffer.append(timeSpan);
                timeBuffer.append(" - ");
                // The end time gets its own formatter, and it needs the same timezone as the start
                // so both ends read in one zone.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                if (!TextUtils.isEmpty(eventDetail.getTimezone())) {
                    timeFormat.setTimeZone(TimeZone.getTimeZone(eventDetail.getTimezone()));
                }
                timeSpan = timeFormat.format(new Date(eventDetail.getEndTime()));
                timeBuffer.append(timeSpan);
            }
            timeText.setText(timeBuffer);

            addressText.setText(eventDetail.getAddress());
        }
    }

    /**
     * Uses the listener as it is at this moment, so a listener set later is not attached.
     */
    private void bindClickListeners() {
        addToCalendarButton.setOnClickListener(clickListener);
        addressMoreButton.setOnClickListener(clickListener);
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.local_event_header_layout, null);

        coverImage = rootView.findViewById(R.id.image_covers);
        nameText = rootView.findViewById(R.id.item_name);
        priceText = rootView.findViewById(R.id.item_price);
        soldText = rootView.findViewById(R.id.item_sold);
        timeText = rootView.findViewById(R.id.item_time);
        addressText = rootView.findViewById(R.id.item_address);
        addToCalendarButton = rootView.findViewById(R.id.item_add_to_calendar);
        addressMoreButton = rootView.findViewById(R.id.item_address_more);
    }

    public View getView() {
        bindClickListeners();
        return rootView;
    }

    public void setData(LocalGoodsDetail event) {
        this.event = event;
        // Any exception from binding, such as a null event, is printed and the header is left
        // partly filled.
        try {
            bindData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

}
