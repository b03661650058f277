/*
 * Builds a share menu popup whose buttons report a numeric share target to a listener. The view is
 * inflated once in the constructor, and each showAtMenuLocation wraps it in a new PopupWindow.
 * Every click on the menu dismisses the popup. Only the share buttons also notify the listener;
 * cancel and the background just close it.
 */
package webmenu;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;

public class ShareMenuDialog implements View.OnClickListener {

	/**
	 * Targets: 0 copy URL, 1 other browser, 2 email, 3 WeChat chat, 4 WeChat timeline, 5 Sina
	 * Weibo, 6 QQ.
	 */
	public interface OnShareTargetListener {
		void onShareTarget(int target);
	}
	
	protected Context context;
	protected LayoutInflater inflater;
	protected View menuView;
	protected PopupWindow popupWindow;
	
	private OnShareTargetListener listener;
	
	public ShareMenuDialog(Context ctx, OnShareTargetListener listener) {
		context = ctx;
		this.listener = listener;
		inflater = LayoutInflater.from(ctx);
        initViews();
	}
	
	
	private void initViews() {
        menuView = inflater.inflate(R.layout.belvonor_web_alert_menu_layout, null);
        Button cancelBtn = (Button) menuView.findViewById(R.id.cancel_btn);
        // The background shares the click handler. Its id matches no case, so a tap on it only
        // dismisses the menu.
        menuView.findViewById(R.id.main_bg).setOnClickListener(this);
        Button copyUrlBtn = (Button) menuView.findViewById(R.id.copy_url_btn);
        Button systemBtn = (Button) menuView.findViewById(R.id.system_btn);
        Button shareEmailBtn = (Button) menuView.findViewById(R.id.share_email_btn);
        Button weixinChatBtn = (Button) menuView.findViewById(R.id.weixin_chat_btn);
        Button weixinTimelineBtn = (Button) menuView.findViewById(R.id.weixin_timeline_btn);
        Button sinaBtn = (Button) menuView.findViewById(R.id.sina_btn);
        Button qqBtn = (Button) menuView.findViewById(R.id.qq_btn);
        
        copyUrlBtn.setOnClickListener(this);
        systemBtn.setOnClickListener(this);
        shareEmailBtn.setOnClickListener(this);
        weixinChatBtn.setOnClickListener(this);
        weixinTimelineBtn.setOnClickListener(this);
        sinaBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);

        // Only the copy, browser, email and cancel labels change with the channel. The WeChat,
        // Weibo and QQ labels are Chinese on both branches.
        if (SharedSettings.isChannelCh(context)) {
        	copyUrlBtn.setText("复制链接");
        	systemBtn.setText("在其他浏览器打开");
        	shareEmailBtn.setText("邮件分享");
        	cancelBtn.setText("取消");
        	weixinChatBtn.setText("分享给微信好友");
        	weixinTimelineBtn.setText("分享给微信朋友圈");
        	sinaBtn.setText("分享到新浪微博");
        	qqBtn.setText("分享到QQ空间");
        } else {
        	copyUrlBtn.setText("Copy Url");
        	systemBtn.setText("Other Browser");
        	shareEmailBtn.setText("Share By Email");
        	cancelBtn.setText("Cancel");
        	weixinChatBtn.setText("分享给微信好友");
        	weixinTimelineBtn.setText("分享给微信朋友圈");
        	sinaBtn.setText("分享到新浪微博");
        	qqBtn.setText("分享到QQ空间");
        }
        
        // Cancel matches no target case in onClick, so it only dismisses.
        cancelBtn.setOnClickListener(this);
	}
	
	public void showAtMenuLocation(View anchor)
	{
		// A view may have only one parent, so the view is detached from a previous popup before a
		// new PopupWindow reuses it.
		if (menuView != null && menuView.getParent() != null)
		{
			((ViewGroup) menuView.getParent()).removeView(menuView);
		}
		
        // A new PopupWindow is created each time, replacing the reference the previous call held.
        popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	// Fill the space below the anchor
        	int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int top = location[1];
            int height = anchor.getHeight();
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            // Example: screen height 1920, anchor top 200 and height 100 give menuHeight 1620,
            // filling the screen from y=300 down.
            int menuHeight = (screenHeight - top - height);
            
            popupWindow.setHeight(menuHeight);
            // With Gravity.TOP the y offset is measured downward from the top edge, so this is
            // top + height from the top.
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, top + height);
        } else {
        	// Older versions keep the wrap-content height and pin the menu to the bottom edge.
        	popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }

        popupWindow.update();
        
	}

	@Override
	public void onClick(View v) {
		// Views without a target id fall through the switch, which leaves the listener uncalled.
		switch (v.getId()) {
			case R.id.copy_url_btn:
				listener.onShareTarget(0);
				break;
			case R.id.system_btn:
				listener.onShareTarget(1);
				break;
			case R.id.share_email_btn:
				listener.onShareTarget(2);
				break;
			case R.id.weixin_chat_btn:
				listener.onShareTarget(3);
				break;
			case R.id.weixin_timeline_btn:
				listener.onShareTarget(4);
				break;
			case R.id.sina_btn:
				listener.onShareTarget(5);
				break;
			case R.id.qq_btn:
				listener.onShareTarget(6);
				break;
		}
		// Runs for every click, so choosing a target also closes the menu.
		dismiss();
	}

	public void dismiss() {
		// Requires a prior showAtMenuLocation, since popupWindow is null until then.
		popupWindow.dismiss();
	}
}
