package com.draleren.expressnews.user.history;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * The user's browsing history (opened from the "my history" entry of the user tab): hosts
 * UserHistoryFragment, which loads and filters the records itself.
 */
public class UserHistoryActivity extends SlideBackAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserHistoryFragment())
                    .commit();
        }
    }
}
