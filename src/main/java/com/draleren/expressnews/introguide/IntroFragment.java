/*
 * newInstance stores the image resource under the "drawable" argument, onCreate reads it back, and
 * onCreateView sets it on the inflated tab_pager_intro image. Arguments are kept when the fragment
 * is recreated, so the page gets its image back from them and not from a value set in a
 * constructor.
 */
package com.draleren.expressnews.introguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.belvonor.android.R;

/**
 * One page of the intro guide: a full-screen image (the "drawable" argument). The last page,
 * IntroEnterFragment, adds the enter button.
 */
public class IntroFragment extends Fragment {

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int imageRes;

    public static IntroFragment newInstance(int drawableRes) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt("drawable", drawableRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageRes = getArguments().getInt("drawable");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_pager_intro, container, false);
        ((ImageView) view.findViewById(R.id.image_intro)).setImageResource(imageRes);
        return view;
    }
}
