/*
 * Bottom-sheet dialog that shows a business's opening status, today's hours and a per-day schedule
 * list. The constructor pins the window to the bottom at full width, inflates the layout and wires
 * the close button. bindData fills the views from an OpenSchedule and then shows the dialog
 * itself, so callers only construct it and call bindData. The schedule adapter is created on the
 * first bind and reused on later ones.
 */
package app.alvidor;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.dish.view.BaseDialog;
import app.share3.RecommendUtils;
import display.DensityUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OpenSchedule;
import com.draleren.expressnews.local.venue.BizFormatTimeAdapter;

public class BizHoursDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private ImageView closeButton;
    private RecyclerView recyclerView;
    private BizFormatTimeAdapter timeAdapter;
    private TextView statusText;
    private TextView timeText;

    public BizHoursDialog(Context context) {
        super(context, R.style.dialog);

        this.context = context;
        Window win = getWindow();
        // Without a window, no layout attributes or content can be set, so the dialog is dismissed
        // and construction stops early.
        if (win == null) {
            dismiss();
            return;
        }
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Full width and content height, anchored at the bottom, give the dialog the shape of a
        // bottom sheet.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParams);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_biz_format_time, null);
        initViews(view);
        setContentView(view);
        // Taps outside the dialog close it, and the close button offers a second way out.
        setCanceledOnTouchOutside(true);
    }

    private void initViews(View view) {
        View layoutContent = view.findViewById(R.id.layout_content);
        // setOnClickListener marks a view clickable even when the listener is null, so taps on the
        // panel are consumed and nothing happens.
        layoutContent.setOnClickListener(null);
        // Gives the panel a white rounded background through RecommendUtils, with 8dp converted to
        // pixels for the corner values.
        RecommendUtils.setRoundedBackground(layoutContent, 0, 0, 0, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white), DensityUtil.dpToPx(8), DensityUtil.dpToPx(8), 0, 0);

        closeButton = (ImageView) view.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        statusText = (TextView) view.findViewById(R.id.text_status);
        timeText = (TextView) view.findViewById(R.id.text_time);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isBottomDialog() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }

    public void bindData(OpenSchedule schedule) {
        // A null schedule returns before show(), so nothing appears.
        if (schedule == null) {
            return;
        }

        if (schedule.today != null) {
            // The label and both colours switch together: when open, a green status with dark time
            // text; when closed, a different status colour with grey time text.
            if (schedule.today.isOpen()) {
                statusText.setTextColor(context.getResources().getColor(R.color.color_00A682));
                statusText.setText("营业中");
                timeText.setTextColor(context.getResources().getColor(R.color.color_333333));
            } else {
                statusText.setTextColor(context.getResources().getColor(R.color.dm_main));
                statusText.setText("休息中");
                timeText.setTextColor(context.getResources().getColor(R.color.text_color_99));
            }

            // Builds the day followed by two spaces, then the hours joined by a full-width comma.
            // For example, day "Mon" with hours ["10:00-14:00", "17:00-22:00"] gives "Mon
            // 10:00-14:00，17:00-22:00".
            StringBuilder st = new StringBuilder();
            if (schedule.today.hours != null && schedule.today.hours.size() > 0) {
                if (!TextUtils.isEmpty(schedule.today.day)) {
                    st.append(schedule.today.day).append("  ");
                }

                for (int i = 0; i < schedule.today.hours.size(); i++) {
                    st.append(schedule.today.hours.get(i));
                    // Adds the separator only between entries, never after the last one.
                    if (i != schedule.today.hours.size() - 1) {
                        st.append("，");
                    }
                }
            }

            // When there are no hours the text is set to empty, which clears any earlier value;
            // when today is null, the status and time keep their previous content.
            timeText.setText(st);
        }

        if (schedule.openDay != null && schedule.openDay.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is built once and then refreshed with notifyDataSetChanged, so repeated
            // binds reuse the same RecyclerView adapter.
            if (timeAdapter == null) {
                timeAdapter = new BizFormatTimeAdapter(context);
                timeAdapter.setData(schedule.openDay);
                recyclerView.setAdapter(timeAdapter);
            } else {
                timeAdapter.setData(schedule.openDay);
                timeAdapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // Binding also displays the dialog, so each bindData call with a non-null schedule shows
        // it.
        show();
    }
}
