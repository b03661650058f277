/*
 * Builds the header strip for a post feed and switches it between three states: a login prompt, a
 * left-aligned title, or a centered empty-feed message. The state depends on the feed type, the
 * language, the login state and whether the feed has data. getLoginView must run before any other
 * method, because it inflates the layout and fills every view field. Tapping the prompt area opens
 * the login screen with a slide-up animation.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

public class FollowLoginLayout {
    private Context mContext;
    private View mLoginView;
    private TextView mLoginBtn;
    private TextView mNoLoginText;
    private RelativeLayout mNotLogin;
    LayoutInflater inflater;

    private TextView mFollowLeftTitle;
    private TextView mFollowCenterTitle;

    /**
     * Only stores the context and inflater; no views exist until getLoginView is called.
     */
    public FollowLoginLayout(Context aContext){
        super();
        mContext = aContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Each call inflates a new layout and overwrites the view fields, so later state changes reach
     * only the view returned most recently. With a null parent, the caller must attach the view,
     * and the root's XML layout params are not applied.
     */
    public View getLoginView() {
        mLoginView = inflater.inflate(R.layout.follow_login_layout, null);
        mNotLogin = (RelativeLayout) mLoginView.findViewById(R.id.not_login);
        mNoLoginText = (TextView) mLoginView.findViewById(R.id.no_login_text);
        mLoginBtn = (TextView) mLoginView.findViewById(R.id.login_btn);

        // The click listener is on the whole not_login container; mLoginBtn gets no listener of
        // its own.
        mNotLogin.setOnClickListener(loginLis);
        mFollowLeftTitle = (TextView) mLoginView.findViewById(R.id.follow_left_title);
        mFollowCenterTitle = (TextView) mLoginView.findViewById(R.id.follow_center_title);

        return mLoginView;
    }

    public void setLoginViewGone(){
        mNotLogin.setVisibility(View.GONE);
        mFollowLeftTitle.setVisibility(View.GONE);
        mFollowCenterTitle.setVisibility(View.GONE);
    }

    /**
     * Each of these three setters shows exactly one of the three areas and hides the other two.
     * setLoginView leaves the visibility of mLoginBtn to its caller.
     */
    private void setFollowText(String text) {
        mNotLogin.setVisibility(View.GONE);
        mFollowLeftTitle.setVisibility(View.VISIBLE);
        mFollowLeftTitle.setText(text);
        mFollowCenterTitle.setVisibility(View.GONE);
    }

    private void setEmptyText(String text) {
        mNotLogin.setVisibility(View.GONE);
        mFollowLeftTitle.setVisibility(View.GONE);
        mFollowCenterTitle.setVisibility(View.VISIBLE);
        mFollowCenterTitle.setText(text);
    }

    private void setLoginView(String text) {
        mFollowLeftTitle.setVisibility(View.GONE);
        mNotLogin.setVisibility(View.VISIBLE);
        mNoLoginText.setText(text);
        mFollowCenterTitle.setVisibility(View.GONE);
    }

    /**
     * isCh selects the Chinese or English strings. For the like, favorite and new feeds, the
     * Chinese branch uses the centered empty text and the English branch uses the left title. For
     * "follow": when logged in with data, the followed title shows; when logged in without data,
     * the prompt shows with the button hidden; when logged out, the prompt shows with the button
     * visible whatever isHasData is. An unmatched type leaves the previous state, and a null type
     * throws NullPointerException from the String switch.
     */
    public void setType(String type, boolean isCh, boolean isHasData){
        if(isCh){
            switch (type) {
                case "mypostlikelist":
                    setEmptyText("还没有喜欢的晒货，随便逛逛");
                    break;
                case "mypostfavoritelist":
                    setEmptyText("还没有收藏的晒货，随便逛逛");
                    break;
                case "follow":
                    // Login state is read from UserHelp on each call, so calling setType again
                    // after logging in refreshes the header.
                    if (UserHelp.isLogin(mContext)) {
                        if (isHasData) {
                            setFollowText("您关注的好内容");
                        } else {
                            setLoginView("您可能感兴趣的好内容");
                            mLoginBtn.setVisibility(View.GONE);
                        }
                    } else {
                        setLoginView("还未登录？您可能感兴趣的好内容");
                        mLoginBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case "new":
                    setEmptyText("还没有新的晒货，随便逛逛");
                    break;
            }
        }else{
            switch (type) {
                case "mypostlikelist":
                    setFollowText("No Like Post");
                    break;
                case "mypostfavoritelist":
                    setFollowText("No Favorite Post");
                    break;
                case "follow":
                    if (UserHelp.isLogin(mContext)) {
                        if (isHasData) {
                            setFollowText("Followed Posts");
                        } else {
                            setLoginView("Posts you may like");
                            mLoginBtn.setVisibility(View.GONE);
                        }
                    } else {
                        setLoginView("No signed in? Posts you may like");
                        mLoginBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case "new":
                    setFollowText("No New Post");
                    break;
            }
        }
    }

    /**
     * Casts mContext to Activity, so the context given to the constructor must be an Activity. An
     * exit animation of 0 means the current screen plays no exit animation.
     */
    private View.OnClickListener loginLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((Activity) mContext).startActivity(new Intent(
                    mContext, LoginActivity.class));
            ((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_bottom,0);
        }
    };
}
