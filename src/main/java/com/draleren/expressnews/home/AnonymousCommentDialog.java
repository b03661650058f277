/*
 * Asks a signed-out user whether to post a comment anonymously or to sign in first. The send text
 * forwards its tap to the AnonymousCommentListener given through setListener. The sign-in text
 * dismisses the dialog and starts LoginActivity. onCreate sets all three texts in Chinese or
 * English, depending on SharedSettings.isChannelCh.
 */
package com.draleren.expressnews.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;

public class AnonymousCommentDialog extends Dialog implements View.OnClickListener {
    private AnonymousCommentListener listener;

    /**
     * Kept so the dialog can start LoginActivity and read the channel setting after construction.
     */
    private Context context;
    public AnonymousCommentDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap does nothing; the dialog is not dismissed here, so closing it
        // on send is left to the listener.
        if (listener != null) {
            listener.onSendAnonymously();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymous_comm_dialog);
        TextView title = (TextView) findViewById(R.id.anony_title);
        TextView commView = (TextView) findViewById(R.id.anony_comm);
        TextView loginView= (TextView) findViewById(R.id.anony_login);

        commView.setOnClickListener(this);
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        // The labels are set in code rather than taken from string resources, so both language
        // variants live in this branch.
        if(SharedSettings.isChannelCh(context)){
            title.setText("您尚未登录，确定以访客身份发布评论吗？");
            commView.setText("匿名评论");
            loginView.setText("立即登录");
        }else{
            title.setText("You are not signed in. Are you sure to send comment anonymously?");
            commView.setText("Send");
            loginView.setText("Sign in");
        }

    }

    public void setListener(AnonymousCommentListener l) {
        listener = l;
    }

    /**
     * Callback for the anonymous-send choice, set by whoever shows the dialog.
     */
    public interface AnonymousCommentListener {
        void onSendAnonymously();
    }


}
