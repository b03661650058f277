package com.draleren.expressnews.rank;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SetUtils;

/**
 * The ranking's time window picker, dropped below the header: one row per window (TIMES, in
 * hours), the current one (RankTime) marked. A pick is kept where RankTime reads it and told to the
 * listener; a tap outside the rows closes the menu without a pick.
 */
public class RankTimeSelectMenu implements View.OnClickListener {

    public static final int[] TIMES = {2, 6, 12, 24};
    static final String PREFS = "M_BELVONOR_CACHE_RANK_TIME";
    static final String KEY = "M_BELVONOR_CACHE_RANK_TIME_KEY";

    private final Context mContext;
    private final SelectTimeListener mListener;
    private final View mPopView;
    private PopupWindow mPopWin;

    public RankTimeSelectMenu(Context context, SelectTimeListener listener) {
        mContext = context;
        mListener = listener;
        mPopView = LayoutInflater.from(context).inflate(R.layout.rank_time_select_layout, null);
        mPopView.findViewById(R.id.main_bg).setOnClickListener(this);
        LinearLayout rows = mPopView.findViewById(R.id.rank_time_list);
        int current = RankTime.getRankTime(context);
        boolean chinese = SetUtils.isSetChLanguage(context);
        for (int hours : TIMES) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.rank_time_select_item, rows, false);
            row.setText(chinese ? hours + "小时" : hours + " hours");
            row.setTag(hours);
            row.setSelected(hours == current);
            row.setTextColor(context.getResources().getColor(hours == current ? R.color.color_e5515f : R.color.color_333333));
            row.setOnClickListener(this);
            rows.addView(row);
        }
    }

    public void showPopMenu(View parent) {
        mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWin.setBackgroundDrawable(new ColorDrawable(0));
        mPopWin.showAsDropDown(parent);
    }

    public void dismiss() {
        if (mPopWin != null) {
            mPopWin.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int hours = (Integer) v.getTag();
            mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, hours).apply();
            dismiss();
            if (mListener != null) {
                mListener.onSelectTime(hours);
            }
        } else {
            dismiss();
        }
    }

    public interface SelectTimeListener {
        void onSelectTime(int time);
    }
}
