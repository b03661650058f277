/*
 * Lets the signed-in user change their avatar and open the nickname editor, showing the cached
 * nickname and avatar from UserHelp each time the screen resumes. A new avatar reaches
 * onActivityResult by one of three result codes. Request 100 is an album pick that returns a file
 * path. Requests 291 and 294 come from an ImageChooserManager pick whose chosen file is sent to
 * the system crop screen. Request 2 is that crop result, which returns a bitmap. Each of these
 * ends in updateImage, which uploads with APIUser; onProtocalSuccess stores the reply and signals
 * mHandler, and parserMessage caches the returned user info and shows the new avatar or the
 * server's tips.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.belvonor.android.R;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.ActionSheetPopupWindow;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.bouncycastle.util.encoders.Base64;

public class EditUserInfoActivity extends BaseSimpleActivity implements ImageChooserListener {

    /**
     * Folder name passed to every ImageChooserManager built in this class, including the rebuilt
     * one.
     */
    private static final String M_STR_FILEDIR = "Belvonor";
    private View mIconLayout;
    private TextView mNicknameEdit;
    private CircleImageView mIconView;
    /**
     * Last updateInfo reply, set in onProtocalSuccess and read by parserMessage; it stays null
     * until the first upload answers.
     */
    BeanUser.BeanUserInfo mLoginResponse;

    private TextView mNicknameTitle;
    private TextView mIconText;
    /**
     * chooserType and filePath are kept so reinitializeImageChooser can rebuild a manager with the
     * same type and path. filePath is also overwritten by the album path of request 100.
     */
    private int chooserType;
    private String filePath;
    private ImageChooserManager imageChooserManager;
    private ActionSheetPopupWindow mActionSheetPopupWindow;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_edit_userinfo_layout);
        init(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so cached values changed while another screen
        // was on top are shown on return.
        loadCacheInfo();
    }

    private void loadCacheInfo() {
        mNicknameEdit.setText(UserHelp.getUserName(this));
        String avatarStr = UserHelp.getUserAvatar(this);

        ImageLoader.getInstance().displayImage(avatarStr, mIconView);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_info_layout:
                Intent intent = new Intent(this, PhotoWallActivity.class);
                intent.putExtra("album", "avatar");
                // The album screen is told it picks an avatar; its result comes back under request
                // code 100 with the path in the "imagepath" extra.
                startActivityForResult(intent, 100);
                this.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.nickname_info_layout:
                doEditNickName();
                break;
        }
    }
    private void doEditNickName() {
        startActivity(new Intent(this, EditNicknameActivity.class));
    }

    private void doGetPhotoFromGallery() {
        // 291 is both the chooser type and the request code matched in onActivityResult to submit
        // the result back to this manager.
        chooserType = 291;
        imageChooserManager = new ImageChooserManager(this, 291, M_STR_FILEDIR, true);
        imageChooserManager.setImageChooserListener(this);
        try {
            // choose() returns a path that is stored so a rebuilt manager can be given it through
            // reinitialize.
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doGetTakePhoto() {
        // Same flow as the gallery pick, but with chooser type and request code 294.
        chooserType = 294;
        imageChooserManager = new ImageChooserManager(this, 294, M_STR_FILEDIR, true);
        imageChooserManager.setImageChooserListener(this);

        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPhotoMenu() {
        mActionSheetPopupWindow = new ActionSheetPopupWindow(this, itemsOnClick);
        mActionSheetPopupWindow.showAtLocation(mIconLayout, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The sheet is dismissed before acting, whichever button was pressed.
            mActionSheetPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    doGetTakePhoto();
                    break;
                case R.id.btn_pick_photo:
                    doGetPhotoFromGallery();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onProtocalSuccess(Object aInfo, Object tag) {
        if (aInfo instanceof BeanUser.BeanUserInfo) {
            mLoginResponse = (BeanUser.BeanUserInfo) aInfo;
            // Only BeanUserInfo replies are handled; any other type leaves mLoginResponse
            // unchanged and sends no message.
            mHandler.sendEmptyMessage(2);
        }

    }

    protected void setCh() {
        mTopTitleView.setCenterText(R.string.user_edit_userinfo_title_str);
        mIconText.setText(R.string.user_header_icon_title);
        mNicknameTitle.setText(R.string.user_nickname_title);
    }

    protected void setEn() {
        mTopTitleView.setCenterText(R.string.en_user_edit_userinfo_title_str);
        mIconText.setText(R.string.en_user_header_icon_title);
        mNicknameTitle.setText(R.string.en_user_nickname_title);
    }

    protected void setupView() {
        mNicknameTitle = (TextView)findViewById(R.id.nickname_text);
        mIconText = (TextView)findViewById(R.id.user_icon_text);
        mIconView = (CircleImageView)findViewById(R.id.user_icon);
        mNicknameEdit = (TextView)findViewById(R.id.user_nickename);
        mIconLayout = findViewById(R.id.icon_info_layout);
        mIconLayout.setOnClickListener(this);
        findViewById(R.id.nickname_info_layout).setOnClickListener(this);
    }

    @Override
    protected void parserMessage(Message aMsg) {
        // Closes the dialog opened by updateImage even when there is no reply yet to read.
        dismissProgressDialog();
        if (mLoginResponse != null) {
            // All three checks must pass before getUserInfo is used. cacheUserInfo also sets the
            // login flag to true, not only the new avatar.
            if (mLoginResponse.isSuccess() && mLoginResponse.getResponseData() != null && mLoginResponse.getResponseData().getUserInfo() != null) {
                UserHelp.cacheUserInfo(mLoginResponse.getResponseData().getUserInfo(), this);
                ImageLoader.getInstance().displayImage(mLoginResponse.getResponseData().getUserInfo().getAvatar(), mIconView);
                Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "头像修改成功" : "Update Success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, mLoginResponse.getTips(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // Moves to the UI thread before starting the crop activity, and ignores a null image.
        runOnUiThread(new Runnable() {
            public void run() {
                if (image != null) {
                    doShowSelectImg(image);
                }
            }
        });
    }

    @Override
    public void onError(String s) {

    }
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, M_STR_FILEDIR, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album result: the returned path replaces filePath, and an empty path or a missing intent
        // uploads nothing.
        if(resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            filePath = data.getStringExtra("imagepath");
            if (!TextUtils.isEmpty(filePath)) {
                try (FileInputStream fis = new FileInputStream(new File(filePath))) {
                    // decodeStream returns null for a file it cannot decode.
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    updateImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Checked independently of the block above; request 100 matches none of the branches
        // below.
        if (resultCode == Activity.RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            // With no manager in this instance, one is rebuilt from chooserType and filePath
            // before the result is submitted.
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }
            imageChooserManager.submit(requestCode, data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data == null){
                return;
            }
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Because the crop intent asked for return-data, the cropped bitmap arrives in the
                // "data" extra.
                Bitmap photo = extras.getParcelable("data");
                updateImage(photo);
            }
        }
    }

    /**
     * Uploads the avatar as Base64 text of a lossless PNG. The quality argument has no effect for
     * PNG. The result comes back through onProtocalSuccess. A null bitmap (a file that does not
     * decode, a crop result without one) uploads nothing.
     */
    private void updateImage(Bitmap photo) {
        if (photo == null) return;
        showProgressDialog();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String avatar = new String(Base64.encode(baos.toByteArray()));
        APIUser api = new APIUser(this);
        api.updateInfo(null, avatar, null, null, this, null);
    }

    private void doShowSelectImg(ChosenImage image) {
        // The chooser's original file is passed to the cropper as a file Uri.
        Uri aUri = Uri.fromFile(new File(image.getFilePathOriginal()));
        // A size of 80 asks for an 80 by 80 pixel square crop.
        startPhotoZoom(aUri, 80);
    }

    private void startPhotoZoom(Uri uri, int size) {

        // The crop result returns under request code 2, which onActivityResult reads as a bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }


}
