/*
 * A text span that draws its link text in an opaque pink-red with no underline and, when tapped,
 * opens WebViewActivity with the stored URL and a fixed title. It also nests a
 * FragmentPagerAdapter that pages through a caller-supplied list of BaseListFragment.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mb.library.ui.activity.BaseListFragment;
import com.draleren.expressnews.web.WebViewActivity;

import java.util.ArrayList;

public class MyURLSpan extends ClickableSpan {
    private String mUrl;
    Activity mActivity;
    /**
     * The activity is used both to build the intent and to start it, so it must stay valid while
     * the span can still be clicked.
     */
    MyURLSpan(String url,Activity activity) {
        mUrl = url;
        mActivity = activity;
    }

    @Override
    public void onClick(View widget) {

        Intent aIntent = new Intent(mActivity, WebViewActivity.class);
        // The intent is always built, but it is started only for a non-null URL, so a null URL
        // makes the tap do nothing.
        if (mUrl != null) {
            aIntent.putExtra("url", mUrl);
            aIntent.putExtra("title","晒货");
            mActivity.startActivity(aIntent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 0xffff4565 is ARGB, and its leading ff makes the color fully opaque.
        ds.setColor(0xffff4565);
        ds.setUnderlineText(false);
    }

    public static class PribeNexMainPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the caller's list itself rather than a copy, so getItem and getCount reflect later
         * changes to that list.
         */
        ArrayList<BaseListFragment> listFragments;

        public PribeNexMainPagerAdapter(FragmentManager fm,
                                        ArrayList<BaseListFragment> listFragments) {
            super(fm);
            this.listFragments = listFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }
    }

}
