/*
 * Shows a prize-draw popup. The constructor inflates the layout, sizes its parts to the screen and
 * wires the close image. bindRaffle then fills in the activity's date range and one row per prize,
 * and shows the dialog. Sizing happens once, from App.screenShortSide, during construction.
 */
package app.alvidor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RaffleActivity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RaffleGoods;
import com.mb.library.app.App;

import display.DensityUtil;
import app.dish.view.BaseDialog;

public class RedPacketDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private ImageView closeImage;
    private LinearLayout contentLayout;
    private TextView timeText;

    public RedPacketDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        // Inflated without a parent, so the MATCH_PARENT params set next are what make the content
        // fill the dialog window.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_business_red_packet, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews();
        setContentView(contentView);
    }

    /**
     * Returns false for BaseDialog's canDismiss check; within this class, a click on the close
     * image is what calls dismiss.
     */
    @Override
    protected boolean canDismiss() {
        return false;
    }

    private void bindViews() {
        setRootView((ViewGroup) contentView.findViewById(R.id.layout_root));
        closeImage = contentView.findViewById(R.id.image_close);
        closeImage.setOnClickListener(this);
        contentLayout = contentView.findViewById(R.id.layout_content);

        // All sizes below scale from a 630-unit-wide background design
        View bgView = contentView.findViewById(R.id.layout_bg);
        // The popup width is the screen's short side minus 60dp, which leaves a margin in either
        // orientation. Example: a 1080px short side with 60dp at 180px gives maxWidth 900.
        int maxWidth = App.screenShortSide - DensityUtil.dp2px(60.0F);
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) bgView.getLayoutParams();
        bgParams.width = maxWidth;
        // Keeps the 630:760 design ratio, and integer division truncates: 900 * 760 / 630 = 684000
        // / 630 = 1085px.
        bgParams.height = maxWidth * 760 / 630;

        ScrollView scrollView = contentView.findViewById(R.id.scrollView);
        FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        // At maxWidth 900 the prize list is 274px tall with a 571px top margin.
        scrollParams.height = maxWidth * 192 / 630;
        scrollParams.leftMargin = scrollParams.rightMargin = maxWidth * 75 / 630;
        scrollParams.topMargin = maxWidth * 400 / 630;

        timeText = contentView.findViewById(R.id.text_time);
        FrameLayout.LayoutParams timeParams = (FrameLayout.LayoutParams) timeText.getLayoutParams();
        timeParams.leftMargin = timeParams.rightMargin = maxWidth * 60 / 630;
        timeParams.bottomMargin = maxWidth * 120 / 630;

        ImageView imageRec = contentView.findViewById(R.id.image_rectangle);
        FrameLayout.LayoutParams imageRecParams = (FrameLayout.LayoutParams) imageRec.getLayoutParams();
        // At maxWidth 900 this image sits 814px down and measures 714 by 40px.
        imageRecParams.topMargin = maxWidth * 570 / 630;
        imageRecParams.width = maxWidth * 500 / 630;
        imageRecParams.height = maxWidth * 28 / 630;
    }

    public void bindRaffle(RaffleActivity activity) {
        if (activity == null) {
            return;
        }
        // TextUtils.isEmpty treats null and empty alike, so either one hides the date line instead
        // of leaving a bare label.
        if (TextUtils.isEmpty(activity.activityDateScopeStr)) {
            timeText.setVisibility(View.GONE);
        }else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(String.format("活动时间：%s", activity.activityDateScopeStr));
        }
        if (activity.raffleGoods != null && activity.raffleGoods.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            // Clearing first means a repeated bindRaffle call does not duplicate prize rows.
            contentLayout.removeAllViews();
            for (RaffleGoods raffleGoods : activity.raffleGoods) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_business_red_packet_item, null);
                ((TextView) itemView.findViewById(R.id.text_level)).setText(raffleGoods.level);
                ((TextView) itemView.findViewById(R.id.text_name)).setText(raffleGoods.name);
                contentLayout.addView(itemView);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        // Reached in every non-null case, so the dialog appears even with no prizes and no date.
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            dismiss();
        }
    }
}
