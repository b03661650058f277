package com.mb.library.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/** An AppCompatActivity that keeps whether it has been destroyed in a flag of its own. */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    public boolean isDestroyed;

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }
}
