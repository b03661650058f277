package com.draleren.expressnews.local;

import android.os.Bundle;
import android.widget.TextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import au.com.belvonor.android.R;

/**
 * One piece of a venue's information in full, under its title: "title" (e.g. the opening hours'
 * title) over "info" (the text, as the venue gives it).
 */
public class InfoActivity extends SlideBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.info_text)).setText(getIntent().getStringExtra("info"));
    }
}
