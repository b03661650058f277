/*
 * Shows a bottom popup with two radio buttons for sorting by newest or hottest and reports the
 * choice through an OnDmItemClickListener as 0 or 1, matching NEWEST_RANK and HOT_RANK. The button
 * labels follow the language setting each time the menu is shown. Picking either button or tapping
 * the background dismisses the popup.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvonor.android.R;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.draleren.expressnews.more.set.SetUtils;

public class MPopRankMenu implements View.OnClickListener {
    /**
     * Values passed to onDmItemClick and accepted by setDefaultItemChecked: 0 for newest, 1 for
     * hottest.
     */
    public static final int NEWEST_RANK = 0;
    public static final int HOT_RANK = 1;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected PopupWindow mPopWin;
    protected View mPopView;
    private RadioButton mHotRank, mNewestRank;
    private OnDmItemClickListener onDmItemClickListener;
    private View parentView;
    RadioGroup mRadioGroup;

    public MPopRankMenu(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setUpView();
    }

    /**
     * Drops the references without dismissing, so dismiss a showing popup first.
     */
    public void clear() {
        mPopView = null;
        mInflater = null;
        mPopWin = null;
    }

    private void setUpView() {
        mPopView = mInflater.inflate(R.layout.popu_rank_select_layout, null);
        mRadioGroup = (RadioGroup) mPopView.findViewById(R.id.radio_group);
        mHotRank = (RadioButton) mPopView.findViewById(R.id.hot_rank);
        mNewestRank = (RadioButton) mPopView.findViewById(R.id.newest_rank);
        mPopView.findViewById(R.id.main_bg).setOnClickListener(this);
        mHotRank.setOnClickListener(this);
        mNewestRank.setOnClickListener(this);

    }

    /**
     * Relabels the buttons and creates a new focusable popup on every call; a null parent does
     * nothing.
     */
    public void showPopMenu(View parent) {
        if (parent != null) {
            if (SetUtils.isSetChLanguage(mContext)) {
                mHotRank.setText("热门排序");
                mNewestRank.setText("最新排序");
            } else {
                mHotRank.setText("Hottest");
                mNewestRank.setText("Latest");
            }
            parentView = parent;
            mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.color.transparent));
            mPopWin.setAnimationStyle(R.style.AnimBottom);
            mPopWin.update();
            mPopWin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

    }

    public void setOnDmItemListener(OnDmItemClickListener listener) {
        onDmItemClickListener = listener;
    }

    /**
     * Checks the radio button whose id matches pos: 0 the newest button, 1 the hottest; any other
     * value leaves the group's check unchanged. Only RadioButton children are looked at.
     */
    public void setDefaultItemChecked(int pos) {
        int mCurrRadioButton = 0;
        int childCount = mRadioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (mRadioGroup.getChildAt(i) instanceof RadioButton) {

                if (pos == 0 && mRadioGroup.getChildAt(i).getId() == R.id.newest_rank) {

                    mRadioGroup.check(mRadioGroup.getChildAt(i).getId());
                } else if (1 == pos && mRadioGroup.getChildAt(i).getId() == R.id.hot_rank) {
                    mRadioGroup.check(mRadioGroup.getChildAt(i).getId());
                }

                mCurrRadioButton++;
            }
        }
    }

    public void dismiss() {
        mPopWin.dismiss();

    }

    /**
     * Each rank button reports its value before dismissing, so the listener runs while the popup
     * is still up; without a listener the tap only dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
            case R.id.main_bg:
                dismiss();
                break;
            case R.id.hot_rank:
                if (onDmItemClickListener != null) {
                    onDmItemClickListener.onDmItemClick(1);
                }
                dismiss();
                break;
            case R.id.newest_rank:
                if (onDmItemClickListener != null) {
                    onDmItemClickListener.onDmItemClick(0);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
