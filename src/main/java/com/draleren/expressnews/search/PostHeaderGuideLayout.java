package com.draleren.expressnews.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.mb.library.ui.core.internal.DmPageChangeListener;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;

import java.io.Serializable;
import java.util.List;

/**
 * The header of the post search: the shopping guides that match the keyword, at most MAX_SHOWN of
 * them, each opening its guide; a last row moves the search screen to its guide page. Without
 * guides the header is hidden.
 */
public class PostHeaderGuideLayout {

    /** The search screen's page of guides, which "more" moves to. */
    public static final int PAGE_GUIDE = 1;
    static final int MAX_SHOWN = 3;

    private final Activity activity;
    private final LinearLayout guideView;
    private final LinearLayout rows;
    private final TextView moreText;
    private DmPageChangeListener pageChangeListener;

    public PostHeaderGuideLayout(Activity activity) {
        this.activity = activity;
        int pad = dp(12);
        guideView = new LinearLayout(activity);
        guideView.setOrientation(LinearLayout.VERTICAL);
        guideView.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText("相关攻略");
        title.setTextColor(0xff333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setPadding(pad, pad, pad, pad / 2);
        guideView.addView(title);
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        guideView.addView(rows);
        moreText = new TextView(activity);
        moreText.setText("查看更多攻略");
        moreText.setTextColor(0xff999999);
        moreText.setPadding(pad, pad / 2, pad, pad);
        moreText.setOnClickListener(v -> {
            if (pageChangeListener != null) {
                pageChangeListener.onSetPageChangedTo(PAGE_GUIDE);
            }
        });
        guideView.addView(moreText);
        guideView.setVisibility(View.GONE);
    }

    public void setOnDmPageChangeListener(DmPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public View getGuideView() {
        return guideView;
    }

    /** Shows the guides (null or none hides the header). */
    public void setGuideViewData(List<ArticleInfo> guides) {
        rows.removeAllViews();
        if (guides == null || guides.isEmpty()) {
            guideView.setVisibility(View.GONE);
            return;
        }
        int pad = dp(12);
        for (int i = 0; i < guides.size() && i < MAX_SHOWN; i++) {
            final ArticleInfo guide = guides.get(i);
            TextView row = new TextView(activity);
            row.setText(guide.title);
            row.setTextColor(0xff333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setSingleLine(true);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setOnClickListener(v -> {
                Intent intent = new Intent(activity, GuideDetailActivity.class);
                intent.putExtra("guideid", guide.getId());
                intent.putExtra("guide", (Serializable) guide);
                activity.startActivity(intent);
            });
            rows.addView(row);
        }
        moreText.setVisibility(guides.size() > MAX_SHOWN ? View.VISIBLE : View.GONE);
        guideView.setVisibility(View.VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
