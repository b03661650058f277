/*
 * A tappable footer for loading more items in a list. setState switches it between an idle look,
 * where tapping the label calls the listener, and a loading look with a spinning icon, where the
 * label ignores taps. The caller has to set the state back to 1 when a load finishes, or the
 * footer stays in the loading look.
 */
package app.alvidor;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class LoadMoreAdapter extends BaseVenueView {

    private TextView tipsText;

    private ImageView moreIcon;

    private LoadMoreListener listener;

    public LoadMoreAdapter(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        tipsText = (TextView) contentView.findViewById(R.id.text_tips);
        tipsText.setOnClickListener(this);

        moreIcon = (ImageView) contentView.findViewById(R.id.image_more);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_biz_comment_report_foot;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens on tap when no listener has been set.
        if (view == tipsText) {
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    // 1 = loaded (tap to load more), anything else = loading
    public void setState(int state) {
        if (state == 1) {
            tipsText.setTextColor(context.getResources().getColor(R.color.dm_comm_color));
            tipsText.setText("点击加载更多");
            // The label is clickable again only in the idle state; while loading it is not
            // clickable, so a new load cannot be started until setState(1) is called.
            tipsText.setClickable(true);
            moreIcon.setImageResource(R.drawable.icon_comment_unfold);
            // Stops the rotation started by the loading state, so the unfold icon is shown without
            // spinning.
            moreIcon.clearAnimation();
        } else {
            tipsText.setTextColor(context.getResources().getColor(R.color.text_color_99));
            tipsText.setText("加载中...");
            tipsText.setClickable(false);
            moreIcon.setImageResource(R.drawable.ic_loading_more_grey);
            // Each call in the loading state loads a new rotation animation and starts it on the
            // icon.
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
            moreIcon.startAnimation(operatingAnim);
        }
    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
