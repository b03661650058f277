/*
 * Lets the user choose which server base URL the app uses and add more URLs. onCreate builds
 * mDatas from the release entry, then the preset custom group, then URLs saved in preferences,
 * using mUrlLinkedHashSet to drop blanks and duplicates, and marks the row that matches
 * UrlDef.getBelvonorUrl. Tapping a row in ServerAdapter stores its mode and custom URL. When the
 * effective URL has changed, the tap broadcasts the change, resets directories, and may retry a
 * cached login. The login reply comes back through onProtocalSuccess and parserMessage. addDialog
 * appends a row and rewrites the saved set.
 */
package com.draleren.expressnews.more;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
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

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.ItemDivider;
import com.mb.library.utils.aes.AESHelper;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 服务器地址切换
 */
public class ServerManagerActivity extends BaseSimpleActivity implements View.OnClickListener {
    /**
     * Holds the user-added server list under KEY_CUSTOM_URLS; it is opened in onCreate, so it is
     * null before then.
     */
    SharedPreferences sp;

    /**
     * Action of the ordered broadcast sent when a row tap changes the effective server URL;
     * receivers match on this name.
     */
    public final static String BROADCAST_URL_CHANGED = "belvonor.urlchanged";
    private final static String KEY_CUSTOM_URLS = "K.CUSTOM.URLS";

    /**
     * One list row: the URL shown, whether it is the selected row, and the environment mode
     * applied when it is tapped. Only the first row built in onCreate uses RELEASE; every other
     * row uses CUSTOM_URL.
     */
    class ServerItem {
        String server = "";
        public boolean isSelected = false;
        UrlDef.AppEnvMode mode;

        public ServerItem(String server, UrlDef.AppEnvMode mode) {
            this.server = server;
            this.mode = mode;
        }
    }

    RecyclerView mRecyclerView;
    ServerAdapter mAdapter;
    ArrayList<ServerItem> mDatas = new ArrayList<>();
    /**
     * Every URL already in mDatas, in insertion order. It is the duplicate check for all three
     * sources in onCreate and for addDialog, and its JSON form is what gets saved.
     */
    LinkedHashSet<String> mUrlLinkedHashSet = new LinkedHashSet<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);

        findViewById(R.id.btn_add).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.server_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_recycleview_divider));

        sp = getSharedPreferences("Shared_customServer", Context.MODE_PRIVATE);

        // Both collections are rebuilt together, so every URL in mDatas is also in the set and the
        // contains checks below stay correct.
        mDatas.clear();
        // The release row goes in first, so it keeps RELEASE mode even when the same URL later
        // appears in the saved list.
        mDatas.add(new ServerItem("http://api.app.example", UrlDef.AppEnvMode.RELEASE));
        mUrlLinkedHashSet.clear();
        mUrlLinkedHashSet.add("http://api.app.example");

        if (UrlDef.DM_URL_CUSTOM_GROUP != null && UrlDef.DM_URL_CUSTOM_GROUP.length > 0) {
            int count = UrlDef.DM_URL_CUSTOM_GROUP.length;
            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(UrlDef.DM_URL_CUSTOM_GROUP[i]) && !mUrlLinkedHashSet.contains(UrlDef.DM_URL_CUSTOM_GROUP[i])) {
                    mDatas.add(new ServerItem(UrlDef.DM_URL_CUSTOM_GROUP[i], UrlDef.AppEnvMode.CUSTOM_URL));
                    mUrlLinkedHashSet.add(UrlDef.DM_URL_CUSTOM_GROUP[i]);
                }
            }

        }

        // The saved JSON is the whole set, including the release and preset URLs, so those come
        // back here as duplicates and are skipped; only user-added URLs become new rows. An empty
        // string means nothing has been saved yet.
        String cacheUrlJsonArray = sp.getString(KEY_CUSTOM_URLS, "");
        if (!TextUtils.isEmpty(cacheUrlJsonArray)) {
            List<String> aList = JSON.parseArray(cacheUrlJsonArray, String.class);
            if (aList != null && aList.size() > 0) {
                for (String aUrl : aList) {
                    if (!TextUtils.isEmpty(aUrl) && !mUrlLinkedHashSet.contains(aUrl)) {
                        mUrlLinkedHashSet.add(aUrl);
                        mDatas.add(new ServerItem(aUrl, UrlDef.AppEnvMode.CUSTOM_URL));
                    }
                }
            }
        }

        mAdapter = new ServerAdapter();
        mRecyclerView.setAdapter(mAdapter);


        // URLs in mDatas are unique, so at most one row is marked; if the current URL matches
        // none, no row is selected.
        String defaultUrl = UrlDef.getBelvonorUrl();
        for (ServerItem item : mDatas) {
            if (item.server.equals(defaultUrl)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                addDialog();
                break;
        }
    }

    class ServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Effective URL as last seen by this adapter; a tap compares the new effective URL with it
         * to decide whether to broadcast, then updates it.
         */
        private String preUrl = "";

        public ServerAdapter() {
            preUrl = UrlDef.getBelvonorUrl();
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            final ServerItem serverItem = mDatas.get(position);
            myHolder.tv.setText(serverItem.server);


            if (serverItem.isSelected) {
                myHolder.selectedTip.setSelected(true);
            } else {
                myHolder.selectedTip.setSelected(false);
            }

            myHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only custom rows store their URL, because the active URL for that mode is
                    // read from BELVONOR_URL_BY_CUSTOM; other modes carry no URL of their own.
                    if (serverItem.mode == UrlDef.AppEnvMode.CUSTOM_URL) {
                        SetUtils.saveAppCustomModeUrl(ServerManagerActivity.this, serverItem.server);
                        UrlDef.BELVONOR_URL_BY_CUSTOM = serverItem.server;
                    }

                    // The mode must be set before getBelvonorUrl is compared below, because that
                    // comparison depends on App.ENV_MODE and the custom URL just stored.
                    App.ENV_MODE = serverItem.mode;
                    SetUtils.saveAppEnvMode(ServerManagerActivity.this, App.ENV_MODE);


                    // Selection follows the tapped position, not URL equality, so the tapped row
                    // shows as chosen whether or not the effective URL changed.
                    int index = 0;
                    for (ServerItem item : mDatas) {
                        if (index == position) {
                            item.isSelected = true;
                        } else {
                            item.isSelected = false;
                        }
                        index++;
                    }


                    // Only a real change of effective URL broadcasts and resets directories;
                    // tapping the already active row does neither. The broadcast is limited to
                    // this package and to receivers holding the named permission.
                    if (!preUrl.equals(UrlDef.getBelvonorUrl())) {
                        Intent urlChanged = new Intent();
                        urlChanged.setAction(BROADCAST_URL_CHANGED);
                        urlChanged.addCategory(getPackageName());
                        urlChanged.setPackage(getPackageName());
                        sendOrderedBroadcast(urlChanged, "belvonor.permission.NOTIFY_URLDATACHANGED");

                        FileUtil.reSetDir();
                        // Updating here makes a later tap on the same row count as no change.
                        preUrl = UrlDef.getBelvonorUrl();
                    }

                    //如果用户在切换APP环境前登陆过，自动以新环境重新登陆
                    try {
                        // Auto login is tried only when no user is logged in and the login-first
                        // flag is unset; parserMessage sets that flag after a successful login, so
                        // later taps skip this block.
                        if (!UserHelp.isLogin(ServerManagerActivity.this) && !SetUtils.getAppLoginFirst(ServerManagerActivity.this)) {
                            APIUser.APIUserLoginCommand mLoginComm = getCateAndScenceFromCache();
                            if (mLoginComm != null) {
                                if (mLoginComm != null) {
                                    // At this point preUrl holds the effective URL. The second
                                    // dot-separated label of its host is compared with the cached
                                    // login's mode. For example, a three-label host whose middle
                                    // label is it3 gives p = it3, which matches a mode of it3 or
                                    // it3ca. A host with a single label gives an empty p.
                                    Uri aUrl = Uri.parse(preUrl);
                                    String[] path = aUrl.getHost().split("\\.");
                                    String p = "";
                                    if (path.length > 1) {
                                        p = path[1];
                                    }
                                    if (p.equals(mLoginComm.getMode())
                                            || (p.equals("it3") && mLoginComm.getMode().equals("it3ca"))
                                            || (p.equals("it3ca") && mLoginComm.getMode().equals("it3"))
                                    ) {
                                        requestLogin(mLoginComm);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure here, such as a URL without a host, ends the login attempt,
                        // and the list is still refreshed below.
                        e.printStackTrace();
                    }

                    // A full rebind is needed because the previously selected row must lose its
                    // mark too.
                    notifyDataSetChanged();
                }
            });

            myHolder.tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Below Honeycomb only the older text clipboard class exists, so each branch
                    // casts the same service to the class its platform provides.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(serverItem.server);
                    } else {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(serverItem.server);
                    }
                    Toast.makeText(getApplicationContext(), "复制成功" + "\n" + serverItem.server, Toast.LENGTH_SHORT).show();

                    // Returning true consumes the long click, so the click does not fire after
                    // the copy.
                    return true;
                }
            });


        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ServerManagerActivity.this).inflate(R.layout.listitem_server, parent, false);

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


    private BeanUser.BeanUserInfoWithToken mLoginResponse;


    /**
     * Reads the cached login request used for the automatic retry. The cache path depends on the
     * app package name: one package reads the DIR_DM cache, one has no cache and returns null, and
     * any other reads the DIR_CA cache. The bytes are decrypted with AESHelper and parsed as JSON;
     * empty content or any failure leaves null.
     */
    private APIUser.APIUserLoginCommand getCateAndScenceFromCache() {
        APIUser.APIUserLoginCommand mLoginComm = null;
        String filePath = "";

        try {
            if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))) {
                filePath = FileUtil.DIR_DM_USERINFO_CACHE + APIUser.USER;
            } else if ("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))) {
                // no cached login for this package
            } else {
                filePath = FileUtil.DIR_CA_USERINFO_CACHE + APIUser.USER;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // No path means no cache to read, so the file is not touched.
        if (TextUtils.isEmpty(filePath)) return mLoginComm;
        byte[] datas = FileUtil.getFileContent(filePath);
        try {
            if (datas.length > 0)
                mLoginComm = JSON.parseObject(AESHelper.AESDncode(datas), APIUser.APIUserLoginCommand.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mLoginComm;
    }

    /**
     * Sends the login with this activity as the listener; the reply arrives in onProtocalSuccess.
     */
    private void requestLogin(APIUser.APIUserLoginCommand mLoginComm) {
        APIUser api = new APIUser(this);
        api.login(mLoginComm, this, null);
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        // Only a login reply is handled. It is stored in mLoginResponse, and message 4 is posted
        // through mHandler so that parserMessage does the follow-up work.
        if (obj instanceof BeanUser.BeanUserInfoWithToken) {
            mLoginResponse = (BeanUser.BeanUserInfoWithToken) obj;
            mHandler.sendEmptyMessage(4);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case 4:
                if (mLoginResponse != null) {
                    if (mLoginResponse.isSuccess()) {
                        // Setting the login-first flag stops the row-tap handler from trying an
                        // automatic login again.
                        SetUtils.setAppLoginFirst(ServerManagerActivity.this, true);
                        mLoginResponse.saveTokenIfValid(this);
                        UserHelp.cacheUserInfo(mLoginResponse.getResponseData().getUserInfo(), this);
                        // Other screens learn of the new login through these permission-guarded
                        // broadcasts; a failed reply sends logincancel instead.
                        sendBroadcast(new Intent("loginstatechange"), "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                        //发送登录成功的通知
                        sendBroadcast(new Intent("loginok"), "au.com.belvonor.android.permission.PRIVATE_PERMISSION");

                        setResult(RESULT_OK);
                        overridePendingTransition(0, R.anim.slide_out_to_bottom);
                    } else {
                        sendBroadcast(new Intent("logincancel"), "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                    }
                }
                break;
        }
    }


    /**
     * The last dialog built by addDialog; each call replaces it.
     */
    AlertDialog dialog;


    /**
     * Added URLs take the CUSTOM_URL mode, the same as preset and reloaded URLs.
     */
    public void addDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加服务器地址");
        final EditText input = new EditText(this);
        input.setSingleLine();
        builder.setView(input);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        String inputText = input.getText().toString();
                        if (!TextUtils.isEmpty(inputText)) {

                            // The whole set is saved, not only the new URL, so onCreate can
                            // rebuild the list in the same order. commit writes synchronously
                            // before the dialog closes.
                            if (!mUrlLinkedHashSet.contains(inputText)) {
                                mUrlLinkedHashSet.add(inputText);
                                mDatas.add(new ServerItem(inputText, UrlDef.AppEnvMode.CUSTOM_URL));
                                // Only the appended row is announced, so existing rows keep their
                                // bound state.
                                mAdapter.notifyItemInserted(mDatas.size() - 1);
                                sp.edit().putString(KEY_CUSTOM_URLS, JSON.toJSONString(mUrlLinkedHashSet)).commit();
                            } else {
                                Toast.makeText(getApplicationContext(), "已存在", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }
                });
        builder.setNeutralButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();

        // Focus and keyboard calls come after show, so the field is in a visible window when it
        // asks for input.
        dialog.show();
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
