/*
 * Shows a reply, copy and cancel menu in a full-width PopupWindow anchored to the bottom of the
 * screen. It reports the chosen action through SelectItemListener. The constructor builds the
 * window once. showPopMenu can then be called repeatedly, and every tap on a menu item or the
 * backdrop closes it.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class PopReplyAlert implements View.OnClickListener {

    protected LayoutInflater mInflater;

    protected PopupWindow mPopWin;

    protected View mPopView;

    protected Context mContext;

    SelectItemListener mSelectListener;

    /**
     * The listener is stored and called only for reply and copy taps.
     */
    public PopReplyAlert(Context aContext,SelectItemListener aListener) {
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        mSelectListener = aListener;
        setUpView();
    }

    private void setUpView() {
        mPopView = mInflater.inflate(R.layout.pop_reply_layout, null);

        mPopView.findViewById(R.id.reply_layout).setOnClickListener(this);
        mPopView.findViewById(R.id.copy_layout).setOnClickListener(this);
        mPopView.findViewById(R.id.cancel_layout).setOnClickListener(this);
        // main_bg also routes to onClick, so tapping the backdrop closes the menu like cancel.
        mPopView.findViewById(R.id.main_bg).setOnClickListener(this);

        TextView aReplyText = (TextView) mPopView.findViewById(R.id.reply_text);
        TextView aCopyText = (TextView) mPopView.findViewById(R.id.copy_text);
        TextView aCancelText = (TextView) mPopView.findViewById(R.id.cancel_text);

        if(SetUtils.isSetChLanguage(mContext)) {
            aReplyText.setText("回复");
            aCopyText.setText("复制");
            aCancelText.setText("取消");
        }else {
            aReplyText.setText("Reply");
            aCopyText.setText("Copy");
            aCancelText.setText("Cancel");
        }

        // The true flag makes the window focusable, so it takes input while shown.
        mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A transparent background drawable is set, so the window draws nothing behind the
        // inflated layout.
        mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.color.transparent));
    }

    public void showPopMenu(View aParentView) {
        mPopWin.showAtLocation(aParentView, Gravity.BOTTOM, 0, 0);
        mPopWin.update();
    }

    public void setOnItemListener(AdapterView.OnItemClickListener aOnItemClickListener) {
    }

    public void dismiss() {
        mPopWin.dismiss();
    }

    @Override
    public void onClick(View v) {

        // Dismissing before the callback means anything the listener opens appears after this menu
        // is gone.
        dismiss();
        switch (v.getId()) {
            case R.id.reply_layout:
                mSelectListener.onSelectReply();
                break;
            case R.id.copy_layout:
               mSelectListener.onSelectCopy();
                break;
            default:
                break;
        }
    }

    /**
     * Cancel and backdrop taps call neither method; reply and copy each call exactly one.
     */
    public interface SelectItemListener {
        public void onSelectReply();
        public void onSelectCopy();
    }
}
