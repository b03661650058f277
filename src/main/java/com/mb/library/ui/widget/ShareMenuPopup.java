package com.mb.library.ui.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draleren.expressnews.local.ShareHeaderView;

import app.auth.ShareInfo;
import app.util2.ShareHelper;

/**
 * The share panel: a sheet at the bottom of the screen with one button for each share platform.
 * A tap goes to the item listener with the platform; the caller shares and, once the share went
 * through, calls {@link #executeShare()}, which closes the panel and records the share for the
 * share-count listener.
 */
public class ShareMenuPopup extends PopupWindow {

    public enum SharePlatform {
        WECHAT("wechatfriend"), WECHAT_TIMELINE("wechat"), WEIBO("weibo"), QQ("qq"), QQZ("qqzone"), FACEBOOK("facebook"),
        SMS("message"), EMAIL("email"), COPY("copylink"), MORE("more"), PICTURE(null);

        /** The platform as a share's record names it (ShareInfo.SharePlatform's platform, as ShareClickHandler tags it). */
        final String key;

        SharePlatform(String key) {
            this.key = key;
        }
    }

    public interface ItemClickListener {
        void onItemClick(SharePlatform platform);
    }

    /** What is shared and the share data the caller keeps with the panel (ShareInfo, ShareModel). */
    public Object shareInfo;
    public Object sharePlatformProvider;
    public Object shareModel;

    private final Context context;
    private final Object[] sources;
    private Activity activity;
    private ItemClickListener itemListener;
    private ShareHeaderView.OnIndexSelectedListener countListener;
    private final LinearLayout content;

    public ShareMenuPopup(Context context) {
        this(context, new Object[0]);
    }

    /** A panel for sharing one item (a post, a guide, a deal...). */
    public ShareMenuPopup(Context context, Object source) {
        this(context, new Object[]{source});
    }

    public ShareMenuPopup(Context context, Object source, Object extra) {
        this(context, new Object[]{source, extra});
    }

    private ShareMenuPopup(Context context, Object[] sources) {
        super(context);
        this.context = context;
        this.sources = sources;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        content.setPadding(pad, pad, pad, pad);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        for (SharePlatform platform : SharePlatform.values()) {
            if (platform == SharePlatform.PICTURE) {
                continue;
            }
            grid.addView(platformButton(platform));
        }
        content.addView(grid);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, pad, 0, 0);
        cancel.setOnClickListener(v -> dismiss());
        content.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private View platformButton(SharePlatform platform) {
        TextView button = new TextView(context);
        button.setText(label(platform));
        button.setTag(platform);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setPadding(dp(6), dp(10), dp(6), dp(10));
        button.setOnClickListener(v -> {
            ShareInfo shared = recorded();
            if (shared != null && shared.getSharePlatform() != null) {
                shared.getSharePlatform().setPlatform(platform.key); // the share records the platform tapped
            }
            if (itemListener != null) {
                itemListener.onItemClick(platform);
            } else {
                dismiss();
            }
        });
        return button;
    }

    static String label(SharePlatform platform) {
        switch (platform) {
            case WECHAT:
                return "微信好友";
            case WECHAT_TIMELINE:
                return "朋友圈";
            case WEIBO:
                return "微博";
            case QQ:
                return "QQ";
            case QQZ:
                return "QQ空间";
            case FACEBOOK:
                return "Facebook";
            case SMS:
                return "短信";
            case EMAIL:
                return "邮件";
            case COPY:
                return "复制链接";
            case PICTURE:
                return "图片";
            default:
                return "更多";
        }
    }

    /** The button of a platform, for callers that hide or mark one. */
    public View findPlatformView(SharePlatform platform) {
        return content.findViewWithTag(platform);
    }

    /** The item shared, as given to the constructor (the first, or the second when asked). */
    public Object getSource(int index) {
        return index < sources.length ? sources[index] : null;
    }

    public void setOnItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setShareHandler(ShareHeaderView.OnIndexSelectedListener listener) {
        this.countListener = listener;
    }

    public void setShareCountListener(ShareHeaderView.OnIndexSelectedListener listener) {
        this.countListener = listener;
    }

    public void setShareCallback(ShareHeaderView.OnIndexSelectedListener listener) {
        this.countListener = listener;
    }

    public void setShareListener(ShareHeaderView.OnIndexSelectedListener listener) {
        this.countListener = listener;
    }

    public void setSharePlatformProvider(Object provider) {
        this.sharePlatformProvider = provider;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /** Shows the panel at the bottom of the window that holds the view. */
    public void showMenu(View anchor) {
        if (anchor == null || isShowing()) {
            return;
        }
        View root = anchor.getRootView();
        if (root.getWindowToken() == null) {
            return;
        }
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    public void show(View anchor) {
        showMenu(anchor);
    }

    public void showAt(View anchor) {
        showMenu(anchor);
    }

    public void showAtView(View anchor) {
        showMenu(anchor);
    }

    public void showPopup(View anchor) {
        showMenu(anchor);
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void hide() {
        dismissPopup();
    }

    /**
     * The share went through: closes the panel and, for a page that listens to the count, records
     * the share (ShareHelper's post/share with the page's shareInfo, or the one ShareClickHandler
     * tagged with the platform); the listener gets the server's total.
     */
    public void executeShare() {
        dismissPopup();
        ShareInfo shared = recorded();
        if (countListener != null && shared != null && activity != null) {
            ShareHelper helper = new ShareHelper(activity, activity.getWindow().getDecorView(), shared);
            helper.setCountListener(countListener);
            helper.share();
        }
    }

    /** What a share from the panel records: the page's shareInfo or, where it gives none, the ShareInfo it hands as the platform provider. */
    private ShareInfo recorded() {
        Object shared = shareInfo != null ? shareInfo : sharePlatformProvider;
        return shared instanceof ShareInfo ? (ShareInfo) shared : null;
    }

    /** Shares a text through the system's share sheet. */
    public void shareText(String text) {
        dismissPopup();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        Context host = activity != null ? activity : context;
        if (!(host instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            host.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void shareMore(String text) {
        shareText(text);
    }

    public void shareToMore(String text) {
        shareText(text);
    }
}
