package com.draleren.expressnews.user.invite;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.draleren.expressnews.user.LoginActivity;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import au.com.belvonor.android.R;

/**
 * Greets a user who came through an invitation: who invited them ("inviter_name") and the gift
 * cards waiting ("gift_card_sum"), which they get by signing in.
 */
public class InviteRewardActivity extends SlideBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_reward);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        String inviter = getIntent().getStringExtra("inviter_name");
        int cards = getIntent().getIntExtra("gift_card_sum", 0);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.invite_reward);
        ((TextView) findViewById(R.id.invite_message)).setText(getString(R.string.invite_reward_message, inviter == null ? "" : inviter, cards));
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
}
