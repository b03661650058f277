/*
 * Inflates the editor insert menu, with text, title, picture, post and goods items and a row of
 * tip labels, into a view that another component shows in a PopupWindow passed in through
 * setPopupWindow. Each item click goes to onClick, which forwards it to the registered menu
 * listener and then dismisses the popup. A tap on the menu background only dismisses. Tips are
 * shown or hidden, and localized by channel, through setShowTips.
 */
package app.article.editor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;

import app.glide.FeatureFlags;

public class EditMenuPopup implements View.OnClickListener {

    Context context;

    View.OnClickListener menuItemListener;

    private LinearLayout tipLayout;

    private View contentItem;

    private View subtitleItem;

    private View imgItem;

    private View postItem;

    private View goodItem;

    private TextView contentTip;

    private TextView subtitleTip;

    private TextView imgTip;

    private TextView postTip;

    private TextView goodTip;

    private PopupWindow popupWindow;

    private View menuView;

    private boolean showTips;

    public EditMenuPopup(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * The flag is cleared after one showing, so a later updateTips hides the tips unless
     * setShowTips(true) is called again. INVISIBLE keeps the tip row's space, so the menu size
     * does not change. update() applies the change to a popup that is already set.
     */
    private void updateTips() {
        // the tips are shown only once per request
        if (showTips) {
            showTips = false;
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.INVISIBLE);
        }
        if (SharedSettings.isChannelCh(context)) {
            contentTip.setText("文字");
            subtitleTip.setText("标题");
            imgTip.setText("图片");
            postTip.setText("晒货");
            goodTip.setText("商品");
        } else {
            contentTip.setText("Text");
            subtitleTip.setText("Title");
            imgTip.setText("Picture");
            postTip.setText("Post");
            goodTip.setText("Good");
        }
        if (popupWindow != null) {
            popupWindow.update();
        }
    }

    /**
     * Items go to this object rather than to the outer listener, so each tap also dismisses the
     * popup. Calling this again simply registers the same listeners again.
     */
    private void bindClickListeners() {
        contentItem.setOnClickListener(EditMenuPopup.this);
        subtitleItem.setOnClickListener(EditMenuPopup.this);
        imgItem.setOnClickListener(EditMenuPopup.this);
        postItem.setOnClickListener(EditMenuPopup.this);
        goodItem.setOnClickListener(EditMenuPopup.this);

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void initViews() {
        menuView = View.inflate(context, R.layout.edit_article_menu, null);

        contentItem = menuView.findViewById(R.id.edit_add_Content);
        subtitleItem = menuView.findViewById(R.id.edit_add_subtitle);
        imgItem = menuView.findViewById(R.id.edit_add_img);
        postItem = menuView.findViewById(R.id.edit_add_post);
        // FeatureFlags.showCoupons is read only once, at construction, so changing it later does
        // not show or hide the post item or its tip.
        postItem.setVisibility(FeatureFlags.showCoupons ? View.VISIBLE : View.GONE);
        goodItem = menuView.findViewById(R.id.edit_add_good);
        contentTip = (TextView) menuView.findViewById(R.id.edit_add_Content_tip);
        subtitleTip = (TextView) menuView.findViewById(R.id.edit_add_subtitle_tip);
        imgTip = (TextView) menuView.findViewById(R.id.edit_add_img_tip);
        tipLayout = (LinearLayout) menuView.findViewById(R.id.menu_tip);
        postTip = (TextView) menuView.findViewById(R.id.edit_add_post_tip);
        postTip.setVisibility(FeatureFlags.showCoupons ? View.VISIBLE : View.GONE);
        goodTip = (TextView) menuView.findViewById(R.id.edit_add_good_tip);

        bindClickListeners();
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
        updateTips();
    }

    /**
     * The listener is read at click time, so it can be set after construction. It runs before
     * dismiss.
     */
    @Override
    public void onClick(View v) {
        if (menuItemListener != null) {
            menuItemListener.onClick(v);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setOnMenuItemClickListener(View.OnClickListener l) {
        this.menuItemListener = l;
        bindClickListeners();
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public View getMenuView() {
        return menuView;
    }

}
