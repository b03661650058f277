/*
 * Shows a full-screen creation menu with drafts, article and post entries. The constructor
 * inflates the layout and wires a single caller-supplied click listener to the draft row, both
 * create entries, the close icon and the background, so the caller tells them apart by view. Each
 * call to showPopMenu refreshes the draft badge and the label language before sizing and showing
 * the window.
 */
package com.mb.library.ui.widget.dmpopmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraft;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserHelp;

public class CreatPribeNexPopWindow extends PopupWindow {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private View mCreatPribeNexMenuView;
    private TextView mArticleView, mPostView, mDraftName, mDraftNum;
    private ImageView mCreatClose;
    private RelativeLayout mDraftView;

    /**
     * Nothing here dismisses on these clicks; handling every one, including close and background,
     * is left to creatPoseListener.
     */
    public CreatPribeNexPopWindow(Context aContext, View.OnClickListener creatPoseListener) {
        mContext = aContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        mCreatPribeNexMenuView = mLayoutInflater.inflate(R.layout.creat_pribenex_menu, null);
        mDraftView = (RelativeLayout) mCreatPribeNexMenuView.findViewById(R.id.draft_view);
        mDraftView.setOnClickListener(creatPoseListener);
        mArticleView = (TextView) mCreatPribeNexMenuView.findViewById(R.id.article_view);
        mArticleView.setOnClickListener(creatPoseListener);
        mPostView = (TextView) mCreatPribeNexMenuView.findViewById(R.id.pribenex_view);
        mPostView.setOnClickListener(creatPoseListener);
        mDraftName = (TextView) mCreatPribeNexMenuView.findViewById(R.id.draft_img);
        mCreatClose = (ImageView) mCreatPribeNexMenuView.findViewById(R.id.creat_close);
        mCreatClose.setOnClickListener(creatPoseListener);
        mCreatPribeNexMenuView.findViewById(R.id.creat_bg).setOnClickListener(creatPoseListener);
        mDraftNum = (TextView) mCreatPribeNexMenuView.findViewById(R.id.draft_num);
        setContentView(mCreatPribeNexMenuView);
    }

    public void showPopMenu(View v) {
        if (UserHelp.isLogin(mContext)) {
            // The badge shows the number of saved drafts for a logged-in user, e.g. 3 displays
            // "3"; a count of zero, or a logged-out user, hides it.
            int draftnum = PribeNexDraft.loadRecentTags(mContext).size();
            if (draftnum > 0) {
                mDraftNum.setVisibility(View.VISIBLE);
                mDraftNum.setText("" + draftnum);
            } else {
                mDraftNum.setVisibility(View.GONE);
            }
        } else {
            mDraftNum.setVisibility(View.GONE);
        }
        // Labels are chosen again on every show, so a language change made since the last show
        // takes effect.
        if (SetUtils.isSetChLanguage(mContext)) {
            mDraftName.setText("草稿箱");
            mArticleView.setText("写文章");
            mPostView.setText("发晒货");
        } else {
            mDraftName.setText("Drafts");
            mArticleView.setText("Create Article");
            mPostView.setText("Create Post");
        }

        // Window attributes are applied on each show, and update() pushes them before display;
        // MATCH_PARENT in both directions lets the background view cover the whole screen.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_background));
        setOutsideTouchable(true);
        update();
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
