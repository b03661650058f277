/*
 * Lists deep-link schemes for debugging and opens one through DeepLinkRouter when it is tapped.
 * The list holds a fixed preset array plus schemes the user adds, and the added ones are saved as
 * a JSON array in shared preferences. Three collections work together: schemes is the adapter's
 * data in display order, uniqueSchemes blocks duplicates, and customSchemes holds only what gets
 * saved. A scheme ending in "=" that also has a query asks for a parameter value before routing,
 * and a long press copies the scheme.
 */
package com.draleren.expressnews.more.debug;

import app.toast.ToastUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ItemDivider;

import app.ad.model.AdScheme;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.util2.ClipboardUtil;
import display.DensityUtil;

import app.router.DeepLinkRouter;

public class SchemeManagerActivity extends SlideBackAppCompatActivity {
    private RecyclerView recyclerView;
    private SchemeAdapter adapter;
    /**
     * Adapter data in display order: presets, then restored custom schemes, then schemes added
     * during this session.
     */
    private final ArrayList<String> schemes = new ArrayList<>();

    /**
     * Only user-added schemes; this whole list is what gets written to preferences, so presets are
     * never saved.
     */
    private final ArrayList<String> customSchemes = new ArrayList<>();
    /**
     * Exact-string duplicate check across presets and custom schemes, kept in step with schemes.
     */
    private final LinkedHashSet<String> uniqueSchemes = new LinkedHashSet<>();
    private SharedPreferences prefs;
    /**
     * Entries ending in "=" after a query, such as the ones ending "?id=", make a tap prompt for a
     * value instead of routing at once.
     */
    private final String[] presetSchemes = new String[]{
            "dealmoonaustralia://deal/show?id=",
            "dealmoonaustralia://pribenex/post/show?id=",
            "belvonor://mall/order?id=",
            "dealmoonaustralia://hotcomments/show",
            "dealmoonaustralia://haitao/home",
            "dealmoonaustralia://local/main",
            "belvonor://local/show?id=",
            "belvonor://web/open?url=",
            "belvonor://web/open?url=https://m.test.example/cn/demo/jsbridge",
            "belvonor://internalweb/open?url=",
            "belvonor://guide/show?id="
    };


    /**
     * The confirm action sits in the negative-button slot and cancel in the neutral slot. Focus is
     * requested and the keyboard forced open after show() so the user can type straight away.
     */
    private void showAddSchemeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("添加新的Scheme");

        final EditText input = new EditText(this);
        input.setSingleLine();
        builder.setView(input);
        builder.setNegativeButton("确定", (dialog, which) -> saveCustomScheme(input, dialog, which));
        builder.setNeutralButton("取消", SchemeManagerActivity::dismissSchemeDialog);

        builder.create().show();
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * A blank scheme opens no dialog. The scheme is captured by the confirm lambda, which appends
     * the typed parameter to it.
     */
    private void showAddParamDialog(String scheme) {
        if (TextUtils.isEmpty(scheme)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("添加参数");

        final EditText input = new EditText(this);
        input.setSingleLine();
        builder.setView(input);
        builder.setNegativeButton("确定", (dialog, which) -> openSchemeWithParam(input, scheme, dialog, which));
        builder.setNeutralButton("取消", SchemeManagerActivity::dismissParamDialog);

        builder.create().show();
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Clears all three collections and reloads only the presets, skipping blanks and repeats;
     * custom schemes must be merged in afterwards, as onCreate does.
     */
    private void loadSchemes() {
        schemes.clear();

        customSchemes.clear();
        uniqueSchemes.clear();
        if (presetSchemes != null) {
            for (String scheme : presetSchemes) {
                if (!TextUtils.isEmpty(scheme) && !uniqueSchemes.contains(scheme)) {
                    uniqueSchemes.add(scheme);
                    schemes.add(scheme);
                }
            }
        }
    }

    /**
     * A new, non-empty scheme is added to all three collections, and its row is inserted at the
     * last index. The full customSchemes array is then written as JSON with commit(), which writes
     * synchronously. A duplicate only shows a toast. Empty input adds nothing and skips the
     * explicit dismiss.
     */
    private void saveCustomScheme(EditText input, DialogInterface dialog, int which) {
        String newScheme = input.getText().toString();
        if (!TextUtils.isEmpty(newScheme)) {
            if (!uniqueSchemes.contains(newScheme)) {
                uniqueSchemes.add(newScheme);
                schemes.add(newScheme);
                customSchemes.add(newScheme);
                adapter.notifyItemInserted(schemes.size() - 1);
                String content = JSON.toJSONString(customSchemes);
                prefs.edit().putString("K.CUSTOM.SCHEME", content).commit();
            } else {
                ToastUtils.showBottomCustomToast("已存在");
            }
            dialog.dismiss();
        }
    }

    private void openSchemeWithParam(EditText input, String scheme, DialogInterface dialog, int which) {
        String param = input.getText().toString();
        if (!TextUtils.isEmpty(param.trim())) {
            AdScheme adScheme = new AdScheme();
            if (scheme.endsWith("url=")) {
                adScheme.scheme = scheme + URLEncoder.encode(param.trim());
            } else {
                adScheme.scheme = scheme + param.trim();
            }
            DeepLinkRouter.routeSchemeDefault(SchemeManagerActivity.this, adScheme);
        } else {
            ToastUtils.showBottomCustomToast("未添加参数");
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; other views routed here are ignored.
        if (v.getId() == R.id.btn_add) {
            showAddSchemeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);

        // In immersive mode the title bar grows by the status bar height and is padded down by the
        // same amount, so its contents sit below the status bar.
        if (DensityUtil.isImmersive(this)) {
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        findViewById(R.id.btn_add).setOnClickListener(this);

        TextView title = findViewById(R.id.tv_title);
        title.setText("Scheme调试管理");

        recyclerView = findViewById(R.id.server_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_recycleview_divider));

        prefs = getSharedPreferences("SchemeCache", MODE_PRIVATE);
        // Presets are loaded before the saved list so that a saved scheme equal to a preset is
        // skipped, and it also stays out of customSchemes. It is therefore dropped from
        // preferences the next time the list is saved.
        loadSchemes();
        String json = prefs.getString("K.CUSTOM.SCHEME", "");
        if (!TextUtils.isEmpty(json)) {
            List<String> temp = JSON.parseArray(json, String.class);
            if (temp != null && temp.size() > 0) {
                for (String url : temp) {
                    if (!TextUtils.isEmpty(url) && !uniqueSchemes.contains(url)) {
                        uniqueSchemes.add(url);
                        schemes.add(url);
                        customSchemes.add(url);
                    }
                }
            }
        }

        // The adapter is attached only after the list is complete, so the first layout already
        // shows every scheme.
        adapter = new SchemeAdapter();
        recyclerView.setAdapter(adapter);
    }

    private static void dismissSchemeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissParamDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Reads the activity's schemes list directly, so every change to that list needs a matching
     * notify call.
     */
    class SchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(SchemeManagerActivity.this)
                    .inflate(R.layout.listitem_server_check, parent, false);
            return new SchemeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SchemeViewHolder viewHolder = (SchemeViewHolder) holder;
            final String scheme = schemes.get(position);
            viewHolder.title.setText(scheme);
            // The row layout is the one the server list uses for its selection indicator; here
            // that view gets a transparent background.
            viewHolder.envSelect.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.itemView.setOnClickListener(v -> openScheme(scheme, v));
            viewHolder.itemView.setOnLongClickListener(v -> copyScheme(scheme, v));
        }

        private void openScheme(String scheme, View v) {
            try {
                // A prompt is shown only when the scheme both ends with "=" and contains "?". So a
                // scheme ending "show?id=" asks for a value, while a path-only one routes
                // directly. A routing exception is caught and shown as a toast instead of crashing
                // the screen.
                if (scheme.endsWith("=") && scheme.contains("?")) {
                    showAddParamDialog(scheme);
                } else {
                    AdScheme adScheme = new AdScheme();
                    adScheme.scheme = scheme;
                    DeepLinkRouter.routeSchemeDefault(SchemeManagerActivity.this, adScheme);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showBottomCustomToast("scheme 不合法");
            }
        }


        /**
         * Returning true consumes the long press, so the click listener does not also open the
         * scheme.
         */
        private boolean copyScheme(String scheme, View v) {
            ClipboardUtil.copyText(SchemeManagerActivity.this, scheme, "复制成功\n" + scheme);
            return true;
        }

        @Override
        public int getItemCount() {
            return schemes.size();
        }


        class SchemeViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final View envSelect;

            SchemeViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.item);
                envSelect = itemView.findViewById(R.id.item_env_select);
            }

        }
    }
}
