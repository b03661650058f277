/*
 * Builds the header shown above an activity's tag page. The constructor inflates one layout with
 * no parent and looks up its five child views, and bindActive later fills them from an
 * EliteActivity. getHeaderView returns the inflated root for the page to attach, and getTitleView
 * exposes the subtitle view. bindActive can run again on the same instance, and a null activity
 * leaves every view unchanged.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;

import model.EliteActivity;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.util2.ScreenUtil;

import app.format.DateFormatter;

public class ActiveTagHeaderView {

    private ImageView logoImage;
    private TextView subtitleText;
    private TextView tipText;
    private TextView timeText;
    private TextView descriptionText;
    private Context context;
    private View headerView;

    public ActiveTagHeaderView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews(){
        headerView = LayoutInflater.from(context).inflate(R.layout.tagheaderview_v2_activedetail_header, null);
        logoImage = headerView.findViewById(R.id.active_logo);
        subtitleText = headerView.findViewById(R.id.active_tag_subtitle);
        tipText = headerView.findViewById(R.id.active_tag_tip);
        timeText = headerView.findViewById(R.id.active_time);
        descriptionText = headerView.findViewById(R.id.tv_active_description);
    }

    public void bindActive(EliteActivity active){
        if(active!=null){
            String logoUrl = active.getLogo();
            // The logo URL is rewritten by ImageUrlUtils to a variant sized from the current
            // screen width in pixels, and that rewritten URL is the one loaded, with the store
            // icon as placeholder.
            logoUrl = ImageUrlUtils.buildSizedUrl(logoUrl, ScreenUtil.getScreenWidth(context), 0, 3);

            int placeholderResId = R.drawable.icon_tag_store;
            GlideImageUtils.displayForContext(context, placeholderResId, logoImage, logoUrl);
            subtitleText.setText(active.getSubTitle());

            // The end time is formatted as year-month-day and split on the dashes. Both display
            // forms below read exactly three parts, so the formatted string must hold two dashes
            // or reading date[2] throws.
            String endDate = DateFormatter.formatDate(active.getEndTime(), "yyyy-MM-dd");
            String[] date = endDate.split("-");
            String timeStr = "";
            // The form depends only on SharedSettings.isChannelEn(): true builds the 年/月/日 form,
            // false the slash-separated form with the "End date" label.
            if(SharedSettings.isChannelEn()){
                timeStr = "截止日期：" + date[0] + "年" + date[1] + "月" + date[2] + "日";
            }else{
                timeStr = "End date: " + date[0] + "/" + date[1] + "/" + date[2];
            }
            timeText.setText(timeStr);

            // The tip badge is touched only when a state text exists; when it is empty, the
            // badge's visibility and text stay as the layout or an earlier bind set them.
            if(!TextUtils.isEmpty(active.getState())){
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(active.getState());
                String type = active.getStateType();
                // The state type picks the badge background: "gray" and "red" each select their
                // own shape, and any other value falls to the green one. The type must be non-null
                // here, since a switch on a null String throws NullPointerException.
                switch (type) {
                    case "gray":
                        tipText.setBackgroundResource(R.drawable.bg_activetips_shape_gray);
                        break;
                    case "red":
                        tipText.setBackgroundResource(R.drawable.bg_activetips_shape_orange);
                        break;
                    default:
                        tipText.setBackgroundResource(R.drawable.bg_activetips_shape_green);
                        break;
                }
            }
            descriptionText.setText(active.getDescription());
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /** The header's title line (the activity's subtitle text): the page shows its sticky title once this scrolls under the title bar. */
    public View getTitleView() {
        return subtitleText;
    }
}
