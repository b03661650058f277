/*
 * Shows the device's images as a grid, grouped by folder, and returns the image or images the user
 * picks to the calling screen through setResult. The folder list comes from a MediaStore query
 * plus directory listings; the grid starts on folders whose path ends in "camera", and a popup
 * list switches folders. The "album" extra, held in action, decides what a tap or camera capture
 * does: return the path directly, run the system crop intent, open ClipImageActivity, square-scale
 * the image, or compress it on a worker thread. actionFrom picks the compression variants. The
 * camera and crop paths (mOriginalImagePath, mCropImagePath, mCameraImageUri) are set before
 * launching the other activity and read back in onActivityResult, so they are also written in
 * onSaveInstanceState. A broadcast receiver closes the screen on FINISH and reloads the grid on
 * UPDATE.
 */
package com.draleren.expressnews.album;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.core.internal.DMAdapterDataChangedCallback;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.utils.file.FileUtil;
import com.mb.library.utils.graphic.BitmapUtils;
import uripath.UriPathUtils;
import com.draleren.expressnews.album.adapter.PhotoAlbumLVAdapter;
import com.draleren.expressnews.album.adapter.PhotoWallAdapter;
import com.draleren.expressnews.album.model.PhotoAlbumLVItem;
import com.draleren.expressnews.album.model.PhotoItem;
import com.draleren.expressnews.album.utils.ComparatorPhoto;
import com.draleren.expressnews.album.utils.ScreenUtils;
import com.draleren.expressnews.album.utils.Utility;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.clipimage.ClipImageActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.model.ActIntent;
import com.draleren.expressnews.more.set.SetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import net.bither.util.NativeUtil;

public class PhotoWallActivity extends PribeNexBaseActivity implements
        ReplyCallback, DMAdapterDataChangedCallback

{

    private String TAG = PhotoWallActivity.class.getSimpleName();

    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Request codes sent with startActivityForResult; onActivityResult matches REQ_CODE_CAMERA and
     * REQ_CODE_PHOTO_CROP.
     */
    public static final int REQ_CODE_CAMERA = 101;
    public static final int REQ_CODE_GALLERY = 102;
    public static final int REQ_CODE_GALLERY_AFTER_KITKAT = 103;
    public static final int REQ_CODE_PHOTO_CROP = 201;
    /**
     * Directory in which clipPhoto creates the unique output file that the system crop writes to.
     */
    public static final String IMAGE_SAVE_PATH = FileUtil.DIR_POST_CACHE;
    /**
     * Both action names are matched by MyBroadcastReceiver; onActivityResult sends UPDATE itself
     * after a camera capture so the grid reloads.
     */
    public static final String FINISH = "finish_photo";                // 结束广播
    public static final String UPDATE = "update_photo"; // 更新广播

    /**
     * Key used for the mode string both as an intent extra and in saved state; it has the same
     * value as ACTION_ALBUM.
     */
    public static final String ALBUM = "album";
    /**
     * Camera output path, set by takePhoto and read in onActivityResult for the select, square and
     * original modes.
     */
    public String mOriginalImagePath;
    /**
     * Crop output path, set by clipPhoto and returned from onActivityResult when the system crop
     * finishes.
     */
    public String mCropImagePath;
    public Uri mCameraImageUri;

    /**
     * Maximum number of selectable images; the adapter enters multi-select only when this is above
     * 1 and the mode is ACTION_SELECT_MORE.
     */
    public int pickNum = 0;
    public ArrayList<String> pickList = new ArrayList<String>();

    private PhotoWallAdapter mPhotoWallAdapter;
    private GridView mGridView;
    private ArrayList<PhotoItem> mWallList;

    /**
     * Recreated on every showPopupWindow call; dismissPopupWindow acts on the most recent one.
     */
    protected PopupWindow mPopWin;

    /**
     * Root layout used as the popup anchor; its measured height becomes the popup height.
     */
    LinearLayout mLinearLayout;
    private TextView lefttext, centertext, textImgNum;
    private Button btnOk;
    /**
     * Shown in place of btnOk while nothing is selected, so the OK area stays visible but inert.
     */
    private TextView btnDisOk;

    /**
     * Values of the "album" extra; callback and onActivityResult branch on them to decide what
     * happens with a picked or captured image.
     */
    public static final String ACTION_CUSTOMER_CROP = "customer_crop";
    public static final String ACTION_ALBUM = "album";
    public static final String ACTION_CROP = "crop";
    public static final String ACTION_ORIGINAL = "original";
    public static final String ACTION_AVATAR = "avatar";
    public static final String ACTION_SELECT_MORE = "select_more";
    public static final String ACTION_SQUARE_CROP = "square_crop";

    /**
     * Result extra key; it holds a single String in the crop, square and original modes and a
     * String list in the multi-select and batch paths.
     */
    final static public String IMGPATH = "imagepath";

    /**
     * Extra keys read in onCreate; missing width, height, square size and pick count default to 0.
     */
    final static public String PIC_WIDTH = "picwidth";
    final static public String PIC_HEIGHT = "picheight";
    final static public String PIC_SQUARE_SIZE = "picsqsize";
    final static public String PICK_NUM = "PICK_NUM";

    /**
     * Key for the caller tag; the values "articleedits", "articleedit" and "replyComment" route
     * picks through the compression paths.
     */
    public static String ACTION_FROM = "action_from";
    /**
     * Caller data forwarded unchanged to ActivityPribeNexAddTip after a crop.
     */
    ActIntent mActIntent;
    /**
     * Screen density, used to turn the 7 dp title padding into pixels.
     */
    float density;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ALBUM, action);
        outState.putString("originalImgPath", mOriginalImagePath);
        outState.putString("cropImgPath", mCropImagePath);
        outState.putInt("mCustomerWidth", mCustomerWidth);
        outState.putInt("mCustomerHeight", mCustomerHeight);
        outState.putInt("mSquareSize", mSquareSize);
        outState.putInt("pickNum", pickNum);
        outState.putString("actionFrom", actionFrom);
        outState.putBoolean("actimgsEnough", actimgsEnough);
         // The camera URI is written only when set, which is why onCreate checks containsKey
         // before reading it.
         if (mCameraImageUri != null) {
            outState.putParcelable("camimgurl", mCameraImageUri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);

        density = getResources().getDisplayMetrics().density;

        Intent intent = getIntent();
        // Cast to ActIntent; a missing extra leaves this null, and null is then forwarded to the
        // tag screen.
        mActIntent = (ActIntent) intent.getSerializableExtra("flagtagintent");

        // Extra parsing is wrapped so a malformed extra only prints a trace and leaves the field
        // defaults in place.
        try {
            if (intent.hasExtra(ALBUM)) {
                action = intent.getStringExtra(ALBUM);
            }
            mCustomerWidth = intent.getIntExtra(PIC_WIDTH, 0);
            mCustomerHeight = intent.getIntExtra(PIC_HEIGHT, 0);
            mSquareSize = intent.getIntExtra(PIC_SQUARE_SIZE, 0);
            pickNum = intent.getIntExtra(PICK_NUM, 0);
            actionFrom = intent.getStringExtra(ACTION_FROM);
            actimgsEnough = intent.getBooleanExtra("actimgsEnough", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These two values are forwarded only on the ACTION_CROP path that opens the tag screen.
        if (intent.hasExtra("key_passthrough_data")) {
            passthroughVar = intent.getBundleExtra("key_passthrough_data");
        }
        if (intent.hasExtra("bc.request.src.key")) {
            bcReqSrcKey = intent.getStringExtra("bc.request.src.key");
        }

        // Saved values override the extras read above, so a recreated instance resumes with the
        // camera and crop paths it had before.
        if (savedInstanceState != null) {
            action = intent.getStringExtra(ALBUM);
            mOriginalImagePath = savedInstanceState.getString("originalImgPath");
            mCropImagePath = savedInstanceState.getString("cropImgPath");
            mCustomerWidth = savedInstanceState.getInt("mCustomerWidth", 0);
            mCustomerHeight = savedInstanceState.getInt("mCustomerHeight", 0);
            mSquareSize = savedInstanceState.getInt("mSquareSize", 0);
            pickNum = savedInstanceState.getInt("pickNum", 0);
            actionFrom = savedInstanceState.getString("actionFrom");
            actimgsEnough = savedInstanceState.getBoolean("actimgsEnough");
            if (savedInstanceState.containsKey("camimgurl")) {
                mCameraImageUri = savedInstanceState.getParcelable("camimgurl");
            }
        }

        try {
            ScreenUtils.initScreen(this);
            // Returning here skips view setup, grid loading and receiver registration, so
            // myBroadcastReceiver stays null and onDestroy skips unregistering.
            if (!Utility.isSDcardOK()) {
                Utility.showToast(this, "SD卡不可用。");
                return;
            }

            // setupView must run first because it creates mWallList and the adapter that the
            // loading below fills.
            setupView();
            setUpTopView();
            initTopView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initLoadingView();

        initProgressDialog();
        setViewTextLangRes();

        try {

            // Initial grid: images from every album whose path ends in "camera", ignoring case,
            // are appended. For "/storage/emulated/0/DCIM/Camera" the lowercased path ends in
            // "camera" and the title becomes "Camera". With several matches the title shows the
            // last one; with none it is empty. A null album list throws inside this try, which
            // also skips the title drawable.
            ArrayList<PhotoAlbumLVItem> albumList = getImagePathsByContentProvider();

            String folderName = "";
            for (PhotoAlbumLVItem albumItem : albumList) {

                if (albumItem.getPathName().toLowerCase(Locale.US)
                        .endsWith("camera")) {

                    mWallList.addAll(getAllImagePathsByFolder(albumItem.getPathName()));
                    int lastSeparator = albumItem.getPathName().lastIndexOf(
                            File.separator);
                    folderName = albumItem.getPathName()
                            .substring(lastSeparator + 1);

                }

            }

            // 默认是相册路径
            centertext.setText(folderName);
            // setBounds is required because setCompoundDrawables draws with the drawable's own
            // bounds; the right-pointing triangle marks the title as a closed folder picker.
            Drawable drawable = getResources().getDrawable(R.drawable.compose_tab_triangle_r);

            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            centertext.setCompoundDrawables(null, null, drawable, null);
            // 7 dp of padding, e.g. 21 px at density 3.0 after truncation to int.
            centertext.setCompoundDrawablePadding((int) ( 7.0f * density));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked by showPopupWindow so the popup is not shown over a finishing activity.
        instance = this;

        // Registration here is paired with unregisterReceiver in onDestroy.
        myBroadcastReceiver = new MyBroadcastReceiver();
        registerBoradcastReceiver();
    }

    /**
     * Reloads the grid after an UPDATE broadcast from the first album in the query's order, which
     * is the folder holding the most recently modified image. It changes neither the title nor
     * currentFolder.
     */
    private void init() {


        mWallList.clear();

        ArrayList<PhotoAlbumLVItem> alist = new ArrayList<PhotoAlbumLVItem>();
        ArrayList<PhotoAlbumLVItem> albums = getImagePathsByContentProvider();
        if (albums != null) {
            alist.addAll(albums);
        }

        if (!alist.isEmpty()) {
            mWallList.addAll( getAllImagePathsByFolder(alist.get(0).getPathName()));
        }

        mPhotoWallAdapter.notifyDataSetChanged();

    }

    /**
     * Builds a new folder popup on each call from a fresh MediaStore query. Picking a row
     * dismisses the popup and loads that folder through initGridView, which ignores the folder
     * already shown.
     */
    private void showPopupWindow() {

        View mPopView = LayoutInflater.from(this).inflate(
                R.layout.pop_album_layout, null);
        ListView mListView = (ListView) mPopView.findViewById(R.id.pop_list);
        // A tap on the dim background reaches onClick as R.id.main_bg and dismisses the popup.
        mPopView.findViewById(R.id.main_bg).setOnClickListener(this);
        mPopWin = new PopupWindow(mPopView, LinearLayout.LayoutParams.FILL_PARENT,
                mLinearLayout.getMeasuredHeight(), true);
        mPopWin.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        // Final copy of the albums so the item listener can index it; it stays empty when the
        // query returns null.
        final ArrayList<PhotoAlbumLVItem> alist = new ArrayList<PhotoAlbumLVItem>();
        ArrayList<PhotoAlbumLVItem> albums = getImagePathsByContentProvider();
        if (albums != null) {
            alist.addAll(albums);
        }

        PhotoAlbumLVAdapter adapter = new PhotoAlbumLVAdapter(
                this, alist);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                dismissPopupWindow();
                initGridView(alist.get(position).getPathName());
            }
        });

        if (instance != null && !instance.isFinishing()) {
            mPopWin.setAnimationStyle(R.style.AnimTop);
            mPopWin.update();
            mPopWin.showAtLocation(mLinearLayout, Gravity.BOTTOM, 0, 0);
        }

        // On dismissal the title goes back to the right-pointing triangle.
        mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                    System.out.println("mPopWin not showing");
                    Drawable drawable = getResources().getDrawable(R.drawable.compose_tab_triangle_r);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    centertext.setCompoundDrawables(null, null, drawable, null);

            }
        });

        // Checked after showAtLocation: while the popup is open the title shows the other
        // triangle, which the dismiss listener swaps back.
        if (mPopWin.isShowing()) {
            System.out.println("mPopWin is showing");
            Drawable drawable = getResources().getDrawable(R.drawable.compose_tab_triangle);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            centertext.setCompoundDrawables(null, null, drawable, null);
        }

    }

    /**
     * Null-safe, since main_bg and list clicks can only arrive after a popup exists.
     */
    private void dismissPopupWindow() {
        if (mPopWin != null)
            mPopWin.dismiss();

    }

    /**
     * Optional caller data copied from the intent and forwarded only to the tag screen on the
     * ACTION_CROP path.
     */
    private Bundle passthroughVar = null;
    private String bcReqSrcKey = null;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.main_bg:// popupwindow 背景
                dismissPopupWindow();
                break;
            case R.id.back_text:
                // Closes with the slide-out-to-bottom animation; overridePendingTransition must
                // follow finish to apply.
                finish();

                overridePendingTransition(0,
                        R.anim.slide_out_to_bottom);
                break;
            case R.id.center_text:
                showPopupWindow();
                break;
            case R.id.btn_ok:

                // For these two callers the selection is compressed on a worker thread. The button
                // is made unclickable first so a second tap cannot start a second thread while the
                // dialog is up.
                if ("articleedits".equals(actionFrom)) {
                    showProgressDialog();
                    setProgressDialogMessage(SetUtils.isSetChLanguage(PhotoWallActivity.this) ? "请稍等" : "Loading..");
                    setProgressDialogOutTouch(false);
                    v.setClickable(false);
                    compressImage();
                } else if ("replyComment".equals(actionFrom)){
                    showProgressDialog();
                    setProgressDialogMessage(SetUtils.isSetChLanguage(PhotoWallActivity.this) ? "请稍等" : "Loading..");
                    setProgressDialogOutTouch(false);
                    v.setClickable(false);
                    compressImage();
                } else {
                    // Other callers get the selected paths as-is; with an empty selection nothing
                    // is returned and the screen stays open.
                    ArrayList<String> data = mPhotoWallAdapter.getSelected();

                    if (data != null && data.size() > 0) {

                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(IMGPATH, data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
        }

    }

    /**
     * Finds a free name in DIR_ARTICLE_IMG_CACHE and hands the source path to
     * NativeUtil.compressBitmap, returning its result. On any exception it returns the source path
     * unchanged.
     */
    public String  compressImage(String url,String name){
        try {
            File file = new File(FileUtil.DIR_ARTICLE_IMG_CACHE+name);
            if (file!=null){
                int i = 0;
                // 同名文件已存在时在扩展名前追加序号
                while (file!=null && file.exists()){
                    // The counter goes in front of the first dot and accumulates, because name is
                    // reassigned: "a.jpg" becomes "a1.jpg", then "a12.jpg". A name without a dot
                    // makes substring throw, so url is returned.
                    name = name.substring(0,name.indexOf("."))+(++i)+name.substring(name.indexOf("."),name.length());
                    file = new File(FileUtil.DIR_ARTICLE_IMG_CACHE+name);
                }
            }
            String img = NativeUtil.compressBitmap(url,name, FileUtil.DIR_ARTICLE_IMG_CACHE);
            return  img;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  url;
    }

    /**
     * Runs on a new thread so decoding and compression stay off the UI thread. The list is built
     * in selection order and returned from that thread with setResult and finish.
     */
    private void compressImage() {
        new Thread(new Runnable() {

            public void run() {
                try {
                    ArrayList<String> data = mPhotoWallAdapter.getSelected();
                    ArrayList<String> urlList = new ArrayList<>();
                    for (String imgUrl:data){
                        // Empty paths and paths starting with "http" are dropped from the result,
                        // not passed through.
                        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                            int[] imgWH = BitmapUtils.readPictureWidthHeight(imgUrl);
                            // Only images wider than 800 px are compressed; e.g. a 1200 px wide
                            // photo goes through compressImage, while a 640 px one is returned
                            // as-is.
                            if (imgWH[0] > 800) {//宽和高
                                String comUrl =  compressImage(imgUrl,imgUrl.substring(imgUrl.lastIndexOf("/")+1));
                                urlList.add(comUrl);
                            }else {
                                urlList.add(imgUrl);
                            }
                        }
                    }
                    // When every selected path was dropped, no result is set and the activity
                    // stays open with the progress dialog.
                    if (urlList != null && urlList.size() > 0) {

                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(IMGPATH, urlList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    protected void setEn() {
        super.setEn();
        centertext.setText("Tag");
        lefttext.setText(String.format(" %s ", getString(R.string.lab_cancel)));
        if(btnOk!=null){
            btnOk.setText("OK");
        }
        if(btnDisOk!=null){
            btnDisOk.setText("OK");
        }
    }

    @Override
    protected void setCh() {
        super.setCh();
        lefttext.setText(String.format(" %s ", getString(R.string.pribenex_crop_cancel_text)));
        centertext.setText(String.format(" %s ", getString(R.string.pribenex_add_tag_title)));
        if(btnOk!=null){
            btnOk.setText("确定");
        }
        if(btnDisOk!=null){
            btnDisOk.setText("确定");
        }
    }

    @Override
    protected void setupView() {

        mLinearLayout = (LinearLayout) findViewById(R.id.photo_wall_layout);
        lefttext = (TextView) findViewById(R.id.back_text);
        centertext = (TextView) findViewById(R.id.center_text);
        textImgNum = (TextView) findViewById(R.id.text_img_num);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnDisOk = (TextView) findViewById(R.id.btn_disok);

        centertext.setOnClickListener(this);
        lefttext.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        mGridView = (GridView) findViewById(R.id.photo_wall_grid);
        mWallList = new ArrayList<PhotoItem>();
        mPhotoWallAdapter = new PhotoWallAdapter(this, mWallList, this);
        // Multi-select, the selection limit and the count callback are enabled only in select-more
        // mode with pickNum above 1; in other modes onDataChangedCallback is not registered here.
        if (ACTION_SELECT_MORE.equals(action) && pickNum > 1) {
            mPhotoWallAdapter.setActionFrom(actimgsEnough);
            mPhotoWallAdapter.setCanSelectMore(true, pickNum);
            mPhotoWallAdapter.setDataChangedCallback(this);
        }
        mGridView.setAdapter(mPhotoWallAdapter);

        // Both OK buttons start hidden; the first selection-count callback shows one of them.
        btnOk.setVisibility(View.GONE);
        btnDisOk.setVisibility(View.GONE);


    }

    /**
     * Counts the directory entries whose names Utility.isImage accepts. An unreadable folder,
     * where listFiles returns null, counts as 0.
     */
    private int getImageCount(File folder) {

        int count = 0;

        File[] files = folder.listFiles();

        if (files != null) {
            for (File file : files) {

                if (Utility.isImage(file.getName())) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Returns the last image entry in listFiles order, whose order the File API does not define,
     * or null when there is none. Callers reach it only after getImageCount found an image, so
     * files is not null there.
     */
    private String getFirstImagePath(File folder) {

        File[] files = folder.listFiles();

        for (int i = files.length - 1; i >= 0; i--) {

            File file = files[i];
            if (Utility.isImage(file.getName())) {

                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Queries the file path of every jpg, jpeg or png image, sorted by DATE_MODIFIED ascending,
     * and walks the cursor backwards so folders appear in order of their newest image. Each folder
     * appears once, with a count from the file system rather than from MediaStore. It returns null
     * when the query fails or has no rows, so every caller must check.
     */
    private ArrayList<PhotoAlbumLVItem> getImagePathsByContentProvider() {

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
        final String key_DATA = MediaStore.Images.Media.DATA;

        ContentResolver mContentResolver = this.getContentResolver();

        Cursor cursor = mContentResolver.query(mImageUri, new String[]{key_DATA},
                key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or "
                        + key_MIME_TYPE + "=?", new String[]{"image/jpg",
                        "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        ArrayList<PhotoAlbumLVItem> list = null;

        if (cursor != null) {

            // Walk example: rows a/1 at t=1, b/2 at t=2 and a/3 at t=3 are read as a/3, b/2, a/1,
            // giving [a, b]; the second hit on a is skipped by the set.
            if (cursor.moveToLast()) {

                HashSet<String> cachePath = new HashSet<String>();

                list = new ArrayList<PhotoAlbumLVItem>();

                do {

                    String imagePath = cursor.getString(0);
                    File parentFile = new File(imagePath).getParentFile();
                    String parentPath = parentFile.getAbsolutePath();

                    if (!cachePath.contains(parentPath)) {

                        int parentFileCount = getImageCount(parentFile);

                        // Folders whose listing has no images are left out of the list but still
                        // cached, so they are not listed again.
                        if (parentFileCount > 0) {

                            list.add(new PhotoAlbumLVItem(parentPath, parentFileCount,
                                    getFirstImagePath(parentFile)));
                        }
                        cachePath.add(parentPath);
                    }

                } while (cursor.moveToPrevious());
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Builds a PhotoItem for every image name in the folder that still exists on disk, with its
     * last-modified time. Returns null, not an empty list, for a missing or empty folder;
     * addAll(null) then throws in the callers.
     */
    private ArrayList<PhotoItem> getAllImagePathsByFolder(String folderPath) {

        File folder = new File(folderPath);

        String[] allFileNames = folder.list();

        if (allFileNames == null || allFileNames.length == 0) {
            return null;
        }

        ArrayList<PhotoItem> imageFilePaths = new ArrayList<PhotoItem>();

        for (int i = allFileNames.length - 1; i >= 0; i--) {

            if (Utility.isImage(allFileNames[i])) {

                File f = new File(folderPath + File.separator
                        + allFileNames[i]);
                if (f.exists()) {

                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setPathName(folderPath + File.separator
                            + allFileNames[i]);
                    photoItem.setLastModifiedTime(f.lastModified());

                    imageFilePaths.add(photoItem);
                }
            }
        }

        // ComparatorPhoto sets the final order; since Collections.sort is stable, ties keep the
        // reversed listing order built above.
        ComparatorPhoto comparator = new ComparatorPhoto();
        Collections.sort(imageFilePaths, comparator);

        return imageFilePaths;
    }

    /**
     * Folder last picked from the popup. It starts null, and the initial camera folder does not
     * set it, so picking that folder from the popup still reloads it.
     */
    private String currentFolder = null;
    private String action = "";
    private int mCustomerWidth = 0;
    private int mCustomerHeight = 0;
    private int mSquareSize = 0;

    /**
     * Ignores a null folder and a reselection of the shown folder, and clears the count label
     * because updateView drops the selection.
     */
    private void initGridView(String folderPath) {

        if (folderPath != null && !folderPath.equals(currentFolder)) {
            currentFolder = folderPath;
            updateView(100, currentFolder);
            textImgNum.setText("");
        }
    }

    /**
     * Clears the list and the selection, then notifies so the grid empties before any new folder
     * is read. Only code 100 loads the folder and sets the title to its last path segment; any
     * other code leaves the grid empty.
     */
    private void updateView(int code, String folderPath) {

        mWallList.clear();
        mPhotoWallAdapter.clearSelectionMap();
        mPhotoWallAdapter.notifyDataSetChanged();
        if (code == 100) {
            int lastSeparator = folderPath.lastIndexOf(File.separator);
            String folderName = folderPath.substring(lastSeparator + 1);

            centertext.setText(folderName);

            mWallList.addAll(getAllImagePathsByFolder(folderPath));
        }
        mPhotoWallAdapter.notifyDataSetChanged();

        // Scrolls to the top only when there is something to show.
        if (mWallList.size() > 0) {
            mGridView.smoothScrollToPosition(0);
        }

    }

    @Override
    public void callback(int index) {
        try {
            if (index == -1) {
                takePhoto();
            } else if (index > -1) {
                String picpath = mWallList.get(index).getPathName();
                if (ACTION_AVATAR.equals(this.action)
                        || ACTION_CUSTOMER_CROP.equals(this.action)) {

                    clipPhoto(Uri.fromFile(new File(picpath)));

                } else if (ACTION_SELECT_MORE.equals(this.action)) {
                    ArrayList<String> pData = new ArrayList<String>();
                    pData.add(picpath);

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(IMGPATH, pData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (ACTION_SQUARE_CROP.equals(this.action)) {


                    // Called here with 400 and 95; the camera path passes mSquareSize instead of
                    // 400.
                    String resPath = BitmapUtils.centerSquareScalePic(
                            picpath, 400, 95);
                    System.out.println("resPath " + resPath);
                    Intent intent = new Intent();
                    intent.putExtra(IMGPATH, resPath);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (ACTION_CROP.equals(this.action)) {

                    ClipImageActivity.startActivity(this, actionFrom, picpath, REQ_CODE_PHOTO_CROP);

                } else if (ACTION_ORIGINAL.equals(this.action)) {

                    // These two callers get the compressed variant on a worker thread; every other
                    // caller gets the path at once.
                    if ("articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {
                        compressOriginalImage(picpath);
                    } else {
                        doOriginal(picpath);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single-image version of the batch rule: images wider than 800 px are compressed, others pass
     * through, and the result is returned with doOriginal from the worker thread. An empty or
     * "http" path returns nothing.
     */
    private void compressOriginalImage(String picpath)
    {
        new Thread(new Runnable() {

            public void run() {
                try {
                    if (!TextUtils.isEmpty(picpath) && !picpath.startsWith("http")) {
                        String img = picpath;
                        int[] imgWH = BitmapUtils.readPictureWidthHeight(picpath);
                        if (imgWH[0] > 800) {//宽和高
                            img =   compressImage(picpath,picpath.substring(picpath.lastIndexOf("/")+1));
                        }
                        doOriginal(img);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Returns one path as a single String extra and closes the screen.
     */
    private void doOriginal(String picpath)
    {
        Intent intent = new Intent();
        intent.putExtra(IMGPATH, picpath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(int index) {

    }

    /**
     * Passed to the adapter through setActionFrom in multi-select mode.
     */
    private boolean actimgsEnough = false;
    private String actionFrom = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.d(TAG, "onActivityResult : " + resultCode + ", request : " + requestCode);

        if (resultCode != RESULT_OK) {
            return;
        }
        mPhotoWallAdapter.notifyDataSetChanged();
        if (requestCode == REQ_CODE_CAMERA) {
            // 拍照

            try {
                // Sent with a permission, so only receivers holding it get it; this activity's own
                // receiver reloads the grid through init.
                sendBroadcast(new Intent(UPDATE), "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
            }catch (Exception e){
                e.printStackTrace();
            }

            // 拍照
            if (ACTION_AVATAR.equals(this.action) || ACTION_CUSTOMER_CROP.equals(this.action) || ACTION_ALBUM.equals(this.action)) {
                System.out.println("mCameraImageUri is null? " + (mCameraImageUri == null));
                clipPhoto(mCameraImageUri);

            } else if (ACTION_SELECT_MORE.equals(this.action)) {
                // 拍照结果作为结果返回

                if (!TextUtils.isEmpty(mOriginalImagePath)) {
                    // For these callers the captured photo goes through compressOriImageToComment;
                    // others get it as a one-item list.
                    if ("articleedits".equals(actionFrom) || "articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {

                        compressOriImageToComment(mOriginalImagePath);

                    } else {
                        ArrayList<String> pData = new ArrayList<String>();
                        pData.add(mOriginalImagePath);

                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(IMGPATH, pData);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            } else if (ACTION_SQUARE_CROP.equals(this.action)) {

                if (!TextUtils.isEmpty(mOriginalImagePath)) {


                    // mSquareSize is 0 when the caller sent no PIC_SQUARE_SIZE extra.
                    String resPath = BitmapUtils.centerSquareScalePic(
                            mOriginalImagePath, mSquareSize, 95);
                    System.out.println("resPath " + resPath);
                    Intent intent = new Intent();
                    intent.putExtra(IMGPATH, resPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else if (ACTION_CROP.equals(this.action)) {
                // 拍照
                try {
                    // ClipImageActivity takes a file path, so the camera URI is resolved back to a
                    // path first.
                    String picpath = UriPathUtils.getPath(this, mCameraImageUri);
                    ClipImageActivity.startActivity(this, actionFrom, picpath, REQ_CODE_PHOTO_CROP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ACTION_ORIGINAL.equals(this.action)) {
                try {
                    // The captured photo follows the same width rule as gallery picks, through
                    // compressOriginalImageTake; the check here also accepts "articleedits".
                    if ("articleedits".equals(actionFrom) || "articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {
                        compressOriginalImageTake(mOriginalImagePath);
                    } else {
                        doOriginalTake(mOriginalImagePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == REQ_CODE_PHOTO_CROP) {

            // 剪裁图片成功
            if (ACTION_ALBUM.equals(this.action) || ACTION_AVATAR.equals(this.action)) {
                // 返回裁剪结果图片
                System.out.println("mCropImagePath is null? " + (mCropImagePath == null));
                // mCropImagePath was set by clipPhoto before the crop started; the crop activity
                // wrote its output there.
                Intent intent = new Intent();
                intent.putExtra(IMGPATH, mCropImagePath);
                setResult(resultCode, intent);
                finish();

            } else if (ACTION_CUSTOMER_CROP.equals(this.action)) {
                System.out.println("mCropImagePath is null? " + (mCropImagePath == null));
                Intent intent = new Intent();
                intent.putExtra(IMGPATH, mCropImagePath);
                setResult(resultCode, intent);
                finish();
            } else if (ACTION_CROP.equals(this.action)) {
                 // ClipImageActivity returns the cropped image under "crop_image"; without it the
                 // result is only logged and the screen stays open.
                 if (data != null && data.hasExtra("crop_image")) {

                     // Except for the "articleedit" caller, the crop continues to the tag screen,
                     // and this activity is not finished here.
                     if (!"articleedit".equals(actionFrom)) {
                         Intent intent = new Intent(this, ActivityPribeNexAddTip.class);
                         intent.putExtra("image_uri", data.getStringExtra("crop_image"));
                         intent.putExtra("flagtagintent", mActIntent);
                         if (passthroughVar != null) {
                             intent.putExtra("key_passthrough_data", passthroughVar);
                         }
                         if (bcReqSrcKey != null) {
                             intent.putExtra("bc.request.src.key", bcReqSrcKey);
                         }


                         startActivity(intent);
                     } else {
                         Intent intent = new Intent();
                         intent.putExtra(IMGPATH, data.getStringExtra("crop_image"));
                         setResult(resultCode, intent);
                         finish();
                     }

                } else {
                     System.out.println("ERROR---");
                }

            } else{
                // 剪裁图片成功
                Intent intent = new Intent(this, ActivityPribeNexAddTip.class);
                intent.putExtra("image_uri", mCropImagePath);
                intent.putExtra("flagtagintent", mActIntent);
                startActivity(intent);
            }

        }
    }

    /**
     * Camera counterpart of compressOriginalImage: same 800 px width rule, but the result goes
     * through doOriginalTake, which wraps it in a list for "articleedits".
     */
    private void compressOriginalImageTake(String picpath)
    {
        new Thread(new Runnable() {

            public void run() {
                try {
                    if (!TextUtils.isEmpty(picpath) && !picpath.startsWith("http")) {
                        int[] imgWH = BitmapUtils.readPictureWidthHeight(picpath);
                        String img = picpath;
                        if (imgWH[0] > 800) {//宽和高
                           img =   compressImage(picpath,picpath.substring(picpath.lastIndexOf("/")+1));
                        }
                        doOriginalTake(img);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }
    /**
     * Converts the captured photo through BitmapUtils.transImage into a crop_cache folder on the
     * SD card, passing an empty string and 800, with no width check first, then returns it with
     * doOriginalTake.
     */
    private void compressOriImageToComment(String picpath)
    {
        new Thread(new Runnable() {

            public void run() {
                try {
                    if (!TextUtils.isEmpty(picpath) && !picpath.startsWith("http")) {
                        String cachePath = FileUtil.SDCARD_PATH + "/belvonor/crop_cache/";
                        String img =  BitmapUtils.transImage(picpath,cachePath,"",800);
                        doOriginalTake(img);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * The parameter shadows the field of the same name, so callers can pass either the raw capture
     * path or a compressed copy. An empty path only logs and leaves the screen open.
     */
    private void doOriginalTake(String mOriginalImagePath){

        if (!TextUtils.isEmpty(mOriginalImagePath)) {
            System.out.println("File: " + mOriginalImagePath);
            Intent intent = new Intent();
            // "articleedits" callers get a one-item list; all others get a single String under the
            // same key.
            if("articleedits".equals(actionFrom)){
                if (!TextUtils.isEmpty(mOriginalImagePath)) {
                    ArrayList<String> imgsPath = new ArrayList<>();
                    imgsPath.add(mOriginalImagePath);
                    intent.putExtra(IMGPATH, imgsPath);
                }
            }else{
                intent.putExtra(IMGPATH, mOriginalImagePath);
            }
            setResult(RESULT_OK, intent);
            finish();

        } else {
            System.out.println("mOriginalImagePath is null");
        }
    }

    private MyBroadcastReceiver myBroadcastReceiver;
    private PhotoWallActivity instance;

    /**
     * Creates a unique jpg path in the app camera folder and passes its file URI as EXTRA_OUTPUT,
     * so the camera writes the full image there. onActivityResult reads the path from these
     * fields, not from the returned intent.
     */
    private void takePhoto() {
        mOriginalImagePath = FileUtil.getUniqFilename(FileUtil.DIR_APP_CAMERA,
                "_photo.jpg", true);
        mCameraImageUri = Uri.fromFile(new File(mOriginalImagePath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);

        startActivityForResult(intent, REQ_CODE_CAMERA);
        KLog.d(TAG, "mCameraImageUri:" + mCameraImageUri);
    }

    /**
     * Starts the system crop with a 1:1 aspect, writing to a new unique file under
     * IMAGE_SAVE_PATH. Avatar mode asks for 80 by 80 with return-data true. Custom-crop mode uses
     * the caller's size, with 0 falling back to 200; e.g. width 0 and height 300 give 200 by 300.
     * Other modes set no output size.
     */
    private void clipPhoto(Uri uri) {
        KLog.d(TAG, "clipPhoto , uri : " + uri);

        mCropImagePath = FileUtil.getUniqFilename(IMAGE_SAVE_PATH, "_crop.jpg", true);
        File f = new File(mCropImagePath);
        Uri cropImageUri = Uri.fromFile(f);
        KLog.d(TAG, "clipPhoto , mCropImagePath:" + mCropImagePath);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        if (ACTION_AVATAR.equals(this.action)) {
            intent.putExtra("outputX", 80);
            intent.putExtra("outputY", 80);
            intent.putExtra("return-data", true);
        } else if (ACTION_CUSTOMER_CROP.equals(this.action)) {

            int outputX = (mCustomerWidth > 0 ? mCustomerWidth : 200);

            int outputY = (mCustomerHeight > 0 ? mCustomerHeight : 200);

            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("return-data", false);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);

        startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
    }

    /**
     * Listens for FINISH and UPDATE with no permission requirement on the receiver side.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();

        myIntentFilter.addAction(FINISH);
        myIntentFilter.addAction(UPDATE);

        // 注册广播
        registerReceiver(myBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
    }

    /**
     * FINISH closes the screen with the slide-out animation; UPDATE reloads the grid from the
     * newest album through init.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 结束 发贴页面
            if (FINISH.equals(intent.getAction())) {
                finish();
                overridePendingTransition(0,
                        R.anim.slide_out_to_bottom);
            }
            // 刷新照片列表
            if (UPDATE.equals(intent.getAction())) {

                init ();

            }
        }

    }

    @Override
    public void onDataChangedCallback(Object obj) {
        int num = (int) obj;
        if (num > 0) {
            textImgNum.setText("x" + num);
            btnOk.setEnabled(true);
            btnOk.setVisibility(View.VISIBLE);
            btnDisOk.setVisibility(View.GONE);
        } else {
            textImgNum.setText("");
            btnOk.setEnabled(false);
            btnDisOk.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.GONE);
        }

    }
}
