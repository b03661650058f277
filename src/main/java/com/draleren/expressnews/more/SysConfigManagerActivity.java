/*
 * Lists switchable settings, one row per code in values, reusing the server list layout. Binding a
 * row reads the setting's current state through SetUtils and shows it. Tapping a row calls
 * dealConfig to flip the stored value, broadcasts the change, and rebinds the row. Further taps
 * are then ignored for three seconds.
 */
package com.draleren.expressnews.more;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.ItemDivider;
import com.draleren.expressnews.more.set.SetUtils;

public class SysConfigManagerActivity extends BaseSimpleActivity implements View.OnClickListener {

    RecyclerView mRecyclerView;
    SysConfigAdapter mAdapter;

    /**
     * Setting codes, one row each in this order. A code needs handling in both dealConfig and
     * onBindViewHolder; otherwise its row shows empty text and taps change nothing.
     */
    int[] values = {0};
    final static int HIDE_LOCAL_CATEGORY = 0;
    /**
     * Shared by all rows, so a tap on any row blocks taps on every row until the delayed runnable
     * clears it.
     */
    boolean nextClickEnable = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);

        // INVISIBLE rather than GONE, so the unused add button still keeps its space in the shared
        // layout.
        findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.tv_title)).setText("参数设置");

        mRecyclerView = (RecyclerView) findViewById(R.id.server_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_recycleview_divider));

        mAdapter = new SysConfigAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Flips the stored flag for the given code by reading it and writing the inverse; unknown
     * codes do nothing.
     */
    void dealConfig(int val) {
        switch (val) {
            case HIDE_LOCAL_CATEGORY:
                boolean b = SetUtils.getHideLocalCategory(getApplicationContext());
                SetUtils.setHideLocalCategory(getApplicationContext(), !b);
                break;

            default:
        }
    }

    class SysConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public SysConfigAdapter() {
        }

        @Override
        public int getItemCount() {
            return values.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;


            try {
                // The code is captured as a final so the click listener toggles the setting this
                // row was bound to.
                final int val = values[position];
                if (val == HIDE_LOCAL_CATEGORY) {
                    boolean b = SetUtils.getHideLocalCategory(getApplicationContext());
                    myHolder.tv.setText(b ? "折扣首页Local分类：已隐藏" : "折扣首页Local分类：可显示");
                } else {
                    myHolder.tv.setText("");
                }
                myHolder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nextClickEnable) {
                            nextClickEnable = false;
                            dealConfig(val);
                            Intent i = new Intent("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED");
                            sendBroadcast(i, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                            // Rebinding reads the flag again, so the row text shows the new state.
                            notifyItemChanged(position);
                            // After 3000 ms taps are accepted again; until then repeated taps
                            // cannot toggle the flag back and forth.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    nextClickEnable = true;
                                }
                            }, 3000);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(SysConfigManagerActivity.this).inflate(R.layout.listitem_server, parent, false);

            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView selectedTip;

            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.item);
                selectedTip = (ImageView) view.findViewById(R.id.item_env_select);
            }
        }

        ;

    }


}
