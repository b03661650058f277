/*
 * Lets the user edit a post's pictures and description for an article, then hands the edited
 * ArticleInfo back to the screen that started it. onCreate reads the "mArticleInfo" and
 * "isEditPosts" extras, and setupView then fills the labels and the horizontal image list. When
 * the article has no images, request fetches the post detail. onProtocalSuccess stores the
 * returned images and posts message 2 through mHandler, and parserMessage rebuilds the adapter.
 * Done writes the text and the checked images into the same ArticleInfo and returns it with
 * setResult.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide.APIShoppingGuide;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.ImageUrlItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class EditPostActiity extends BaseListAppCompatAct {
    private ImageView mBack;//后退按钮
    private TextView mTitle;//标题
    private TextView mDone;//完成按钮

    private TextView mPostImgTag;//图片标签
    private TextView mPostImgText;//提示

    private RecyclerView mRecycleView;
    private EditPostImgAdapter mImgAdapter;

    private TextView mPostTextTag;//提示
    private TextView mPostTextText;//编辑文字的提示
    private EditText mPostText;//文字

    /**
     * Replaced by the article's images or by the fetched post images; this list is what the
     * adapter shows.
     */
    private ArrayList<PribeNexImage> images = new ArrayList<>();//晒货图片数据
    private List<ImageUrlItem> imagesTemp = new ArrayList<>();//传进来的图片数据

    /**
     * Article being edited, taken from the intent; the same object is filled in and returned on
     * Done.
     */
    private ArticleInfo mArticleInfo;
    private boolean isEditPosts = false;//是否从编辑文章界面进入，完成时原样返回
    /**
     * Id for the detail request; it is set only when the article arrives without images, so
     * request does nothing otherwise.
     */
    private String mPribeNexId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_post_layout);

        // The article extra is optional; without it the fields start empty and Done returns a
        // result with no extras.
        if (getIntent().hasExtra("mArticleInfo")){
            mArticleInfo = (ArticleInfo) getIntent().getSerializableExtra("mArticleInfo");
        }
        if (getIntent().hasExtra("isEditPosts")){
            isEditPosts = getIntent().getBooleanExtra("isEditPosts",false);
        }

        // setupView has to run after the extras are read, because it uses mArticleInfo; an
        // exception there is printed and the screen stays open.
        try{
            setupView();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void setupView(){
        mBack = (ImageView) findViewById(R.id.goods_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.goods_title);
        mDone = (TextView) findViewById(R.id.goods_done);
        mDone.setOnClickListener(this);

        mPostImgTag = (TextView) findViewById(R.id.post_img_tag);
        mPostImgText = (TextView) findViewById(R.id.post_img_text);
        mRecycleView = (RecyclerView) findViewById(R.id.post_img_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditPostActiity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(linearLayoutManager);

        mPostTextTag = (TextView) findViewById(R.id.post_text_tag);
        mPostTextText = (TextView) findViewById(R.id.post_text_text);
        mPostText = (EditText) findViewById(R.id.post_text);

        // The app language setting picks Chinese labels when set and English ones otherwise.
        boolean isCh = SetUtils.isSetChLanguage(EditPostActiity.this);
        if(isCh){
            mTitle.setText("编辑晒货");
            mPostImgTag.setText("晒货图片");
            mPostImgText.setText("被勾选的图片将会出现在文章详情中");
            mPostTextTag.setText("编辑晒货文字");
            mPostTextText.setText("编辑文字只会改变插入到详情中的晒货");
            mPostText.setHint("请输入晒货描述");
        }else{
            mTitle.setText("Edit Post");
            mPostImgTag.setText("Post Pictures");
            mPostImgText.setText("Selected pictures will appear in the details of the article");
            mPostTextTag.setText("Edit Text");
            mPostTextText.setText("Editing text will only change the amount of tanning inserted into the details");
            mPostText.setHint("Enter a description");
        }
        if(mArticleInfo!=null){
            images = mArticleInfo.getImages();
            // A null or empty image list saves the id and starts a detail request. The adapter
            // below is still built now with that list and is replaced when the response arrives.
            if(images==null || (images!=null && images.size()<=0)){
                mPribeNexId = mArticleInfo.getId();
                request(0);
            }
            // The article's already chosen images become the adapter's checked set.
            imagesTemp = mArticleInfo.getImgs();
            if (!TextUtils.isEmpty(mArticleInfo.getDescription())){
                mPostText.setText(mArticleInfo.getDescription());
                // Puts the cursor after the prefilled description, so typing continues at its end.
                Editable etext = mPostText.getText();
                Selection.setSelection(etext, etext.length());
            }


        }
        mImgAdapter = new EditPostImgAdapter(EditPostActiity.this,images);
        mImgAdapter.setSelectedImages(imagesTemp);
        mRecycleView.setAdapter(mImgAdapter);
    }

    @Override
    protected void request(int schemaDef) {
        // The request goes out only when an id exists and isNet() returns false; waitNet() is
        // called first, and passing this as the listener routes the response to onProtocalSuccess.
        if (!TextUtils.isEmpty(mPribeNexId) && !isNet()) {
            waitNet();
            APIShoppingGuide api = new APIShoppingGuide(this);
            api.getPribeNexDetail(mPribeNexId, null, this, null);
        }
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        // Responses of any other type are ignored.
        if (obj instanceof BeanPribeNex.BeanPribeNexDetail) {
            BeanPribeNex.BeanPribeNexDetail aBeanPribeNexDetail = (BeanPribeNex.BeanPribeNexDetail) obj;
            if (aBeanPribeNexDetail != null && aBeanPribeNexDetail.getResponseData() != null
                    && aBeanPribeNexDetail.getResponseData().getPost() != null) {
                // The post's images are taken only when the whole response chain is non-null;
                // otherwise images keeps its earlier value.
                images = aBeanPribeNexDetail.getResponseData().getPost().getImages();
            }

            // Message 2 is sent even when nothing was replaced, so parserMessage decides from
            // images whether to rebuild.
            mHandler.sendEmptyMessage(2);

        }
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // A null or empty image list leaves the adapter as it is.
                if (images!=null && images.size()>0){

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditPostActiity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecycleView.setLayoutManager(linearLayoutManager);

                    mImgAdapter.setImages(images);

                    // The new adapter gets the fetched images and is given imagesTemp again, so
                    // the article's earlier selections stay checked after the reload.
                    mImgAdapter = new EditPostImgAdapter(EditPostActiity.this,images);
                    mImgAdapter.setSelectedImages(imagesTemp);
                    mRecycleView.setAdapter(mImgAdapter);
                    mImgAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back finishes without setResult, so the caller receives no edited data.
            case R.id.goods_back://左上角的返回
                finish();
                break;
            case R.id.goods_done://完成
                try{
                    // If mArticleInfo is null, the result is set without the article extras.
                    Intent inBroad = new Intent();
                    if (mArticleInfo != null){
                        // The edited text and the adapter's current selection are written into the
                        // same ArticleInfo. It is returned whole with the incoming isEditPosts
                        // flag, so the caller can tell which screen the edit came from.
                        mArticleInfo.setDescription(mPostText.getText().toString());
                        mArticleInfo.setImgs(mImgAdapter.getSelectedImages());
                        inBroad.putExtra("mArticleInfo", mArticleInfo);
                        inBroad.putExtra("isEditPosts",isEditPosts);
                    }
                    setResult(RESULT_OK, inBroad);
                    finish();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
