/*
 * Shows the final intro page: an image whose drawable id arrives through the fragment arguments,
 * and an enter button whose clicks are forwarded to a listener the hosting activity assigns.
 * Create it with newInstance so that onCreate can read the id before onCreateView applies it.
 */
package com.draleren.expressnews.introguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.belvonor.android.R;

public class IntroEnterFragment extends Fragment {

    private int imageRes;
    /**
     * This listener is not kept in the arguments, so only an instance whose creator assigned it
     * has one; the click handler below checks for null and otherwise does nothing.
     */
    public View.OnClickListener clickListener;

    public static IntroEnterFragment newInstance(int drawableRes) {
        IntroEnterFragment fragment = new IntroEnterFragment();
        Bundle args = new Bundle();
        args.putInt("drawable", drawableRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the id that newInstance stored under "drawable"; with no arguments, imageRes
        // stays 0.
        if (getArguments() != null && getArguments().size() != 0) {
            imageRes = getArguments().getInt("drawable");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_pager_intro_enter, container, false);

        ImageView image = (ImageView) view.findViewById(R.id.image_intro);
        TextView btnEnter = (TextView) view.findViewById(R.id.btn_enter);

        image.setImageResource(imageRes);

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
