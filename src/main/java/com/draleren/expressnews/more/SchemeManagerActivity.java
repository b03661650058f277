/*
 * Lists deep-link schemes and opens them through ForwardUtils. The list combines the built-in
 * schemeDatas with user-added entries that are saved as a JSON string array in SharedPreferences.
 * Tapping an entry that contains "?" and ends with "=" first asks for a value to append; any other
 * entry is forwarded as is. Long-pressing an entry copies it to the clipboard. mDatas feeds the
 * adapter, mCustomDatas holds only the user-added entries and is what gets saved, and
 * mFilterLinkedHashSet rejects duplicates across both lists.
 */
package com.draleren.expressnews.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.ItemDivider;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Scheme管理
 */
public class SchemeManagerActivity extends BaseSimpleActivity implements View.OnClickListener {

    RecyclerView mRecyclerView;
    SchemeAdapter mAdapter;
    /**
     * Every displayed entry in display order, built-ins first and custom entries after them; the
     * adapter reads it directly, so any change needs a matching notify call.
     */
    ArrayList<String> mDatas = new ArrayList<String>();
    /**
     * Only user-added entries; the whole list is serialized on each add, so it alone decides what
     * KEY_CUSTOM_SCHEME holds.
     */
    ArrayList<String> mCustomDatas = new ArrayList<String>();
    /**
     * Holds every string in mDatas for duplicate checks; matching is exact, so "a" and "a " count
     * as different entries.
     */
    LinkedHashSet<String> mFilterLinkedHashSet = new LinkedHashSet<String>();
    SharedPreferences sp;
    private static final String SP_FILE_NAME = "SchemeCache";
    private static final String KEY_CUSTOM_SCHEME = "K.CUSTOM.SCHEME";
    /**
     * Built-in entries; those that contain "?" and end with "=" open the parameter dialog when
     * tapped.
     */
    String [] schemeDatas = new String[]{
            "belvonor://local/main",
            "belvonor://local/show?id=",
            "belvonor://deal/show?id=",

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);

        findViewById(R.id.btn_add).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_title)).setText("Scheme调试管理");
        mRecyclerView = (RecyclerView)findViewById(R.id.server_recyclerview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_recycleview_divider));

        // Private preferences file that stores the custom list.
        sp = getSharedPreferences(SP_FILE_NAME, MODE_PRIVATE);
        // Must run before the cache merge below, because initDatas clears all three collections.
        initDatas();

        // The empty default skips parsing when nothing has been saved yet.
        String cacheUrlJsonArray = sp.getString(KEY_CUSTOM_SCHEME, "");
        if( !TextUtils.isEmpty(cacheUrlJsonArray)){
            // An empty or null parse result adds nothing.
            List<String> aList = JSON.parseArray(cacheUrlJsonArray, String.class);
            if(aList != null && aList.size() > 0){
                for(String aUrl : aList){
                    // A cached entry equal to a built-in one is kept out of mCustomDatas, so the
                    // next save drops it from the stored JSON.
                    if(!TextUtils.isEmpty(aUrl)
                            && !mFilterLinkedHashSet.contains(aUrl)){
                        mFilterLinkedHashSet.add(aUrl);
                        mDatas.add(aUrl);
                        mCustomDatas.add(aUrl);
                    }
                }
            }
        }

        // Created after both lists are filled, so the first layout shows every entry.
        mAdapter = new SchemeAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Clears all three collections, then appends built-ins that are non-empty and not already
     * seen; custom entries are merged afterwards by onCreate.
     */
    void initDatas(){
        mDatas.clear();
        mCustomDatas.clear();
        mFilterLinkedHashSet.clear();

        if (schemeDatas != null) {
            for (String item: schemeDatas){
                if(!TextUtils.isEmpty(item)
                        && !mFilterLinkedHashSet.contains(item)){
                    mFilterLinkedHashSet.add(item);
                    mDatas.add(item);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only btn_add registers this listener.
        switch (v.getId()) {
            case R.id.btn_add:
                addDialog();
                break;
            default:
                break;
        }
    }

    private void addDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加新的Scheme");

        // Single-line field whose text becomes the new scheme; unlike the parameter dialog, the
        // text is not trimmed.
        final EditText input = new EditText(this);
        input.setSingleLine();

        builder.setView(input);

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputText = input.getText().toString();
                // Empty input adds nothing.
                if(!TextUtils.isEmpty(inputText)){
                    // A duplicate shows a toast instead of being added.
                    if( !mFilterLinkedHashSet.contains(inputText) ) {
                        mFilterLinkedHashSet.add(inputText);
                        mDatas.add(inputText);

                        mCustomDatas.add(inputText);

                        // The new entry is always appended, so only the last position needs a
                        // refresh.
                        mAdapter.notifyItemInserted(mDatas.size() - 1);

                        // Rewrites the whole custom list as a JSON array; commit writes
                        // synchronously.
                        sp.edit().putString(KEY_CUSTOM_SCHEME, JSON.toJSONString(mCustomDatas)).commit();
                    }else{
                        Toast.makeText(getApplicationContext(),"已存在", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // Gives the field focus before toggling the soft keyboard, so the typed text goes into it.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void addSchemeParameDialog(final String aScheme){
        if(TextUtils.isEmpty(aScheme)){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加参数");

        final EditText input = new EditText(this);
        input.setSingleLine();

        builder.setView(input);

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputText = input.getText().toString();
                // The input is trimmed, so whitespace-only text shows a toast and forwards
                // nothing.
                if(!TextUtils.isEmpty(inputText.trim())){
                    SchemeUtil aSchemeUtil = new SchemeUtil();
                    aSchemeUtil.scheme = aScheme + inputText.trim();
                    ForwardUtils.forwardByScheme(SchemeManagerActivity.this, aSchemeUtil);
                }else{
                    Toast.makeText(getApplicationContext(), "未添加参数", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Binds mDatas directly; callers must notify it after changing that list.
     */
    class SchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public SchemeAdapter(){}
        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder)holder;
            // Final so the click and long-click listeners capture this row's string at bind time.
            final String aScheme = mDatas.get(position);
            myHolder.tv.setText(aScheme);

            myHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if( aScheme.endsWith("=") && aScheme.indexOf("?") >= 0){
                            addSchemeParameDialog(aScheme);
                        }else {
                            SchemeUtil aSchemeUtil = new SchemeUtil();
                            aSchemeUtil.scheme = aScheme;
                            ForwardUtils.forwardByScheme(SchemeManagerActivity.this, aSchemeUtil);
                        }
                    }catch (Exception e){
                        // Any exception from building or forwarding the scheme is reported as a
                        // toast instead of propagating.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"scheme 不合法", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            myHolder.tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Chooses the clipboard class by SDK level; both branches copy the same plain
                    // text.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager cmb = (android.content.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText(aScheme);
                    }else{
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText(aScheme);
                    }
                    Toast.makeText(getApplicationContext(),"复制成功\n" + aScheme, Toast.LENGTH_SHORT).show();

                    // Returning true consumes the long press so no click follows.
                    return true;
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false leaves attaching the view to the RecyclerView.
            View v = LayoutInflater.from(SchemeManagerActivity.this).inflate(R.layout.listitem_server, parent, false);
            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }

        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView tv;
            ImageView selectedTip;

            public MyViewHolder(View view){
                super(view);
                // tv shows the scheme string and receives both listeners set in onBindViewHolder.
                tv = (TextView) view.findViewById(R.id.item);
                selectedTip = (ImageView)view.findViewById(R.id.item_env_select);
            }
        }
    }
}
