/*
 * Shows a full-screen popup with a delete-error title, a message and an OK button. The title and
 * button text are picked once, at construction, from the language setting. setContent fills the
 * message, showDialog builds a new PopupWindow and centres it over the parent's window, and OK or
 * dismiss() closes it. dismiss() and the OK click rely on showDialog having run first, since only
 * showDialog assigns mPopWin.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class MyDeleteDialog {
    protected PopupWindow mPopWin;
    protected View mPopView;
    Context mContext;
    protected LayoutInflater mInflater;
    TextView delTitle;
    TextView delInfo;
    TextView delOk;

    public MyDeleteDialog(Context aContext) {
        mContext = aContext;
        mInflater = LayoutInflater.from(mContext);
        init();
    }



    /**
     * The view is inflated in the constructor, so the message can be set before or after showing.
     */
    public void setContent(String text){
        delInfo.setText(text);
    }

    private void init() {
        mPopView = mInflater.inflate(R.layout.my_delete_dialog, null);
        delTitle = (TextView) mPopView.findViewById(R.id.del_title);
        delInfo = (TextView) mPopView.findViewById(R.id.del_info);
        delOk = (TextView) mPopView.findViewById(R.id.del_ok);
        // The language is read only here, so a dialog built before a language change keeps the old
        // texts.
        if (SetUtils.isSetChLanguage(mContext)) {
            delTitle.setText("删除失败");
            delOk.setText("确定");
        }else {
            delTitle.setText("Delete Error");
            delOk.setText("OK");
        }

        delOk.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWin.dismiss();
            }
        });
    }

    public void showDialog(View aParentView) {
        // Creates a new PopupWindow on every call, both width and height matching the parent. The
        // final true makes it focusable so it takes key and touch input.
        mPopWin = new PopupWindow(mPopView,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);
        // The transparent background drawable lets content behind the popup show through.
        mPopWin.setBackgroundDrawable( mContext.getResources().getDrawable( R.color.transparent));
        mPopWin.update();

        mPopWin.showAtLocation(aParentView, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        mPopWin.dismiss();
    }

}
