package com.draleren.expressnews.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.draleren.expressnews.more.set.SetUtils;

/**
 * The deals recommended for the reader (the "personalized" channel), on a screen of their own: the
 * user page's "recommend" entry and the recommend/deal-list link open it. It is DealListAct on
 * the "personalized" category, titled "Recommended" unless the intent names a title.
 */
public class PersonalBetaActivity extends DealListAct {

    public static final String CATEGORY_PERSONALIZED = "personalized";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DealListAct reads "id" and "title" in its onCreate, so they are filled in first.
        getIntent().putExtra("id", CATEGORY_PERSONALIZED);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            getIntent().putExtra("title", SetUtils.isSetChLanguage(this) ? "推荐" : "Recommended");
        }
        super.onCreate(savedInstanceState);
    }
}
