/*
 * Runs the screen where a post of images with tips, a description, a category, a store and tags is
 * composed, then submitted through APIPribeNex or saved as a local draft. setupView binds the
 * views and calls initdata, which fills mImageList and the fields from the intent's tip image or
 * its PribeNex. onCreate then restores the two share toggles from per-user SharedPreferences and
 * applies a store and tag list from the intent. Picker results arrive in onActivityResult, while
 * the photo and tip editors return through onNewIntent, which appends an image or replaces the one
 * at editPos. Submitting sends getRequestData; onProtocalSuccess broadcasts the result and
 * finishes, and onProtocalError stores a draft through savemoonshow.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.HttpUtil.RequestFile;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.ListSelect.ListSelectStr;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import model.TagInfo;
import store.Store;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import app.message2.LevelUpInfo;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.widget.draglist.DragGridView;
import com.mb.library.utils.file.FileUtil;
import com.mb.library.utils.text.LanguageUtils;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraft;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.post.addtag.ActivityPribeNexAddTag;
import com.draleren.expressnews.pribenex.compose.post.addtag.PribeNexRecentTag;
import com.draleren.expressnews.pribenex.sharepop.PopReplyAlertPribeNex;
import com.draleren.expressnews.pribenex.sharepop.ShareMethod;
import com.draleren.expressnews.pribenex.tipview.TipImage;
import com.draleren.expressnews.push.rule.SelectStoreListActivity;
import com.draleren.expressnews.push.rule.SelectTypeListActivity;
import com.draleren.expressnews.shoppingguide.editarticle.PribenexArticleInfoData;
import com.draleren.expressnews.user.UserHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as the image grid's listener, so taps on an image, its delete control and the
 * add tile arrive in onItemClick, onItemDelete and onAddClick.
 */
public class ActivityPribeNexPost extends PribeNexBaseActivity implements AdapterPribeNexPostImages.OnImageItemClickListener {
    private static final String TAG = ActivityPribeNexPost.class.getSimpleName();
    /**
     * Base name only: onCreate appends the user id, so each user keeps their own share toggles on
     * this device.
     */
    private static String PREF_NAME_SHARE = "belvonor_pribenex_share";//微博微信分享状态
    private static final String SHARE_WEIBO = "belvonor_share_weibo";
    private static final String SHARE_WEIXIN = "belvonor_share_weixin";
    /**
     * Request codes that onActivityResult switches on to tell the category, store and tag pickers
     * apart.
     */
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_STORE = 2;
    /**
     * Carries one TipImage as a string that initdata and handleIntent turn back into an object
     * with TipImage.parseObject.
     */
    public static final String INTENT_TIP_IMAGE = "tip_image";
    public static final String INTENT_CITIES = "actcities";
    public static final String INTENT_PRIBENEX = "pribenex";
    public static final String INTENT_STORE = "actstore";
    /**
     * Broadcast actions sent after a successful submit: one for a new post, one for a post reward,
     * and API_EDITMOONSHOW for an edited post.
     */
    public static final String API_CREATTMOONSHOW = "api_creatmoonshow";
    public static final String API_CREATE_PRIBENEX_REWARD = "api_create_pribenex_reward";
    private static final int REQUEST_EDIT = 4;
    public static final String API_EDITMOONSHOW = "api_editmoonshow";

    /**
     * The adapter is built on this same list instance, so every change here must be followed by
     * notifyDataSetChanged. The list order is the upload order in getRequestData and the draft
     * order in savemoonshow.
     */
    private List<TipImage> mImageList = new ArrayList<>();
    private AdapterPribeNexPostImages mAdapter;
    private DragGridView mGridImageViews;
    private EditText mEditContent;
    /**
     * An empty string means nothing picked yet. The ids go into the request as they are, and they
     * are passed to the pickers only when non-empty.
     */
    private String mCategoryId = "";
    private String mStoreId = "";
    /**
     * Current tags; it is sent with the request, saved as recent tags and passed to the tag picker
     * as JSON under "tag_list".
     */
    private ArrayList<PribeNexTag> mTagList = new ArrayList<>();
    private ArrayList<String> cities = new ArrayList<>();
    private TextView mCategoryTitle;
    private TextView mCategoryHint;
    private TextView mStoreTitle;
    private TextView mStoreHint;
    private TextView mTagTitle;
    private TextView mTagHint;
    private ImageView share_weibo;
    private ImageView share_weixin;
    private boolean share_weiboflag;
    private boolean share_weixinflag;

    private TextView mlefttext;
    private TextView mcentertext;
    private TextView mrighttext;
    private TextView share_to;

    /**
     * Rebuilt from deletePhotos on each getRequestData call.
     */
    private int[] deletePhotoIds;
    public static final int REQUEST_TAG = 3;
    /**
     * Ids of server images (isNeturl) that the user removed; they reach the server only in an edit
     * request.
     */
    List<Integer> deletePhotos = new ArrayList<>();;
    public static int lastindex;
    /**
     * Index of the image opened in the tip editor; handleIntent replaces the image at this index
     * when the editor returns.
     */
    private int editPos;

    /**
     * Per-user share preferences; the editor is kept so each toggle in onClick can commit at once.
     */
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    /**
     * Set to true when any picker is opened, after which onResume stops grabbing focus and
     * toggling the keyboard. Nothing in this class sets it back to false.
     */
    private boolean tagclickflag = false;
    /**
     * The post this screen was opened with, either a server post being edited or a saved draft;
     * null for a fresh post.
     */
    private PribeNex pribeNex;
    InputMethodManager imm;
    /**
     * True when editing a server post: submit calls update instead of create, the request carries
     * the post id and deleted photo ids, and the back menu has no draft option.
     */
    private boolean isedit;
    /**
     * Decides whether the next tip image from onNewIntent replaces the image at editPos (true) or
     * is appended (false).
     */
    private boolean iseditImg;
    private boolean error;
    /**
     * Draft id made on the first draft save of a fresh post, so later saves from this screen
     * overwrite the same draft.
     */
    private String mDraftId = null;
    private Bundle passthroughVar = null;
    private String bcReqSrcKey = null;

    /**
     * Options shown by the back popup; refilled on each showBackHint call.
     */
    ArrayList<ListSelectStr> selectstr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pribenex_activity_post);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent i = getIntent();
        if (i.hasExtra("key_passthrough_data")) {
            passthroughVar = i.getBundleExtra("key_passthrough_data");
        }

        if (i.hasExtra("bc.request.src.key")) {
            bcReqSrcKey = i.getStringExtra("bc.request.src.key");
        }

        // The steps below use share_weibo, mStoreHint and mTagHint, so the views must already be
        // bound here.
        init(0);
        // Mode 0 is Context.MODE_PRIVATE; the file name has the user id at its end.
        sp = getSharedPreferences(PREF_NAME_SHARE + UserHelp.getUserId(this), 0);
        edit = sp.edit();
        share_weiboflag = sp.getBoolean(SHARE_WEIBO, false);
        share_weixinflag = sp.getBoolean(SHARE_WEIXIN, false);
        // The icons have to match the restored flags before the user sees the screen.
        setshareicon();
        String jsonStr = getIntent().getStringExtra("tag_list");
        // A store passed in the intent overrides any store initdata took from the PribeNex.
        Store imStore = (Store) getIntent().getSerializableExtra(INTENT_STORE);
        if (imStore != null) {
            mStoreId = imStore.getId();
            mStoreHint.setText(imStore.getName());
        }
        // Tags passed in the intent replace any tags initdata loaded, so the list is cleared first
        // to avoid duplicates.
        if (!TextUtils.isEmpty(jsonStr)) {
            mTagList.clear();
            mTagHint.setText("");
            gettag(jsonStr);
        }

    }

    @Override
    public void onLeftTitleClick(View v) {
        super.onLeftTitleClick(v);
        finish();
        ActivityPribeNexAddTag.fristin = 1;
    }

    /**
     * Parses a JSON array of PribeNexTag, appends it to mTagList and shows the titles in mTagHint.
     * For titles "a" and "b" the builder holds " a 、 b 、" and the last character is cut, giving "
     * a 、 b ". With no tags, substring(0, -1) throws StringIndexOutOfBoundsException, which the
     * catch swallows, so the hint keeps the text set by the caller.
     */
    public void gettag(String jsonStr){
        StringBuilder sb = new StringBuilder();
        try {
            List<PribeNexTag> list = JSON.parseArray(jsonStr, PribeNexTag.class);
            if (list != null) {
                mTagList.addAll(list);
                for (PribeNexTag tag : list) {
                    sb.append(String.format(" %s ", tag.getTitle()) + "、");
                }
            }
            mTagHint.setText(sb.toString().substring(0,sb.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        KLog.d(TAG, "onNewIntent : " + intent);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent);
        handleIntent(intent);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the title bar, share toggles, image grid and the three picker rows, then loads the
     * starting data with initdata.
     */
    @Override
    protected void setupView() {
        super.setupView();
        mlefttext = ((TextView) this.findViewById(R.id.back_text));
        mcentertext = ((TextView) this.findViewById(R.id.center_text));
        mrighttext = ((TextView) this.findViewById(R.id.right_text));
        share_to = (TextView) findViewById(com.belvonor.android.R.id.share_to);

        mlefttext.setOnClickListener(this);
        mrighttext.setOnClickListener(this);
        share_weibo = (ImageView) findViewById(R.id.share_weibo);
        share_weixin = (ImageView) findViewById(R.id.share_weixin);
        share_weibo.setOnClickListener(this);
        share_weixin.setOnClickListener(this);

        mGridImageViews = (DragGridView) findViewById(R.id.grid_images);
        // The adapter gets mImageList itself, not a copy, which is why later edits only need
        // notifyDataSetChanged.
        mAdapter = new AdapterPribeNexPostImages(this, mImageList);
        mAdapter.setListener(this);
        mGridImageViews.setAdapter(mAdapter);
        mGridImageViews.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Reorders mImageList after a drag so that the upload order matches the grid.
        mGridImageViews.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the dragged item by swapping it step by step, then puts it at its final
                // place. For [A,B,C,D] with from=3 and to=1 the swaps give [A,B,D,C] and then
                // [A,D,B,C], and set(1, D) leaves D at index 1.
                if (from > -1 && to < mImageList.size()) {
                    TipImage temp = mImageList.get(from);
                    //将后面的item依次向前交换
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(mImageList, i, i + 1);
                        }
                    } else if (from > to) {
                        for (int i = from; i > to; i--) {
                            Collections.swap(mImageList, i, i - 1);
                        }
                    }
                    //将from的元素放到最终的位置，这样能够使得普通的item交换错位置的问题得到解决
                    mImageList.set(to, temp);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });



        // The category, store and tag rows are all handled in onClick through their view ids.
        findViewById(R.id.category_layout).setOnClickListener(this);
        findViewById(R.id.store_layout).setOnClickListener(this);
        findViewById(R.id.tag_layout).setOnClickListener(this);

        mEditContent = (EditText) findViewById(R.id.edit_content);

        mCategoryTitle = (TextView) findViewById(R.id.category_title);
        mCategoryHint = (TextView) findViewById(R.id.category_hint);
        mStoreTitle = (TextView) findViewById(R.id.store_title);
        mStoreHint = (TextView) findViewById(R.id.store_hint);
        mTagTitle = (TextView) findViewById(R.id.tag_title);
        mTagHint = (TextView) findViewById(R.id.tag_hint);
        // Must run after the views above are found, because initdata writes to mEditContent,
        // mStoreHint and mTagHint.
        initdata();
    }

    /**
     * Shows the _p icon for a share target that is on and the _d icon for one that is off, the
     * same pairs that onClick toggles between.
     */
    private void setshareicon() {
        if (share_weiboflag) {
            share_weibo.setImageResource(R.drawable.shareweibo_p);
        } else {
            share_weibo.setImageResource(R.drawable.shareweibo_d);
        }
        if (share_weixinflag) {
            share_weixin.setImageResource(R.drawable.shareweixin_p);
        } else {
            share_weixin.setImageResource(R.drawable.shareweixin_d);
        }
    }

    /**
     * Loads the starting content. A non-empty INTENT_TIP_IMAGE adds that single image; otherwise,
     * when a PribeNex is passed, its images, description, store and tags are copied in.
     */
    public void initdata() {
        Intent it = getIntent();
        String s = it.getStringExtra(INTENT_TIP_IMAGE);
        isedit = it.getBooleanExtra("isedit", false);
        pribeNex = (PribeNex) it.getSerializableExtra(INTENT_PRIBENEX);
        KLog.d(TAG, "s : " + s);
        if (!TextUtils.isEmpty(s)) {
            TipImage tp = TipImage.parseObject(s);
            KLog.d(TAG, "TipImage : " + tp.toString());
            mImageList.add(tp);
        } else if (pribeNex!=null) {
                // Each stored image becomes a TipImage with its URL as the path and its tip points
                // turned into tips. Only when editing is an image marked as a network image with
                // its server id: getRequestData then skips uploading it, and deleting it records
                // the id.
                for (int i = 0; i < pribeNex.getImages().size(); i++) {
                    TipImage tip = new TipImage();
                    tip.setImagePath(pribeNex.getImages().get(i).getUrl());
                    tip.setTipInfoList(toTips(pribeNex.getImages().get(i).getTips()));
                    if (isedit) {
                        tip.setNeturl(true);
                        tip.setId(pribeNex.getImages().get(i).getId());
                    }
                    mImageList.add(tip);
                }
            // Failures while copying the description, store and tags are only printed, so any
            // fields filled before the failure stay filled.
            try {
                if (!TextUtils.isEmpty(pribeNex.getDescription())) {
                    mEditContent.setText(pribeNex.getDescription());
                }
                if (pribeNex.getStore() != null) {
                    mStoreHint.setText(pribeNex.getStore().getName());
                    mStoreId = pribeNex.getStore().getId();
                }
                if (pribeNex.getTags() != null) {
                    mTagList.clear();
                    // Only the title of each TagInfo is carried into the PribeNexTag.
                    for (TagInfo t : pribeNex.getTags()) mTagList.add(new PribeNexTag(t.getTitle()));
                    mTagHint.setText("");
                    StringBuilder sb = new StringBuilder();
                    for (PribeNexTag tag : mTagList) {
                        sb.append(String.format(" %s ", tag.getTitle()) + "、");
                    }
                    // The same joining as in gettag: " %s 、" per title, with the last separator
                    // cut off.
                    mTagHint.setText(sb.toString().substring(0,sb.length() - 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!tagclickflag){
            mEditContent.requestFocus();
            mEditContent.setFocusableInTouchMode(true);
            mEditContent.setFocusable(true);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the category picker in mode 2 and passes the current id when one is set, so
            // the picker can mark it; the choice comes back under REQUEST_CATEGORY.
            case R.id.category_layout:
                tagclickflag = true;
                Intent aIntentc = new Intent(this, SelectTypeListActivity.class);
                if(!TextUtils.isEmpty(mCategoryId)) {
                    aIntentc.putExtra("type_id",mCategoryId);
                }
                aIntentc.putExtra("mode", 2);
                startActivityForResult(aIntentc, REQUEST_CATEGORY);
                break;
            // Same pattern as the category row, with "store_id" and REQUEST_STORE.
            case R.id.store_layout:
                tagclickflag = true;
                Intent aIntents = new Intent(this, SelectStoreListActivity.class);
                if(!TextUtils.isEmpty(mStoreId)) {
                    aIntents.putExtra("store_id",mStoreId);
                }
                aIntents.putExtra("mode", 2);
                startActivityForResult(aIntents, REQUEST_STORE);
                break;
            // Sends the current tags as JSON under "tag_list"; the picker returns the whole new
            // list under the same key, and onActivityResult replaces mTagList with it.
            case R.id.tag_layout:
                tagclickflag = true;
                ActivityPribeNexAddTag.fristin = 0;
                Intent aIntent = new Intent(this, ActivityPribeNexAddTag.class);
                String jsonStr = JSON.toJSONString(mTagList);
                aIntent.putExtra("tag_list",jsonStr);
                startActivityForResult(aIntent, REQUEST_TAG);


                break;
            // The cancel text opens the save, discard or cancel popup instead of finishing right
            // away.
            case R.id.back_text:
                showBackHint(v);
                break;
            case R.id.right_text:
                onRightTitleClick(v);
                break;
            // Flips the toggle, swaps the icon and commits at once, so the choice holds the next
            // time this user opens the screen.
            case R.id.share_weibo:
                if (share_weiboflag) {
                    share_weiboflag = false;
                    share_weibo.setImageResource(R.drawable.shareweibo_d);
                } else {
                    share_weibo.setImageResource(R.drawable.shareweibo_p);
                    share_weiboflag = true;
                }
                edit.putBoolean(SHARE_WEIBO, share_weiboflag);
                edit.commit();
                break;
            case R.id.share_weixin:
                if (share_weixinflag) {
                    share_weixinflag = false;
                    share_weixin.setImageResource(R.drawable.shareweixin_d);
                } else {
                    share_weixinflag = true;
                    share_weixin.setImageResource(R.drawable.shareweixin_p);
                }
                edit.putBoolean(SHARE_WEIXIN, share_weixinflag);
                edit.commit();
                break;
            default:
                super.onClick(v);
                break;

        }

    }

    @Override
    public void onItemDelete(final TipImage image, final int pos) {


        if (pos < mImageList.size()) {
            new AlertDialog.Builder(this)
                    .setTitle(getStringByLan(R.string.pribenex_hint_addtip_want_delete_photo, R.string.pribenex_hint_addtip_want_delete_photo_en))
                    .setPositiveButton(getCancelByLan(), null)
                    .setNegativeButton(getOKByLan(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // Network images also have their id recorded so the edit request can
                            // ask the server to delete them; local images are only dropped from
                            // the list.
                            if (mImageList.get(pos).isNeturl()) {
                                deletePhotos.add(mImageList.get(pos).getId());
                            }
                            mImageList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                        }
                    }).show();
        }
    }

    @Override
    public void onItemClick(TipImage tip, int pos) {
        iseditImg = true;
        Intent intent = new Intent(this, ActivityPribeNexAddTip.class);
        intent.putExtra("mtip", tip);
        ActivityPribeNexAddTag.fristin = 2;
        editPos = pos;
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    public void onAddClick() {

        iseditImg = false;
        Intent iPhotoWall = new Intent(this, PhotoWallActivity.class);
        iPhotoWall.putExtra("album", "crop");
        ActivityPribeNexAddTag.fristin = 2;
        startActivity(iPhotoWall);
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.d(TAG, "onActivityResult : " + requestCode + ", " + resultCode + ", " + data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CATEGORY:
                    // The picker returns a display name under "name" and the id under "id".
                    mCategoryHint.setText(data.getStringExtra("name"));
                    mCategoryId = data.getStringExtra("id");
                    break;
                case REQUEST_STORE:
                    mStoreHint.setText(data.getStringExtra("name"));
                    mStoreId = data.getStringExtra("id");
                    break;
                // Any RESULT_OK from the tag picker replaces the tags, and an empty or missing
                // "tag_list" leaves none. Here the separator after the last title stays in the
                // hint, e.g. " a 、 b 、".
                case REQUEST_TAG:
                    String jsonStr = data.getStringExtra("tag_list");
                    mTagList.clear();
                    mTagHint.setText("");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        StringBuilder sb = new StringBuilder();
                        try {
                            List<PribeNexTag> list = JSON.parseArray(jsonStr, PribeNexTag.class);
                            if (list != null) {
                                mTagList.addAll(list);
                                for (PribeNexTag tag : list) {
                                    sb.append(String.format(" %s ", tag.getTitle()) + "、");
                                }
                                 }
                            mTagHint.setText(sb.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds the returned tip image, or, after a tap on an existing image, swaps it in at editPos so
     * the grid position stays the same.
     */
    private void handleIntent(Intent it) {

        String s = it.getStringExtra(INTENT_TIP_IMAGE);
        KLog.d(TAG, "s : " + s);
        if (!TextUtils.isEmpty(s)) {
            TipImage tp = TipImage.parseObject(s);
            KLog.d(TAG, "TipImage : " + tp.toString());
            if (!iseditImg) {
                mImageList.add(tp);
            }else{
                mImageList.remove(editPos);
                mImageList.add(editPos, tp);
            }
        }
    }

    /**
     * Builds the create or update request. Editing adds the post id and the ids of deleted server
     * images. Each local image whose file exists is added with its tips as a multipart file named
     * "images[]" of type image/jpeg; images without a path or with a missing file are skipped
     * silently.
     */
    private APIPribeNex.APIPribeNexCreateData getRequestData() {
        APIPribeNex.APIPribeNexCreateData data = new APIPribeNex.APIPribeNexCreateData();
        if (isedit) {
            if (pribeNex != null && pribeNex.getId() != null) {
                data.setId(pribeNex.getId());
            }
            // Copies the Integer list into an int array, the type setDeletePhotoIds takes.
            deletePhotoIds = new int[deletePhotos.size()];
            for (int i = 0; i < deletePhotos.size(); i++) {
                deletePhotoIds[i] = deletePhotos.get(i);
            }
            if (deletePhotoIds != null) {
                data.setDeletePhotoIds(deletePhotoIds);
            }
        }

        // Category, store and tags are sent as they are, including empty ids when nothing was
        // picked.
        String desc = mEditContent.getText().toString();
        data.setDescription(desc);
        data.setCategoryId(mCategoryId);
        data.setStoreId(mStoreId);
        data.setTags(mTagList);

        for (TipImage tip : mImageList) {
            // Network images are already on the server, so they are not uploaded again.
            if (!tip.isNeturl()) {
            String path = tip.getImagePath();
            if (TextUtils.isEmpty(path)) continue;
            File f = new File(path);
            if (!f.exists()) continue;
            PribeNexImage image = new PribeNexImage();
            List<PribeNexTip> infoList = tip.getTipInfoList();
            if (infoList != null) {
                image.getTips().addAll(toTipPoints(infoList));
            }
            RequestFile file = new RequestFile();
            file.setName("images[]");
            file.setFilePath(path);
            file.setFilename(f.getName());
            file.setContentType("image/jpeg");
            data.addImage(image, file);
            }
        }

        return data;
    }

    @SuppressLint("NewApi")
	public void savemoonshow(){
        PribeNex data = new PribeNex();
        String desc = mEditContent.getText().toString();
        data.setDescription(desc);
        Store store = new Store();
        store.setId(mStoreId);
        // The store name is read back from the hint text, so the draft stores whatever the hint
        // currently shows.
        store.setName(mStoreHint.getText().toString());
        data.setStore(store);
        data.setTags(toTagInfos(mTagList));
        ArrayList<PribeNexImage> pribeNexImages = new ArrayList<>();

        for (TipImage tip : mImageList) {
            // Paths that do not exist as local files, such as the URLs of server images, are
            // skipped by the exists check below.
            String path = tip.getImagePath();
            if (TextUtils.isEmpty(path)) continue;
            File f = new File(path);
            if (!f.exists()) continue;
            PribeNexImage image = new PribeNexImage();
            List<PribeNexTip> infoList = tip.getTipInfoList();
            if (infoList != null) {
                image.getTips().addAll(toTipPoints(infoList));
            }
            File file = new File(FileUtil.DIR_POST_DRAFT+"/"+f.getName());
            KLog.i("copy文件---------"+file.getPath());
            // An existing copy with the same name and size is reused instead of being copied again.
            if (file.exists() && file.length() > 0 && file.length() == f.length()){
                image.setUrl(file.getPath());
                pribeNexImages.add(image);
            }else{
                boolean copystate = FileUtil.copyfile(path, file.getPath());
                if (copystate) {
                    image.setUrl(file.getPath());
                    pribeNexImages.add(image);
                }else{
                    Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_LONG).show();
                    return;
                }
                }
            }

        data.setImages(pribeNexImages);
        // The save time goes into publishedTime.
        data.setPublishedTime(System.currentTimeMillis());
        // Reusing the draft id of the loaded draft overwrites that draft. A new draft gets the
        // current time in milliseconds as its id, kept for later saves from this screen.
        if(pribeNex!= null && draftTime(pribeNex)> 0){
            data.setDraftId(pribeNex.getDraftId());
        }else {
            if (mDraftId == null) {
                mDraftId = String.valueOf(System.currentTimeMillis());
            }
            data.setDraftId(mDraftId);
        }
        PribenexArticleInfoData info = new PribenexArticleInfoData();
        info.setType("moon");
        info.setPribenex(data);
        // false is the flag used for a normal draft save, while onProtocalSuccess passes true
        // after a draft has been posted.
        PribeNexDraft.savePribeNex(getApplicationContext(),info,false);
    }

    /**
     * Shows the back popup. The choice is matched on each option's id and not on its position,
     * because the draft option (id 0) is missing when editing. For example, when editing, pos 0 is
     * id 1, discard.
     */
    private void showBackHint(View v) {
        selectstr.clear();
        selectstr.addAll(getselectstrlist(isedit, getApplicationContext()));

        PopReplyAlertPribeNex alert = new PopReplyAlertPribeNex(ActivityPribeNexPost.this, selectstr) {
            @Override
            public void setitemclick(int pos) {
                switch (selectstr.get(pos).getId()) {
                    case 0:
                        // Saves the draft before finishing, then does the same exit steps as
                        // discard.
                        savemoonshow();
                        finish();
                        // The "finish_photo" broadcast is sent with a permission string, so only
                        // receivers holding that permission get it.
                        sendBroadcast(new Intent(
                                "finish_photo"),
                                "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                        overridePendingTransition(0, R.anim.slide_out_to_bottom);
                        ActivityPribeNexAddTag.fristin = 1;
                        break;
                    case 1:
                        finish();
                        sendBroadcast(new Intent(
                                "finish_photo"),
                                "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                        overridePendingTransition(0, R.anim.slide_out_to_bottom);
                        ActivityPribeNexAddTag.fristin = 1;
                        break;
                    case 2:
                        dismiss();
                        break;
                }
            }
        };
        alert.showPopMenu(v);
    }

    /**
     * Builds the back menu: "Save as Draft" (id 0) only for a post that is not being edited, then
     * "Discard" (id 1) and "Cancel" (id 2), each with its label in the current language.
     */
    public static ArrayList<ListSelectStr> getselectstrlist(boolean isedit, Context context) {
        ArrayList<ListSelectStr> str = new ArrayList<ListSelectStr>();
        if (!isedit) {
            ListSelectStr del = new ListSelectStr();
            del.setId(0);
            del.setTitlename(LanguageUtils.getStringByLan(context, "保存至草稿箱", "Save as Draft"));
            str.add(del);
        }
        ListSelectStr report2 = new ListSelectStr();
        report2.setId(1);
        report2.setTitlename(LanguageUtils.getStringByLan(context, "放弃编辑", "Discard"));
        str.add(report2);

        ListSelectStr cancle = new ListSelectStr();
        cancle.setId(2);
        cancle.setTitlename(LanguageUtils.getStringByLan(context, "取消", "Cancel"));
        str.add(cancle);
        return str;
    }



    @Override
    public void onRightTitleClick(final View v) {
        if (mImageList != null && mImageList.size() == 0){
            Toast.makeText(getApplication(), LanguageUtils.getStringByLan(ActivityPribeNexPost.this, "晒货至少有一张图片", "Add photo Please"), Toast.LENGTH_SHORT).show();
        }else {
            // Clears the tip flag from any earlier submit so that onProtocalError handles this
            // request afresh.
            error = false;
            APIPribeNex api = new APIPribeNex(this);
            if (isedit) {
                api.update(getRequestData(), this, isedit);
            } else {
                api.create(getRequestData(), this, isedit);
            }
            // Recent tags are saved when the request is sent, whether or not it succeeds.
            PribeNexRecentTag.saveRecentTags(this, mTagList);
            showProgressDialog();
            setProgressDialogMessage("提交中请稍等");
            // The progress dialog does not close on an outside touch, so the user cannot leave the
            // screen half-submitted that way.
            setProgressDialogOutTouch(false);
            // The submit view is made clickable again on the UI thread 3000 ms later, whatever
            // the outcome, so a slow request can still be submitted a second time after that.
            v.setClickable(false);

            // A background thread sleeps 3000 ms and then posts to the view, because setClickable
            // has to run on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                v.setClickable(true);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onProtocalSuccess(final Object obj, Object extra) {
        if (obj instanceof BeanPribeNex.BeanPribeNexCreate) {
            final BeanPribeNex.BeanPribeNexCreate data = (BeanPribeNex.BeanPribeNexCreate) obj;
            if (data != null && data.getResponseData() != null) {
                KLog.d(TAG, "onProtocalSuccess data : " + data.getResponseData());
                Intent intent = new Intent();
                intent.putExtra("mPribeNex", data.getResponseData().getPost());
                if (isedit) {
                    intent.setAction(API_EDITMOONSHOW);
                } else {
                    intent.setAction(API_CREATTMOONSHOW);
                    // The share item uses the first image's URL, or an empty string when the post
                    // has no images, along with the author name, description and post URL.
                    ShareBean shareBean = new ShareBean();
                    if (data.getResponseData().getPost().getImages()!=null&&data.getResponseData().getPost().getImages().size() > 0) {
                        shareBean.setImgurl(data.getResponseData().getPost().getImages().get(0).getUrl());
                    } else {
                        shareBean.setImgurl("");
                    }
                    shareBean.setTitle("我分享了一张\"" + data.getResponseData().getPost().getAuthor().getName() + "\"的晒货图片：");
                    shareBean.setTabtitle(data.getResponseData().getPost().getDescription());
                    shareBean.setUsername(data.getResponseData().getPost().getAuthor().getName());
                    shareBean.setWapurl(data.getResponseData().getPost().getUrl());
                    ShareMethod method = new ShareMethod(shareBean, ActivityPribeNexPost.this, this);
                    // Each share target runs only if its toggle was on at submit time; an edited
                    // post is never shared.
                    if (share_weiboflag)
                        method.share2Sina();
                    if (share_weixinflag)
                        method.share2Weixin(false);
                }
                sendBroadcast(intent, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                // FileUtil.cleanPostCacheDir runs only after a successful submit.
                FileUtil.cleanPostCacheDir();

                // After a post succeeds, a post that came from a draft calls savePribeNex again
                // with the flag set to true, using that draft's id.
                if (pribeNex!= null && draftTime(pribeNex) > 0){
                    PribenexArticleInfoData info = new PribenexArticleInfoData();
                    info.setPribenex(pribeNex);
                    info.setType("moon");
                    PribeNexDraft.savePribeNex(getApplicationContext(),info,true);
                }


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reward is broadcast to other screens; otherwise a short success
                            // toast is shown. Either way the dialog closes and the screen
                            // finishes.
                            if (data.getResponseData().getReward() != null) {
                                LevelUpInfo reward = data.getResponseData().getReward();
                                Intent iReward = new Intent();
                                iReward.setAction(API_CREATE_PRIBENEX_REWARD);
                                iReward.putExtra("reward", reward);
                                sendBroadcast(iReward, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                            } else {
                                Toast.makeText(getApplicationContext(),"评论成功",Toast.LENGTH_SHORT).show();
                            }
                            hideProgressDialog();
                            finish();
                            overridePendingTransition(0, R.anim.slide_out_to_bottom);
                            ActivityPribeNexAddTag.fristin = 1;
                        }
                    });

                // Tells the receivers of "finish_photo" that the photo flow is done.
                sendBroadcast(new Intent(
                        "finish_photo"),
                        "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
            } else if(!TextUtils.isEmpty(data.getResult().getTips())){
                Toast.makeText(this,data.getResult().getTips(),Toast.LENGTH_SHORT).show();
                error = true;
                hideProgressDialog();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
                ActivityPribeNexAddTag.fristin = 1;
            } else {
                hideProgressDialog();
            }


        }
    }

    @Override
    public void onProtocalError(Object obj, Object extra) {
        super.onProtocalError(obj, extra);
        // error is set when the server returned a tip message for the current submit and is
        // cleared on each new submit. While set, protocol errors do not save a draft or show the
        // failure toast.
        if (!error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    savemoonshow();
                    Toast.makeText(ActivityPribeNexPost.this, getStringByLan(R.string.pribenex_hint_post_faild, R.string.pribenex_hint_post_faild_en), Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                    overridePendingTransition(0, R.anim.slide_out_to_bottom);
                    ActivityPribeNexAddTag.fristin = 1;
                }
            });
        }
    }

    @Override
    protected void setCh() {
        super.setCh();
        mEditContent.setHint(R.string.pribenex_hint_say_something);
        mCategoryTitle.setText(R.string.pribenex_category);
        mStoreTitle.setText(R.string.pribenex_store);
        mTagTitle.setText(R.string.pribenex_tag);
        mrighttext.setText(String.format(" %s ", getString(R.string.pribenex_post)));
        mlefttext.setText(String.format(" %s ", getString(R.string.pribenex_crop_cancel_text)));
        mcentertext.setText(String.format(" %s ", getString(R.string.pribenex_post_title)));
    }

    @Override
    protected void setEn() {
        super.setEn();
        share_to.setText("Share:");
        mEditContent.setHint(R.string.pribenex_hint_say_something_en);
        mCategoryTitle.setText(R.string.pribenex_category_en);
        mStoreTitle.setText(R.string.pribenex_store_en);
        mTagTitle.setText(R.string.pribenex_tag_en);
        mcentertext.setText(String.format(" %s ", getString(R.string.pribenex_post_title_en)));
        mrighttext.setText(String.format(" %s ", getString(R.string.pribenex_post_en)));
        mlefttext.setText(String.format(" %s ", getString(R.string.lab_cancel)));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** A draft's id is the time it was first saved (ms); 0 for a post that is no draft. */
    private static long draftTime(PribeNex p) {
        try {
            // A numeric id such as "12345" gives 12345 and marks a draft; a null or non-numeric id
            // gives 0, which the callers treat as not a draft.
            return p.getDraftId() == null ? 0 : Long.parseLong(p.getDraftId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The post's tags under the model the post carries (their titles). */
    private static ArrayList<TagInfo> toTagInfos(List<PribeNexTag> tags) {
        ArrayList<TagInfo> list = new ArrayList<>();
        for (PribeNexTag tag : tags) {
            // Only the title is carried over; the other TagInfo fields keep their defaults.
            TagInfo info = new TagInfo();
            info.setTitle(tag.getTitle());
            list.add(info);
        }
        return list;
    }

    /** The image's tip points as this screen's tips: place, arrow and the brand a brand label links to. */
    private static List<PribeNexTip> toTips(List<PribeNexTipPoint> points) {
        List<PribeNexTip> tips = new ArrayList<>();
        // A null point list gives an empty list, so each TipImage built in initdata gets a
        // non-null tip list.
        if (points != null) {
            for (PribeNexTipPoint point : points) {
                PribeNexTip tip = new PribeNexTip();
                tip.setX(point.getX());
                tip.setY(point.getY());
                tip.setArrowDirection(point.getArrowDirection());
                tip.setBrand(point.getBrand());
                tips.add(tip);
            }
        }
        return tips;
    }

    /** This screen's tips as the image's tip points: a tip with a brand gets a brand label. */
    private static List<PribeNexTipPoint> toTipPoints(List<PribeNexTip> tips) {
        List<PribeNexTipPoint> points = new ArrayList<>();
        for (PribeNexTip tip : tips) {
            PribeNexTipPoint point = new PribeNexTipPoint();
            point.setX(tip.getX());
            point.setY(tip.getY());
            point.setArrowDirection(tip.getArrowDirection());
            // A brand label is made only when the brand has a non-empty id; a tip whose brand has
            // no id keeps its place and arrow but loses the brand.
            if (tip.getBrand() != null && !TextUtils.isEmpty(tip.getBrand().getId())) {
                LabelLink link = new LabelLink();
                link.setType(TagInfo.TYPE_BRAND);
                link.setLinkId(tip.getBrand().getId());
                link.setName(tip.getDisplayBrandName(null));
                point.setLabelLinkView(link);
            }
            points.add(point);
        }
        return points;
    }
}
