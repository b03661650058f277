/*
 * Shows the post's relative publish time and, for mention posts, a mention line whose taps go to a
 * listener set from outside. bindShow needs the views found in onViewInflated. It hides the block
 * for a null post and otherwise fills both views. isMentionVisible reports the state left by the
 * latest bind that had a post.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.more.set.SharedSettings;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import app.format.DateFormatter;

import display.DensityUtil;

public class PribeNexTimePresenter extends BaseDetailHolder<PribeNex> {
    private TextView releaseTimeView;
    private TextView mentionInfoView;

    private View.OnClickListener mentionClickListener;

    public PribeNexTimePresenter(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pribenex_detail_time_layout;
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        DefaultLayoutHelper layoutHelper = new DefaultLayoutHelper();
        layoutHelper.setBgColor(-1);
        layoutHelper.setMarginTop(DensityUtil.dp(9));
        layoutHelper.setMarginBottom(DensityUtil.dp(19));
        return layoutHelper;
    }

    @Override
    protected void onViewInflated(View view) {
        releaseTimeView = view.findViewById(R.id.release_time);
        mentionInfoView = view.findViewById(R.id.mention_info);
    }

    public void bindShow(PribeNex pribeNex) {
        data = pribeNex;
        if (pribeNex == null) {
            setVisible(false);
            return;
        }

        setVisible(true);
        // The second argument is the channel setting read from SharedSettings, passed straight to
        // the formatter.
        releaseTimeView.setText(DateFormatter.formatRelative(pribeNex.getPublishedTime(), SharedSettings.isChannelCh(context)));
        mentionInfoView.setVisibility(pribeNex.isPostMention() ? View.VISIBLE : View.GONE);
        // The handler is reattached on each bind, even when the mention line is hidden.
        mentionInfoView.setOnClickListener(this::onMentionClicked);
    }

    /**
     * 提及信息是否可见
     */
    public boolean isMentionVisible() {
        // Reads the view itself, so it reflects the latest bindShow with a non-null post.
        return mentionInfoView.getVisibility() == View.VISIBLE;
    }

    private void onMentionClicked(View v) {
        if (mentionClickListener != null) {
            // The listener is called with a null view, so it must not rely on its argument.
            mentionClickListener.onClick(null);
        }
    }

    public void setMentionClickListener(View.OnClickListener l) {
        // Can be set before or after binding, since onMentionClicked reads the field at tap time.
        mentionClickListener = l;
    }
}
