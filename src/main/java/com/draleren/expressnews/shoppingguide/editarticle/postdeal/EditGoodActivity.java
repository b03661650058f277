/*
 * Lets the user add a single product (cover image, name, price, link) or re-edit one already
 * added, and submit it to the server. Callers build the launch intent with createIntent or
 * createReeditIntent; readIntentExtras loads the GoodsItem and mode flags, setupView binds the
 * views, and refreshViews copies the item into them. On done, a local image is first uploaded
 * through ExtraApi and the returned URLs go to collectGoods, while an http(s) image goes to
 * collectGoods directly. Every server reply arrives in onSuccess and is routed by its tag string
 * ("upload", "collect" or "check_sp"); failures end in onResult. A successful collect caches the
 * item to a file, sets it as the activity result and calls ActivityStack.finishAll.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import app.toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import app.draft.DraftStore;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ExtraApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductDetailResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseListAppCompatAct;

import events.LabelEvent;

import app.ad.model.ImageList;
import model.UploadResponse;

import app.dialog.ActionCallback;

import bus.EventBus;

import java.util.ArrayList;

import app.model4.SpItem;
import app.model4.ProductDetail2;

import app.util2.ScreenUtil;
import app.util2.KeyboardUtils;
import app.util2.SoftKeyboardAdjuster;

import app.storage.FileCache;

import app.image2.GlideImageUtils;

import app.share3.RecommendUtils;

import app.router.DeepLinkRouter;

import app.glide.ActivityStack;

public class EditGoodActivity extends BaseListAppCompatAct {

    /**
     * The product being edited; replaced by server data in onSpChecked, by the cached copy in
     * loadGoodsFromCache and by the collect result in onGoodsCollected, and overwritten with the
     * form values in onDoneClick.
     */
    private GoodsItem goodsProduct;
    /**
     * True for an already added product: the title becomes the edit title, the link is locked,
     * onCreate checks the product on the server, back skips the confirm dialog, and a successful
     * collect posts a LabelEvent and updates drafts.
     */
    private boolean reedit = false;

    private SpApi goodsApi;
    private ImageView goodsImageView;
    private TextView linkText;
    private EditText nameEdit;
    private TextView nameText;
    private EditText priceEdit;
    private TextView priceText;
    private View imageRemoveView;
    private View imageHintView;

    private View priceDivider;
    private View priceLayout;
    private TextView priceLabel;

    /**
     * contentId, contentType and regionType are passed to submitProduct; contentType ("post" or
     * "guide") also sets the price label, the read-only price rule and the flag given to
     * GoodsItem.fromSp.
     */
    private String contentId;
    private String contentType = "post";
    private int regionType;

    /**
     * File name under FileCache.editArticleGoodsDir; saveGoodsToCache writes it and
     * loadGoodsFromCache reads it back.
     */
    public final String cacheFileKey = "dl_edie_article_goods_file";

    public EditGoodActivity() {
    }

    /**
     * The product goes under "mArticleProduct" and all extras are copied. Only actionFrom 0 sets
     * the content type to "guide"; otherwise no type is put and readIntentExtras keeps the default
     * "post".
     */
    public static Intent createIntent(Context context, @NonNull GoodsItem productInfo, @Nullable Bundle extras) {
        Intent intent = new Intent(context, EditGoodActivity.class);
        intent.putExtra("mArticleProduct", productInfo);

        if (extras != null) {
            intent.putExtras(extras);
            if (extras.containsKey("actionFrom") && extras.getInt("actionFrom") == 0) {
                intent.putExtra("extra_content_type", "guide");
            }
        }

        return intent;
    }

    /**
     * The extras written here come after createIntent's, so they override a "guide" set by
     * actionFrom. Example: isPost true with isChina false gives type "post" and region 2; isChina
     * true gives region 3; isPost false always gives "guide" and region 2.
     */
    public static Intent createReeditIntent(Context context, @NonNull GoodsItem productInfo, boolean isPost, @Nullable String contentId, boolean isChina, @Nullable Bundle extras) {
        Intent intent = createIntent(context, productInfo, extras);
        if (isPost) {
            intent.putExtra("extra_content_type", "post");
            intent.putExtra("extra_region_type", isChina ? 3 : 2);
        } else {
            intent.putExtra("extra_content_type", "guide");
            intent.putExtra("extra_region_type", 2);
        }

        if (!TextUtils.isEmpty(contentId)) {
            intent.putExtra("extra_content_id", contentId);
        }
        intent.putExtra("extra_is_reedit", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.add_goods_layout);
        if (ScreenUtil.isImmersiveSupported(this)) {
            SoftKeyboardAdjuster.install(this);
            View titleView = findViewById(R.id.title_bar);
            int topPadding = ScreenUtil.getStatusBarHeight(this);
            // The title bar grows by the status bar height and is padded by the same amount, so
            // its content stays below the status bar in immersive mode.
            titleView.getLayoutParams().height = this.getResources().getDimensionPixelSize(R.dimen.title_bar_height) + topPadding;
            titleView.setPadding(0, topPadding, 0, 0);
            setImmersiveStatusBar(true);
        }
        readIntentExtras();
        setupView();

        ActivityStack.getInstance().push(this);

        // The non-cancelable progress dialog blocks the form until checkSpOnServer's reply arrives
        // or it finds no spId.
        if (reedit) {
            initProgressDialog();
            sProgressDialog.setCancelable(false);
            sProgressDialog.show();
            checkSpOnServer();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("mArticleProduct")) {
            goodsProduct = (GoodsItem) intent.getSerializableExtra("mArticleProduct");
        }

        // Without a product the activity finishes, but onCreate still runs setupView; refreshViews
        // returns early on null, so the views stay empty.
        if (goodsProduct == null) {
            finish();
            return;
        }

        // Kept in a field so onGoodsCollected can put this spId back on the server result of a
        // re-edited post.
        this.spId = goodsProduct.getSpId();

        reedit = intent.getBooleanExtra("extra_is_reedit", false);
        contentId = intent.getStringExtra("extra_content_id");
        if (intent.hasExtra("extra_content_type")) {
            contentType = intent.getStringExtra("extra_content_type");
        }
        regionType = intent.getIntExtra("extra_region_type", 2);
    }

    @Override
    protected void setupView() {
        findViewById(R.id.goods_back).setOnClickListener(this::onBackClick);
        TextView titleText = findViewById(R.id.goods_title);
        if (reedit) {
            titleText.setText("编辑商品");
        } else {
            titleText.setText("添加商品");
        }

        goodsImageView = findViewById(R.id.goods_img);
        linkText = findViewById(R.id.sp_link_text);
        nameEdit = findViewById(R.id.sp_name);
        nameText = findViewById(R.id.sp_name2);
        // Name and price each have an EditText and a read-only TextView; refreshViews shows one of
        // the pair, and tapping the read-only one only shows a toast.
        nameText.setOnClickListener(this::onNameClickForbidden);
        priceEdit = findViewById(R.id.price_text);
        priceText = findViewById(R.id.price_text_2);
        priceText.setOnClickListener(this::onPriceClickForbidden);
        priceLabel = findViewById(R.id.price);
        if ("guide".equals(contentType)) {
            priceLabel.setText("价格");
        }
        priceDivider = findViewById(R.id.edit_price_divider);
        priceLayout = findViewById(R.id.edit_price_layout);
        imageRemoveView = findViewById(R.id.post_img_remove);
        imageRemoveView.setOnClickListener(this::removeImage);
        findViewById(R.id.content_layout).setOnTouchListener(this::hideKeyboardOnTouch);
        imageHintView = findViewById(R.id.goods_img_text);
        linkText.setOnClickListener(this::openStoreWebView);
        refreshViews();
    }

    /**
     * Returns false so the touch is not consumed; it only hides the keyboard on the first down
     * event.
     */
    private boolean hideKeyboardOnTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardForActivity(EditGoodActivity.this);
        }
        return false;
    }

    /**
     * Only a product with getIsDmSp not true, in add mode, may change its link; both other cases
     * show a toast and stop.
     */
    private void openStoreWebView(View v) {
        if (goodsProduct != null && Boolean.TRUE.equals(goodsProduct.getIsDmSp())) {
            ToastUtils.showBottomCustomToast(getString(R.string.dm_sp_edit_forbidden));
            return;
        }

        if (this.reedit) {
            ToastUtils.showBottomCustomToast(getString(R.string.added_sp_url_edit_forbidden));
            return;
        }

        Intent pageIntent = new Intent(this, StoreWebViewActivity.class);
        // The launch extras are reused for the web view with the product cleared and the link
        // currently shown put under "url".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putSerializable("mArticleProduct", null);
        }
        bundle.putString("url", linkText.getText().toString());
        pageIntent.putExtras(bundle);
        startActivity(pageIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 21283) {
                // reload the product that was written to the cache file
                loadGoodsFromCache();
                // Views are refreshed after the reload so the form shows the cached product.
                refreshViews();
            } else if (requestCode == 1) {
                ArrayList<String> photoSelectedList = data.getStringArrayListExtra("imagepath");
                String imagePath;
                if (photoSelectedList != null && photoSelectedList.size() > 0) {
                    imagePath = photoSelectedList.get(0);
                } else {
                    imagePath = data.getStringExtra("imagepath");
                }
                loadCoverImage(imagePath);
                // A local path is stored here; onDoneClick uploads it before collecting.
                goodsProduct.setImgUrl(imagePath);
            }
        }
    }

    /**
     * Both views of each pair get the same values, and getIsDmSp decides which is visible. For
     * such products the name is read-only; in "guide" the price is read-only too, and for posts
     * the price stays editable.
     */
    private void refreshViews() {
        if (goodsProduct == null) {
            return;
        }
        loadCoverImage(goodsProduct.getImgUrl());
        nameEdit.setText(goodsProduct.getTitle());
        nameText.setText(goodsProduct.getTitle());
        priceEdit.setText(goodsProduct.getPrice());
        priceText.setText(goodsProduct.getPrice());
        priceEdit.clearFocus();

        linkText.setText(goodsProduct.getUrl());

        boolean noEdit = Boolean.TRUE.equals(goodsProduct.getIsDmSp());
        if (noEdit) {
            nameEdit.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            if ("guide".equals(contentType)) {
                priceEdit.setVisibility(View.GONE);
                priceText.setVisibility(View.VISIBLE);

                // Example: a "guide" product with getIsDmSp true and an empty price hides the
                // divider, the price row and its label.
                boolean hasPrice = !TextUtils.isEmpty(goodsProduct.getPrice());
                priceDivider.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
                priceLayout.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
                priceLabel.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
            } else {
                priceEdit.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.GONE);
            }
        } else {
            nameEdit.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            priceEdit.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);
        }

        // Selected when the link cannot be changed, the same cases in which openStoreWebView
        // refuses to open.
        linkText.setSelected(noEdit || this.reedit);
    }

    /**
     * The picker opens only when no image is set, so an image must be removed first; request code
     * 1 is handled in onActivityResult.
     */
    public void onAddImageClick(View v) {
        if (TextUtils.isEmpty(goodsProduct.getImgUrl())) {
            DeepLinkRouter.launchPhotoPickerFromAction(this, 1, "articleedits", 1);
        }
    }

    private void removeImage(View v) {
        goodsProduct.setImgUrl(null);
        loadCoverImage(null);
    }

    /**
     * An empty URL clears the bitmap and shows the add-cover background; otherwise Glide loads the
     * URL with a placeholder and the background is cleared. For products with getIsDmSp true the
     * remove button and hint are hidden in both cases.
     */
    private void loadCoverImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            goodsImageView.setImageBitmap(null);
            imageRemoveView.setVisibility(View.INVISIBLE);
            goodsImageView.setBackgroundResource(R.drawable.ic_add_sp_cover);
        } else {
            GlideImageUtils.displayInActivity(this, R.drawable.image_placeholder_f6f5f4, goodsImageView, imgUrl);
            imageRemoveView.setVisibility(View.VISIBLE);
            goodsImageView.setBackgroundColor(0);
        }

        if (goodsProduct != null && Boolean.TRUE.equals(goodsProduct.getIsDmSp())) {
            imageRemoveView.setVisibility(View.INVISIBLE);
            imageHintView.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Add mode asks before leaving because the input is not saved; re-edit mode closes at once
        // with the slide-out animation.
        if (!this.reedit) {
            ActionCallback backDialog = new ActionCallback(this);
            backDialog.onConfirm(view -> dismissDialog(backDialog, view)).onCancel(view -> cancelDialog(backDialog, view))
                    .title("关闭编辑器").message("返回后您的商品信息将不会被保存，确定要离开吗？")
                    .confirmText("离开").cancelText("继续编辑").build();
            backDialog.display();
        } else {
            ActivityStack.getInstance().finishAll();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    private static void cancelDialog(ActionCallback dialog, View view) {
        dialog.close();
    }

    private void dismissDialog(ActionCallback dialog, View view) {
        dialog.close();
        ActivityStack.getInstance().finishAll();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * Checks a name and a cover image, shows the blocking dialog, copies the trimmed form values
     * into goodsProduct, then starts upload or collect.
     */
    public void onDoneClick(View view) {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtils.showBottomCustomToast("请输入产品名后再提交");
            return;
        }

        if (goodsProduct != null && TextUtils.isEmpty(goodsProduct.getImgUrl())) {
            ToastUtils.showBottomCustomToast("请设置单品配图后再提交");
            return;
        }

        initProgressDialog();
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();

        goodsProduct.setTitle(nameEdit.getText().toString().trim());
        goodsProduct.setPrice(priceEdit.getText().toString().trim());
        // The link comes from the TextView, which only refreshViews sets.
        goodsProduct.setUrl(linkText.getText().toString().trim());

        String imageUrl = goodsProduct.getImgUrl();
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            collectSingleImage(imageUrl);
        } else {
            // local image: upload it first, the collect request follows in onRequestSuccess
            ArrayList<String> urls = new ArrayList<>();
            urls.add(imageUrl);

            ImageList imageList = RecommendUtils.buildImageList(urls);
            ExtraApi feedback = new ExtraApi(this);
            feedback.uploadImages(imageList, this, "upload");
        }
    }

    private void collectSingleImage(@NonNull String imageUrl) {
        String[] imageUrls = new String[]{imageUrl};
        collectGoods(imageUrls);
    }

    /**
     * An empty product id calls saveProduct, otherwise submitProduct with the content fields and
     * !reedit; both use the "collect" tag. goodsApi is created once and shared with
     * checkSpOnServer.
     */
    private void collectGoods(@NonNull String[] imgUrls) {
        if (goodsApi == null) {
            goodsApi = new SpApi(this);
        }

        if(TextUtils.isEmpty(goodsProduct.getId())){
            goodsApi.saveProduct(goodsProduct.getId(),null, goodsProduct.getTitle(),getString(R.string.goods_currency_code), goodsProduct.getPrice(),goodsProduct.getUrl(),imgUrls, this, "collect");
        }else {
            goodsApi.submitProduct(goodsProduct.getSpId(),goodsProduct.getTitle(), getString(R.string.goods_currency_code), goodsProduct.getPrice(), imgUrls,
                    contentType, contentId, regionType, !reedit, this, "collect");
        }
    }

    @Override
    public void onSuccess(Object modelObj, Object otherObj) {
        if ("upload".equals(otherObj)) {
            if (modelObj instanceof UploadResponse) {
                UploadResponse result = (UploadResponse) modelObj;
                if (result.isSuccess() && result.getResponseData() != null) {
                    String[] imgs = result.getResponseData().getImageurls();
                    if (imgs != null && imgs.length > 0) {

                        // Upload success with at least one URL continues straight to collect and
                        // keeps the dialog open.
                        collectGoods(imgs);
                        return;
                    }
                }
            }
            onResult(modelObj, otherObj);
        } else if ("collect".equals(otherObj)) {
            if (modelObj instanceof ProductDetailResponse) {
                ProductDetailResponse resultObj = (ProductDetailResponse) modelObj;
                if (resultObj.isSuccess() && resultObj.getData() != null) {
                    // The response data is turned into an SpItem through a JSON round trip.
                    onGoodsCollected(JSON.parseObject(JSON.toJSONString(resultObj.getData()), SpItem.class));
                    return;
                }
            }
            onResult(modelObj, otherObj);
        } else if ("check_sp".equals(otherObj)) {
            if (modelObj instanceof ProductDetailResponse) {
                ProductDetailResponse resultObj = (ProductDetailResponse) modelObj;
                // Only isSuccess is required here; onSpChecked handles null data by just closing
                // the dialog.
                if (resultObj.isSuccess()) {
                    onSpChecked(JSON.parseObject(JSON.toJSONString(resultObj.getData()), SpItem.class));
                    return;
                }
            }
            onResult(modelObj, otherObj);
        }
    }

    @Override
    public void onResult(Object modelObj, Object otherObj) {
        dismissProgressDialog();
        if (!"check_sp".equals(otherObj)) {
            ToastUtils.showBottomCustomToast("采集单品失败");
        }
    }

    /**
     * The write is asynchronous; the content is the product as JSON bytes.
     */
    public void saveGoodsToCache(GoodsItem productInfo) {
        String json = JSON.toJSONString(productInfo);
        if (!TextUtils.isEmpty(json)) {
            FileCache.writeBytesAsync(FileCache.editArticleGoodsDir, cacheFileKey, json.getBytes());
        }
    }

    /**
     * goodsProduct keeps its value when the file is missing, empty or fails to parse; parse errors
     * are only printed.
     */
    private void loadGoodsFromCache() {
        byte[] cacheData = FileCache.readBytes(FileCache.editArticleGoodsDir + cacheFileKey);
        String lastInput = null;
        try {
            if (cacheData != null) {
                lastInput = new String(cacheData, "utf-8");
            }
            if (!TextUtils.isEmpty(lastInput)) {
                goodsProduct = JSON.parseObject(lastInput, GoodsItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onGoodsCollected(SpItem productInfo) {
        dismissProgressDialog();
        // For a re-edited post, the spId from the launch product replaces the one on the server
        // result.
        if ("post".equals(contentType) && !TextUtils.isEmpty(spId) && reedit) {
            productInfo.spId = spId;
        }
        if (reedit) {
            // Listeners get the content type, region and new product, and drafts of the same
            // content are updated.
            EventBus.getDefault().post(new LabelEvent(contentType, regionType, productInfo));

            syncRelatedPost(productInfo);
        }

        // goodsProduct is rebuilt from the result through a JSON round trip into ProductDetail2
        // and cached before the result intent is built.
        goodsProduct = GoodsItem.fromSp(JSON.parseObject(JSON.toJSONString(productInfo), ProductDetail2.class), "post".equals(contentType));
        saveGoodsToCache(goodsProduct);

        Intent result = new Intent();
        if (goodsProduct != null) {
            result.putExtra("mArticleProduct", goodsProduct);
            result.putExtra("extra_is_reedit", reedit);
        }
        result.putExtra("product", productInfo);

        // The result is set before finishAll, so the caller receives it when this activity closes.
        setResult(RESULT_OK, result); ActivityStack.getInstance().finishAll();

        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    private String spId;

    /**
     * Reloads the product by spId under the "check_sp" tag; with no spId the dialog closes at once
     * and the form keeps the launch product.
     */
    private void checkSpOnServer() {
        if(goodsApi == null) {
            goodsApi = new SpApi(this);
        }
        String spId = goodsProduct.getSpId();
        if (!TextUtils.isEmpty(spId)) {
            goodsApi.loadSingle(spId, this, "check_sp");
        } else {
            dismissProgressDialog();
        }
    }

    private void onSpChecked(SpItem productInfo) {
        dismissProgressDialog();
        if (productInfo != null) {
            // The price and currency code from the launch product replace the server's final price
            // before the item is rebuilt and shown.
            productInfo.setFinalPriceCode(goodsProduct.getCurrencyCode());
            productInfo.setFinalPriceNum(goodsProduct.getPrice());

            goodsProduct = GoodsItem.fromSp(JSON.parseObject(JSON.toJSONString(productInfo), ProductDetail2.class), "post".equals(contentType));
            refreshViews();
        }
    }

    private void syncRelatedPost(SpItem sp) {
        // Example: a re-edited post with region 2 gives changeAvailable true and isGuide true;
        // region 3 gives isGuide false.
        boolean changeAvailable = "post".equals(contentType);
        boolean isGuide = regionType == 2;
        DraftStore.updateGoodsInGuideDrafts(this, changeAvailable, isGuide, contentId, JSON.parseObject(JSON.toJSONString(sp), ProductDetail2.class));
    }

    private void onNameClickForbidden(View view) {
        ToastUtils.showBottomCustomToast(getString(R.string.dm_sp_edit_forbidden));
    }

    private void onPriceClickForbidden(View view) {
        ToastUtils.showBottomCustomToast(getString(R.string.dm_sp_edit_forbidden));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests of goodsApi and removes this activity from the ActivityStack it was
        // pushed onto in onCreate.
        if (goodsApi != null) {
            goodsApi.disposeRequests();
        }
        ActivityStack.getInstance().finishActivity(this);
    }
}
