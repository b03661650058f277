/*
 * Lets a debug build switch the API server at runtime. onCreate builds the list from the default
 * release URL, then the fixed debug URLs, then URLs saved in preferences, with urlSet dropping
 * exact duplicates. An entry starts out checked when its host matches the URL currently in use.
 * Tapping a row stores the environment and, for debug entries, the URL, and resets cached domains
 * and update times. If the effective URL changed, it also broadcasts the change, rebuilds cache
 * directories, re-registers push and downloads the deal style asset again. URLs added through the
 * dialog become debug entries.
 */
package com.draleren.expressnews.more.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushApi;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ItemDivider;
import com.draleren.expressnews.dataengine.common.FileDownloader;
import com.draleren.expressnews.more.set.SharedSettings;

import app.toast.ToastUtils;

import config.ApiConfig;
import config.ApiConfig.BuildType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.util2.ClipboardUtil;
import display.DensityUtil;
import app.util2.EditorAssets;

import app.storage.FileCache;

public class ServerManagerActivity extends SlideBackAppCompatActivity {
    private ServerAdapter adapter;
    /**
     * Adapter data; the first entry is always the release default, and later entries are debug.
     */
    private final ArrayList<ServerEntry> servers = new ArrayList<>();
    /**
     * Exact-string duplicate check; it also holds the release and fixed debug URLs, and its full
     * content is what gets saved.
     */
    private final LinkedHashSet<String> urlSet = new LinkedHashSet<>();
    private SharedPreferences prefs;

    /**
     * Same dialog pattern as elsewhere: confirm in the negative slot, cancel in the neutral slot,
     * and the keyboard forced open once the input has focus.
     */
    private void showAddServerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("添加服务器地址");

        final EditText input = new EditText(this);
        input.setSingleLine();
        builder.setView(input);
        builder.setNegativeButton("确定", (dialog, which) -> saveServer(input, dialog, which));
        builder.setNeutralButton("取消", ServerManagerActivity::dismissServerDialog);

        builder.create().show();
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Runs only after a tap changes the effective URL, so push registration follows the new
     * server.
     */
    private void refreshPush() {
        new PushApi(App.getInstance()).registerCurrentPush();
    }

    /**
     * A new URL is added as a debug entry and its row inserted at the end. The whole urlSet,
     * release and fixed debug URLs included, is saved as JSON with apply(). On the next start
     * those built-in URLs are skipped as already present, so only the custom ones turn into new
     * rows.
     */
    private void saveServer(EditText input, DialogInterface dialog, int which) {
        String newServer = input.getText().toString();
        if (!TextUtils.isEmpty(newServer)) {
            if (!urlSet.contains(newServer)) {
                urlSet.add(newServer);
                servers.add(new ServerEntry(newServer, BuildType.DEBUG));
                adapter.notifyItemInserted(servers.size() - 1);
                prefs.edit().putString("K.CUSTOM.URLS", JSON.toJSONString(urlSet)).apply();
            } else {
                ToastUtils.showBottomCustomToast("已存在");
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            showAddServerDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);

        if (DensityUtil.isImmersive(this)) {
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        findViewById(R.id.btn_add).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.server_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_recycleview_divider));

        prefs = getSharedPreferences("Shared_customServer", MODE_PRIVATE);

        // Both collections are reset so the list is rebuilt only from the current config and
        // preferences.
        servers.clear();
        urlSet.clear();


        ServerEntry releaseEntry = new ServerEntry(ApiConfig.getDefaultUrl(), BuildType.RELEASE);
        String currentUrl = ApiConfig.getServerUrl(false, false);/* 当前正在使用的URL */
        if (!TextUtils.isEmpty(releaseEntry.url) && !TextUtils.isEmpty(currentUrl)) {
            Uri p1 = Uri.parse(releaseEntry.url);
            Uri p2 = Uri.parse(currentUrl);
            releaseEntry.selected = TextUtils.equals(p1.getHost(), p2.getHost());
        }
        // The release entry is added even if its URL is empty, so the list is never empty.
        servers.add(releaseEntry);
        urlSet.add(releaseEntry.url);

        if (ApiConfig.debugUrls != null && ApiConfig.debugUrls.length > 0) {
            for (int i = 0, n = ApiConfig.debugUrls.length; i < n; i++) {
                // Fixed debug URLs that are blank or equal to one already listed are skipped.
                if (TextUtils.isEmpty(ApiConfig.debugUrls[i]) || urlSet.contains(ApiConfig.debugUrls[i]))
                    continue;
                ServerEntry entry = new ServerEntry(ApiConfig.debugUrls[i], BuildType.DEBUG);
                if (!TextUtils.isEmpty(entry.url) && !TextUtils.isEmpty(currentUrl)) {
                    Uri p1 = Uri.parse(entry.url);
                    Uri p2 = Uri.parse(currentUrl);
                    entry.selected = TextUtils.equals(p1.getHost(), p2.getHost());
                }
                servers.add(entry);/* 此处添加的是规定的 debugUrls */
                urlSet.add(ApiConfig.debugUrls[i]);
            }
        }

        // Saved URLs come last. A blank entry, or one already listed as a release or fixed debug
        // URL, is skipped.
        String json = prefs.getString("K.CUSTOM.URLS", "");
        if (!TextUtils.isEmpty(json)) {
            List<String> temp = JSON.parseArray(json, String.class);
            if (temp != null && temp.size() > 0) {
                for (String url : temp) {
                    if (!TextUtils.isEmpty(url) && !urlSet.contains(url)) {
                        ServerEntry entry = new ServerEntry(url, BuildType.DEBUG);
                        if (!TextUtils.isEmpty(entry.url) && !TextUtils.isEmpty(currentUrl)) {
                            Uri p1 = Uri.parse(entry.url);
                            Uri p2 = Uri.parse(currentUrl);
                            entry.selected = TextUtils.equals(p1.getHost(), p2.getHost());
                        }
                        urlSet.add(url);
                        servers.add(entry);
                    }
                }
            }
        }

        adapter = new ServerAdapter();
        recyclerView.setAdapter(adapter);
    }

    private static void dismissServerDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * One list row. env decides whether choosing it also stores its URL, and selected drives the
     * row's check mark.
     */
    static class ServerEntry {
        String url;
        final BuildType env;
        public boolean selected = false;

        public ServerEntry(String url, BuildType env) {
            this.url = url;
            this.env = env;
        }
    }


    class ServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Effective URL when the adapter was built, updated after each change; selectServer
         * compares against it to decide whether the heavier reload steps must run.
         */
        private String lastUrl = "";

        public ServerAdapter() {
            lastUrl = ApiConfig.getCurrentUrl();
        }

        class ServerViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            AppCompatCheckedTextView checkView;

            public ServerViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.item);
                checkView = view.findViewById(R.id.item_env_select);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ServerManagerActivity.this)
                    .inflate(R.layout.listitem_server_check, parent, false);
            return new ServerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ServerViewHolder viewHolder = (ServerViewHolder) holder;
            ServerEntry server = servers.get(position);
            viewHolder.title.setText(server.url);
            viewHolder.checkView.setChecked(server.selected);
            // The bound position is captured in the click lambda, and the entry itself in the
            // long-press lambda.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
            viewHolder.itemView.setOnLongClickListener(v -> copyUrl(server, v));
        }

        private void onItemClick(int position, View v) {
            selectServer(position);
        }

        /**
         * Only debug entries store their URL and set ApiConfig.currentUrl, while a release entry
         * just switches the build type and saved environment. Cached API and log domains are
         * cleared, and style and script update times are reset to 0, on every tap, even when the
         * URL does not change.
         */
        private void selectServer(int position) {
            ServerEntry selectedEntry = servers.get(position);
            if (selectedEntry.env == BuildType.DEBUG) {
                SharedSettings.setCustomModeUrl(ServerManagerActivity.this, selectedEntry.url);// 保存url
                ApiConfig.currentUrl = selectedEntry.url;
            }

            App.buildType = selectedEntry.env;//设置环境
            SharedSettings.setEnvMode(ServerManagerActivity.this, selectedEntry.env);

            SharedSettings.setApiDomain(null);
            SharedSettings.setWsappApiDomainPref(null);
            SharedSettings.setApiLogDomain(null);
            SharedSettings.setWsappLogDomain(null);
            SharedSettings.setCnGuideDetailStyleUpdateTime(0L);
            SharedSettings.setCnGuideDetailJsUpdateTime(0L);
            SharedSettings.setDealDetailStyleUpdateTime(0L);


            int i = 0;
            // Exactly one row, the tapped one, ends up selected, unlike the host match at startup,
            // which can check several.
            for (ServerEntry entry : servers) {
                entry.selected = i == position;
                i++;
            }
            // The broadcast is ordered, limited to this package and needs the named permission to
            // receive. lastUrl is updated before push refresh and the download, so tapping the
            // same server again skips this block.
            if (!lastUrl.equals(ApiConfig.getCurrentUrl())) {
                Intent intent = new Intent();
                intent.setAction("belvonor.urlchanged");
                intent.addCategory(getPackageName());
                intent.setPackage(getPackageName());
                sendOrderedBroadcast(intent, "belvonor.permission.NOTIFY_URLDATACHANGED");

                //重新创建文件夹
                FileCache.initDirs();
                lastUrl = ApiConfig.getCurrentUrl();

                // 域名变更，刷新推送注册
                refreshPush();

                FileDownloader.getInstance().download(ApiConfig.getDownloadUrl(),
                        EditorAssets.dealStylePath(),
                        ServerManagerActivity.ServerAdapter::onRefreshFinished);
            }
            // A full rebind is needed because the check mark can move to any row.
            notifyDataSetChanged();
        }

        /**
         * Static, so the download callback holds no reference to the activity. The update time is
         * recorded only when the download reports success.
         */
        private static void onRefreshFinished(Boolean isRefreshed) throws Throwable {
            if (isRefreshed) {
                // 下载成功,记录更新时间
                SharedSettings.setDealDetailStyleUpdateTime(System.currentTimeMillis());
            }
        }

        private boolean copyUrl(ServerEntry server, View v) {
            ClipboardUtil.copyText(ServerManagerActivity.this, server.url, "复制成功\n" + server.url);
            // Returns true, so the long press is consumed and the click handler does not switch
            // the server.
            return true;
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }
    }
}
