/*
 * Presents a full-width sheet of link and share actions at the bottom of the window and reports
 * the chosen action to an AlertMenuListener as an integer code. The constructor inflates and wires
 * the view once; each showPopMenu creates a new PopupWindow around it. onClick forwards the code
 * and then always calls dismiss, which closes the latest window. The copy, other-browser, email
 * and cancel labels switch between Chinese and English, while the four share-target labels are the
 * same Chinese text in both branches.
 */
package com.draleren.expressnews.web;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class WebAlertMenu implements View.OnClickListener {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected PopupWindow mPopWin;
    protected View mPopView;
    /**
     * Receives the action code for each handled button; onClick calls it directly.
     */
    private AlertMenuListener mAlertMenuListener;

    public WebAlertMenu(Context aContext, AlertMenuListener aAlertMenuListener) {
        mContext = aContext;
        mAlertMenuListener = aAlertMenuListener;
        mInflater = LayoutInflater.from(aContext);
        setUpView();
    }

    private void setUpView() {
        mPopView = mInflater.inflate(R.layout.belvonor_web_alert_menu_layout, null);
        Button aCloseBtn = (Button) mPopView.findViewById(R.id.cancel_btn);
        // The backdrop's id matches no case in onClick, so tapping outside the buttons falls to
        // default and only dismisses the menu.
        mPopView.findViewById(R.id.main_bg).setOnClickListener(this);

        Button aCopyBtn = (Button) mPopView.findViewById(R.id.copy_url_btn);
        Button aSystemBtn = (Button) mPopView.findViewById(R.id.system_btn);
        Button aEmailBtn = (Button) mPopView.findViewById(R.id.share_email_btn);

        Button aWeixinChatBtn = (Button) mPopView.findViewById(R.id.weixin_chat_btn);
        Button aWeixinTimeLineBtn = (Button) mPopView.findViewById(R.id.weixin_timeline_btn);
        Button aSinaBtn = (Button) mPopView.findViewById(R.id.sina_btn);
        Button aQQBtn = (Button) mPopView.findViewById(R.id.qq_btn);


        aCopyBtn.setOnClickListener(this);
        aSystemBtn.setOnClickListener(this);
        aEmailBtn.setOnClickListener(this);
        aWeixinChatBtn.setOnClickListener(this);
        aWeixinTimeLineBtn.setOnClickListener(this);
        aSinaBtn.setOnClickListener(this);
        aQQBtn.setOnClickListener(this);

        if (SetUtils.isSetChLanguage(mContext)) {
            aCopyBtn.setText("复制链接");
            aSystemBtn.setText("在其他浏览器打开");
            aEmailBtn.setText("邮件分享");
            aCloseBtn.setText("取消");
            aWeixinChatBtn.setText("分享给微信好友");
            aWeixinTimeLineBtn.setText("分享给微信朋友圈");
            aSinaBtn.setText("分享到新浪微博");
            aQQBtn.setText("分享到QQ空间");
        }
        else
        {
            aCopyBtn.setText("Copy Url");
            aSystemBtn.setText("Other Browser");
            aEmailBtn.setText("Share By Email");
            aCloseBtn.setText("Cancel");
            aWeixinChatBtn.setText("分享给微信好友");
            aWeixinTimeLineBtn.setText("分享给微信朋友圈");
            aSinaBtn.setText("分享到新浪微博");
            aQQBtn.setText("分享到QQ空间");
        }

        // Cancel also reaches the default branch, so it closes the menu without notifying the
        // listener.
        aCloseBtn.setOnClickListener(this);
    }

    public void showPopMenu(View aParentView) {
        // Full-width and focusable; the wrap-content height stays in effect only below Android N.
        mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        // From Android N on, the height is set explicitly so the bottom-anchored sheet fills
        // exactly the space below the parent. Example: parent at y=200 with height 100
        // on a 1920 px screen gives 1620 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Fill the space below the parent view
            int[] location = new int[2];
            // Index 1 of the array receives the parent's y coordinate on screen; x at index 0 is
            // not used.
            aParentView.getLocationOnScreen(location);
            int y = location[1];
            int yOff = aParentView.getHeight();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int screenH = dm.heightPixels;
            int popHeight = screenH - y - yOff;
            mPopWin.setHeight(popHeight);
            // BOTTOM gravity with zero offsets pins the sheet to the bottom of the parent's
            // window, not directly under the parent.
            mPopWin.showAtLocation(aParentView, Gravity.BOTTOM, 0, 0);
        }
        else
        {
            mPopWin.showAtLocation(aParentView, Gravity.BOTTOM, 0, 0);
        }

        mPopWin.update();
    }

    public void dismiss() {
        mPopWin.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Codes are copy_url 0, system 1, share_email 2, weixin_chat 3, weixin_timeline 4, sina 5,
        // qq 6; any other id sends nothing.
        switch (view.getId()) {
            case R.id.weixin_chat_btn:
                mAlertMenuListener.onMenuItemClickListener(3);
                break;
            case R.id.weixin_timeline_btn:
                mAlertMenuListener.onMenuItemClickListener(4);
                break;
            case R.id.sina_btn:
                mAlertMenuListener.onMenuItemClickListener(5);
                break;
            case R.id.qq_btn:
                mAlertMenuListener.onMenuItemClickListener(6);
                break;
            case R.id.copy_url_btn:
                // 复制链接
                mAlertMenuListener.onMenuItemClickListener(0);
                break;
            case R.id.system_btn:
                // 在其他浏览器打开
                mAlertMenuListener.onMenuItemClickListener(1);
                break;
            case R.id.share_email_btn:
                // 邮件分享
                mAlertMenuListener.onMenuItemClickListener(2);
                break;
            default:
                break;
        }
        // Runs after the listener call, so the menu is still showing while the listener handles
        // the click.
        dismiss();
    }

    /**
     * The int passed is the action code chosen in onClick, not a view id.
     */
    public interface AlertMenuListener {
        public void onMenuItemClickListener(int aClickID);
    }

}
