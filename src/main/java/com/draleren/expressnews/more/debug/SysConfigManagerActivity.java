/*
 * Shows a settings screen with one toggle row per entry in hiddenFlags; at present the only flag
 * controls hiding the Local category on the home page, stored through SetUtils. onCreate sizes the
 * title bar, hides the add button and attaches ConfigAdapter to the RecyclerView. Tapping a row's
 * label flips the stored value through toggleSetting and sends a local broadcast so listeners can
 * refresh. It then rebinds that row to show the new state and blocks further taps for three
 * seconds through the shared clickEnabled flag.
 */
package com.draleren.expressnews.more.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ItemDivider;
import com.draleren.expressnews.more.set.SetUtils;

import app.util2.ScreenUtil;

/**
 * 系统配置管理。
 * 目前只有首页 Local 分类隐藏配置项。
 */
public class SysConfigManagerActivity extends SlideBackAppCompatActivity {

    //item类型的flag
    private static final int TYPE_HOME_LOCAL_ENABLE = 0;

    //记录每个列表Item的类型(flag)
    int[] hiddenFlags = {TYPE_HOME_LOCAL_ENABLE};

    RecyclerView configList;
    ConfigAdapter configAdapter;

    //防止重复点击
    boolean clickEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);

        // When the layout draws behind a translucent status bar, the title bar grows by the status
        // bar height and gets the same top padding, which keeps its content below the bar.
        if (ScreenUtil.supportsTranslucentStatusBar(this)) {
            View titleLayout = findViewById(R.id.title_bar);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        // INVISIBLE keeps the button's space in the layout, so the title does not shift.
        findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("参数设置");

        configList = (RecyclerView) findViewById(R.id.server_recyclerview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        configList.setLayoutManager(linearLayout);
        configList.addItemDecoration(new ItemDivider(this, R.drawable.bg_recycleview_divider));
        configAdapter = new ConfigAdapter();
        configList.setAdapter(configAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /** 点击某一项，如果是打开/关闭类型的，就切换 */
    void toggleSetting(int idx) {
        // Only index 0 (TYPE_HOME_LOCAL_ENABLE) is handled, and any other index changes nothing;
        // the current stored value is read and its negation written back.
        if (idx == TYPE_HOME_LOCAL_ENABLE) {
            boolean isHide = SetUtils.getHideLocalCategory(getApplicationContext());

            SetUtils.setHideLocalCategory(getApplicationContext(), !isHide);
        }
    }

    class ConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ConfigAdapter() {}

        /**
         * Run by the delayed task in onItemClicked to lift the tap block.
         */
        private void reenableClick() {
            clickEnabled = true;
        }

        /** 提供Item UI */
        class ConfigViewHolder extends RecyclerView.ViewHolder {

            TextView label;
            AppCompatCheckedTextView checkBox;

            public ConfigViewHolder(View itemView) {
                super(itemView);

                label = (TextView) itemView.findViewById(R.id.item);
                checkBox = (AppCompatCheckedTextView) itemView.findViewById(R.id.item_env_select);

            }
        }

        @Override
        public int getItemCount() {
            // One row per flag, so a new setting needs a flag here plus branches in
            // onBindViewHolder and toggleSetting.
            return hiddenFlags.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ConfigViewHolder configViewHolder = (ConfigViewHolder) holder;
            try {
                //当前index（含义为：position处的设置项，类型为hiddenFlags[position]）,
                final int flag = hiddenFlags[position];
                if (flag == (TYPE_HOME_LOCAL_ENABLE)) {

                    boolean isHide = SetUtils.getHideLocalCategory(getApplicationContext());

                    // The text reflects the value read at bind time, which is why the row must be
                    // rebound after a toggle.
                    String labelStr = isHide ? "折扣首页Local分类：已隐藏" : "折扣首页Local分类：可显示";
                    configViewHolder.label.setText(labelStr);
                } else {
                    configViewHolder.label.setText("");
                }
                //item的点击处理
                configViewHolder.label.setOnClickListener((v) -> onItemClicked(flag, position, v));

            } catch (Exception e) {
                // Errors are printed and swallowed, leaving the row with its previous text.
                e.printStackTrace();
            }

        }

        /** 点击处理：切换设置，更新显示，发通知。 */
        private void onItemClicked(int index, int position, View itemView) {
            // clickEnabled is shared by all rows, so a tap on any row blocks every row for 3000
            // ms; taps inside that window are dropped, not queued.
            if (clickEnabled) {
                clickEnabled = false;
                toggleSetting(index);
                //通知首页更新
                Intent intent = new Intent("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED");
                LocalBroadcastManager.getInstance(SysConfigManagerActivity.this).sendBroadcast(intent);

                // This must follow toggleSetting so the rebind reads the new value from SetUtils.
                notifyItemChanged(position);
                // 3秒后重新允许点击
                handler.postDelayed(() -> reenableClick(), 3000L);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SysConfigManagerActivity.this);
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View v = inflater.inflate(R.layout.listitem_server_check, parent, false);
            RecyclerView.ViewHolder holder = new ConfigViewHolder(v);
            return holder;
        }
    }

}
