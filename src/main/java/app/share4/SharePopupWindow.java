/*
 * Shows a full-screen share menu in a PopupWindow, with two rows of platform buttons, a background
 * view and a close button. The view tree is inflated once in the constructor, and showPlatforms
 * fills one row. show wraps the same root view in a new PopupWindow each time, fades the
 * background in and slides the menu up from the bottom. Tapping a platform passes its channel to
 * the listener set through setOnSharePlatformClickListener. Tapping the background or the close
 * button runs dismiss, which animates both views out and closes the window when the slide ends.
 */
package app.share4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntRange;

import au.com.belvonor.android.R;

import app.util2.ScreenUtil;

import com.draleren.expressnews.more.set.SharedSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import share2.ShareChannelListener;
import share2.ShareParams;

public class SharePopupWindow implements View.OnClickListener {
    protected Context context;
    /**
     * Null until the first show and replaced on every show; dismiss reads it outside any try
     * block, so it must not be called before show.
     */
    protected PopupWindow popupWindow;
    protected View rootView;
    protected LayoutInflater layoutInflater;
    private View anchorView;

    private View backgroundView;
    private View menuLayout;

    private TextView titleView;
    private LinearLayout shareOneLayout;
    private LinearLayout shareTwoLayout;

    /**
     * Receives the channel of the tapped platform; taps are ignored while it is null.
     */
    private ShareChannelListener platformClickListener;

    public SharePopupWindow(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        initViews();
    }

    /**
     * The row is cleared first, so a repeated call replaces its items instead of adding to them; a
     * null list leaves the row empty.
     */
    private void populateMenu(LinearLayout container, ArrayList<ShareParams> sharePlatforms) {
        container.removeAllViews();
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;

        int size = sharePlatforms == null ? 0 : sharePlatforms.size();
        for (int i = 0; i < size; i ++) {
            View item = layoutInflater.inflate(R.layout.pop_share_menu_item_layout, null);;

            ImageView icon = item.findViewById(R.id.icon);
            TextView text = item.findViewById(R.id.title);
            ImageButton newTag = item.findViewById(R.id.label_new);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 14 dp converted to pixels with the display density; at density 3.0 this is 42 px on
            // each side.
            layoutParams.leftMargin = (int)(14 * density);
            layoutParams.rightMargin = layoutParams.leftMargin;
            item.setLayoutParams(layoutParams);
            item.setVisibility(View.VISIBLE);
            newTag.setVisibility(View.GONE);

            final ShareParams sharePlatform = sharePlatforms.get(i);
            // The platform's count field is used as the icon's drawable resource ID, and its
            // content field as the label.
            icon.setImageResource(sharePlatform.count);
            text.setText(sharePlatform.content);

            item.setOnClickListener((view) -> {
                onPlatformClicked(sharePlatform, view);
            });

            container.addView(item);
        }
    }

    /**
     * Calls PopupWindow's hidden hasDecorView method by reflection to tell whether the window is
     * still attached. If the lookup or the call fails, it answers true, so dismiss still runs its
     * exit animation.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private boolean isDecorViewAttached() {
        Class<?> clazz = popupWindow.getClass();
        try {
            Method method = clazz.getDeclaredMethod("hasDecorView");
            method.setAccessible(true);
            return (boolean) method.invoke(popupWindow);
        } catch (Exception e) {
            return true;
        }
    }

    private void onPlatformClicked(ShareParams sharePlatform, View view) {
        if (platformClickListener != null) {
            platformClickListener.onChannelSelected(sharePlatform.channel);
        }
    }

    private void initViews() {
        rootView = layoutInflater.inflate(R.layout.pop_share_menu, null);

        backgroundView = rootView.findViewById(R.id.main_bg);
        backgroundView.setOnClickListener(this);

        menuLayout = rootView.findViewById(R.id.pop_menu_layout);

        titleView = rootView.findViewById(R.id.share_title);
        shareOneLayout = rootView.findViewById(R.id.ll_share_one);
        shareTwoLayout = rootView.findViewById(R.id.ll_share_two);

        Button closeBtn = rootView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);

        boolean isChineseLang = SharedSettings.isChannelCh(context);
        if (isChineseLang) {
            titleView.setText("分享至");
        } else {
            titleView.setText("Share");
        }
    }

    public void dismiss() {

        // When the decor view is not attached, the call does nothing.
        if (isDecorViewAttached()){
            backgroundView.clearAnimation();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            backgroundView.setAnimation(alphaAnimation);

            menuLayout.clearAnimation();
            menuLayout.setVisibility(View.VISIBLE);
            // Moves the menu down by its own height, the reverse of the entry slide in show.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The window closes only when the 500 ms slide ends, so the exit animation
                    // stays visible until then.
                    popupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            menuLayout.setAnimation(animation);
        }
    }

    /**
     * Writes PopupWindow's private mLayoutInScreen field by reflection, but only when ScreenUtil
     * says the device needs it; a field that is missing or inaccessible is only logged.
     */
    public void setLayoutInScreen(boolean layoutInScreen) {
        if (ScreenUtil.isLayoutInScreenNeeded(context)) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popupWindow, layoutInScreen);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View buttonView) {
        int buttonId = buttonView.getId();
        switch (buttonId) {
            case R.id.main_bg:
                dismiss();
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    /**
     *
     * @param position 0 第一行，1 第二行
     * @param sharePlatforms 该行显示的分享平台
     */
    public void showPlatforms(@IntRange(from=0, to=1) int position, ArrayList<ShareParams> sharePlatforms) {
        // Positions other than 0 and 1 are ignored.
        if (position == 0) {
            populateMenu(shareOneLayout, sharePlatforms);
        } else if (position == 1) {
            populateMenu(shareTwoLayout, sharePlatforms);
        }
    }

    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(shareIntent, "系统分享"));
    }

    public void show(View anchorView) {
        if (anchorView == null) {
            return;
        }

        this.anchorView = anchorView;

        // The root view is reused across shows. It is detached from any previous parent first,
        // because Android lets a view have only one parent, and the new window could not adopt it
        // otherwise.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        final LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup cover the screen, and the true flag
        // makes it focusable.
        popupWindow = new PopupWindow(rootView, wrapLp.width, wrapLp.height, true);
        setLayoutInScreen(true);

        //设置窗口背景透明
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.update();
        // Placed at the bottom of the anchor's window with no offset; the anchor supplies only the
        // window to attach to.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);


        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        backgroundView.setAnimation(alphaAnimation);

        menuLayout.setVisibility(View.VISIBLE);
        // Starts the menu one own height below its resting place and slides it up over 500 ms
        // while the background fades in.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        menuLayout.setAnimation(animation);
    }

    public void setOnSharePlatformClickListener(ShareChannelListener sharePlatformClickListener) {
        this.platformClickListener = sharePlatformClickListener;
    }

}
