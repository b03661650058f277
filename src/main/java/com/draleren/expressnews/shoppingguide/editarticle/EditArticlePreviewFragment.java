/*
 * Shows a preview of a draft article: its cover image, title, image and character counts, topic
 * tags, brand tags in the old editor mode, and a location picker. A caller creates it with
 * newInstance, whose flags are kept in the arguments, then supplies the Draft through setArticle
 * and the url-to-file map through setImageUrlMap. Binding runs in setArticle or, if the view is
 * not built yet, later in onViewCreated. Child screens report back through onActivityResult under
 * request codes 2121 (cover), 3 (topics), 4 (address) and 5 (brands). Each handler edits the
 * shared Draft in place, and most of them post ArticleLoadedEvent on AppEventBus so other
 * listeners see the change.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ExtraApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddBrandLayout;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddLocLayout;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddTagLayout;
import com.draleren.expressnews.more.set.SharedSettings;

import callback.ApiCallback;

import app.holder.ArticleLoadedEvent;
import event.ContentStateEvent;

import model.UploadResponse;

import bus.AppEventBus;

import app.dialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.share3.RecommendUtils;

import model.TagInfo;

import app.location.LocationRequester;

import app.util2.PribeNexUtils;

import app.image2.GlideImageUtils;

import image.ImageSizeUtil;

import model.BrandTag;

public class EditArticlePreviewFragment extends BaseSimpleFragment {
    private ImageView coverImageView;
    private TextView titleView4;
    private TextView contentInfoView;
    private PribeNexAddTagLayout tagLayout;
    private PribeNexAddBrandLayout brandLayout;
    private PribeNexAddLocLayout locationLayout;
    private View brandDivider;
    private View imageAddLayout;
    private View editMoreView;

    /**
     * These defaults match the fallbacks used when the flags are read back from the arguments in
     * onViewCreated.
     */
    private boolean geoCanEdit = true;
    private boolean forceShowNearby = false;
    /**
     * When true, the brand section is hidden, the cover is tappable and the counts come from Draft
     * getters. When false, brands are shown, the cover add and edit views are hidden, and the
     * counts come from walking the content blocks.
     */
    private boolean newEditor = true;

    /**
     * The Draft being previewed, null until setArticle is called. The tag, brand, cover and
     * address handlers change this object directly rather than a copy.
     */
    private Draft article;
    /**
     * Maps an uploaded image url to the local file it came from. It must be set before a cover
     * upload succeeds, because uploadCoverImage writes into it.
     */
    private HashMap<String, String> imageUrlMap;
    /**
     * GPS position read from a local cover file in bindArticle, reused by onLocation to refresh
     * nearby places; it can be null.
     */
    private Coordinates coordinates;

    /**
     * The flags go into the arguments bundle so they survive fragment recreation; setGeoCanEdit
     * and setForceShowNearby write their new values back to the same keys.
     */
    public static EditArticlePreviewFragment newInstance(boolean geoCanEdit, boolean forceShowNearby, boolean newEditor) {
        EditArticlePreviewFragment fragment = new EditArticlePreviewFragment();
        Bundle args = new Bundle();
        args.putBoolean("geoCanEdit", geoCanEdit);
        args.putBoolean("forceShowNearby", forceShowNearby);
        args.putBoolean("newEditor", newEditor);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preview_article_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            geoCanEdit = args.getBoolean("geoCanEdit", true);
            forceShowNearby = args.getBoolean("forceShowNearby", false);
            newEditor = args.getBoolean("newEditor", true);
        }
        showLoadingDialog();
        coverImageView = view.findViewById(R.id.cover_img);
        titleView4 = view.findViewById(R.id.title);
        contentInfoView = view.findViewById(R.id.content_info);
        brandDivider = view.findViewById(R.id.add_brand_divider);
        brandLayout = view.findViewById(R.id.add_brand);
        tagLayout = view.findViewById(R.id.add_topic);
        locationLayout = view.findViewById(R.id.add_location);
        imageAddLayout = view.findViewById(R.id.add_img_layout);
        editMoreView = view.findViewById(R.id.edit_article_more);

        brandLayout.setFragment(this);
        tagLayout.setFragment(this);
        locationLayout.setFragment(this);

        locationLayout.setCanEdit(geoCanEdit);

        Context context = getContext();
        if (context != null) {
            boolean isShowNearBy = PribeNexUtils.isNearbySupported(context);
            // No stored location yet: ask for one, delivered to onLocation
            if (SharedSettings.getCachedCoordinates(context) == null) {
                LocationRequester.requestLocation(context, true, this);
            }
            // Nearby places are shown if the device supports them or the caller forced them. The
            // non-short-circuit | gives the same result as || here.
            isShowNearBy = isShowNearBy | forceShowNearby;
            locationLayout.setShowNearby(isShowNearBy);
            // When the user picks a place in the layout, the choice is copied into the draft
            // through syncGeoAddress.
            locationLayout.setLocationListener(location -> onLocationChanged(location));
        }

        if (!newEditor) {
            brandLayout.setVisibility(View.VISIBLE);
            brandDivider.setVisibility(View.VISIBLE);
        } else {
            brandLayout.setVisibility(View.GONE);
            brandDivider.setVisibility(View.GONE);
        }
        // setArticle skips binding while coverImageView is still null, so a draft supplied before
        // the view existed is bound here.
        if (article != null) {
            bindArticle(article);
        }
        // Only the new editor lets the user tap the cover to add, change or delete it.
        if (newEditor) {
            coverImageView.setOnClickListener(v -> onCoverClick(v));
        }
        onAfterInit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when a requested location arrives. Nearby places are refreshed with the coordinates
     * taken from the cover file, not with the delivered location.
     */
    @Override
    public void onLocation(Location location) {
        super.onLocation(location);
        locationLayout.refreshNearby(coordinates);
    }

    /**
     * A visible add-image layout means there is no cover yet (see updateCoverImage), so the picker
     * opens at once. Otherwise a dialog offers to change or delete the cover.
     */
    private void onCoverClick(View v) {
        if (imageAddLayout.getVisibility() == View.VISIBLE) {
            openCoverPicker();
        } else {
            new AlertDialogBuilder(v.getContext())
                    .addItem("更换图片", view -> onChangeCoverClick(view))
                    .addItem("删除图片", view -> onDeleteCoverClick(view))
                    .show();
        }
    }

    private void onChangeCoverClick(View v) {
        openCoverPicker();
    }

    /**
     * The draft's images are sent to the picker as JSON, after uploaded urls have been swapped
     * back to local paths; that swap changes the draft's image items in place. The result comes
     * back under request code 2121.
     */
    private void openCoverPicker() {
        Intent intent = new Intent(getContext(), ArticleCoverPickerActivity.class);
        ArrayList<PribeNexImage> list = article.getImages();
        if (list != null && !list.isEmpty()) {
            replaceImageUrls(list);
            intent.putExtra("image_list", JSON.toJSONString(list));
        }
        startActivityForResult(intent, 2121);
    }

    private void onDeleteCoverClick(View v) {
        clearCover();
    }

    /**
     * updateCoverImage(null) shows the add layout and reports that there is no cover. The draft's
     * cover url is then cleared and listeners are notified.
     */
    private void clearCover() {
        updateCoverImage(null);
        article.coverImageUrl = null;

        AppEventBus.getInstance().post(new ArticleLoadedEvent(article));
    }

    /**
     * Uploads the picked local file as a one-item list. On success the preview shows the local
     * file, while the draft stores the remote url that was returned.
     */
    private void uploadCoverImage(Intent data) {
        if (data == null) return;

        String imagePath = data.getStringExtra("imagepath");

        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showBottomSimpleToast("选取的封面图片丢失啦");
            return;
        }

        ExtraApi api = new ExtraApi(getContext());

        // showDialog is overridden below to make the dialog non-cancelable while the upload runs.
        setLoadingText("图片上传中...");

        showDialog();

        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(imagePath);
        api.uploadImages(RecommendUtils.buildImageList(imageList), new ApiCallback() {
            @Override
            public void onSuccess(Object data, Object extData) {
                if (data instanceof UploadResponse) {
                    UploadResponse response = (UploadResponse) data;
                    if (response.isSuccess() && response.getResponseData() != null) {
                        String[] urls = response.getResponseData().getImageurls();
                        // The number of urls returned must equal the number sent, which is 1. A
                        // mismatch quietly leaves the cover unchanged and shows no error toast.
                        if (urls != null && urls.length == imageList.size()) {
                            updateCoverImage(imagePath);
                            article.coverImageUrl = urls[0];
                            AppEventBus.getInstance().post(new ArticleLoadedEvent(article));
                            // Remember the local file behind the uploaded url
                            imageUrlMap.put(urls[0], imagePath);
                        }
                    } else {
                        app.util2.ToastUtils.showErrorToast("图片上传失败");
                    }
                }
                // The dialog is dismissed after every success callback, even when the data is not
                // an UploadResponse.
                dismissDialog();
            }

            @Override
            public void onFailure(Object data, Object extData) {
                dismissDialog();
                app.util2.ToastUtils.showErrorToast("图片上传失败");
            }
        }, null);
    }

    private void onLocationChanged(LocationRelation locationRelation) {
        syncGeoAddress();
    }

    /**
     * Index -1 marks an address with no list position. Passing null clears both the layout
     * selection and the draft's address.
     */
    private void applyGeoAddress(int index, LocationRelation geoAddress) {
        if (locationLayout != null) {
            locationLayout.setSelectedAddress(index, geoAddress);
        }
        if (article != null) {
            article.setGeoAddressInfo(geoAddress);
            AppEventBus.getInstance().post(new ArticleLoadedEvent(article));
        }
    }

    /**
     * A failed location request clears any selected address in the layout and the draft before the
     * base handling runs.
     */
    @Override
    public void onFailure(@NonNull Exception e) {
        applyGeoAddress(-1, null);
        super.onFailure(e);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are ignored, whatever the request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 4) {
                int index = data.getIntExtra("extra_geo_address_index", -1);
                LocationRelation geoAddress = (LocationRelation) data.getSerializableExtra("extra_geo_address");
                applyGeoAddress(index, geoAddress);
                return;
            } else if (requestCode == 5) {
                handleBrandResult(data);
                return;
            } else if (requestCode == 2121) {
                uploadCoverImage(data);
                return;
            } else if (requestCode == 3) {
                handleTagResult(data);
                return;
            }
        }
    }

    /**
     * Nearby loading is cancelled before the view goes away, so a late result does not reach the
     * destroyed layout.
     */
    @Override
    public void onDestroyView() {
        if (locationLayout != null) locationLayout.cancelNearbyLoad();
        super.onDestroyView();
    }

    /**
     * Logs a screen view on every resume, including after returning from the picker screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.category = "guide";
        analyticsEvent.source = "dm";
        AnalyticsTracker.Companion.trackScreenWithDimensions("dm-guide-compose-next", analyticsEvent);
    }

    /**
     * Takes effect at once if the view exists and is also stored in the arguments. Passing false
     * hides nearby places even when the device supports them.
     */
    public void setForceShowNearby(boolean forceShowNearby) {
        if (locationLayout != null) {
            locationLayout.setShowNearby(forceShowNearby);
        }
        this.forceShowNearby = forceShowNearby;
        Bundle args = getArguments();
        if (args != null) {
            args.putBoolean("forceShowNearby", forceShowNearby);
        }
    }

    /**
     * Binds right away only when the view exists; otherwise binding waits for onViewCreated.
     */
    public void setArticle(Draft article) {
        this.article = article;
        if (forceShowNearby && locationLayout != null) {
            locationLayout.setShowNearby(true);
        }
        if (coverImageView != null) {
            bindArticle(article);
        }
    }

    public void setGeoCanEdit(boolean geoCanEdit) {
        this.geoCanEdit = geoCanEdit;
        if (locationLayout != null) {
            locationLayout.setCanEdit(geoCanEdit);
        }
        Bundle args = getArguments();
        if (args != null) {
            args.putBoolean("geoCanEdit", geoCanEdit);
        }
    }

    /**
     * Needs both a draft and an attached context. It fills the location, cover, title, counts,
     * brand tags (old editor only) and topic tags from the draft.
     */
    private void bindArticle(Draft article) {
        Context context = getContext();
        if (article == null || context == null) return;

        String coverUrl = article.coverImageUrl;
        LocationRelation addressInfo = article.getGeoAddressInfo();

        // A local cover file may carry coordinates to suggest nearby places
        if (!TextUtils.isEmpty(coverUrl) && !coverUrl.startsWith("http") && locationLayout.isShowNearby()) {
            coordinates = ImageSizeUtil.getGpsCoordinates(coverUrl);
            locationLayout.refreshNearby(coordinates);
        }

        // If the address cannot be edited but the draft already has one, nearby display is turned
        // on so the fixed address is visible.
        if (addressInfo != null) {
            if (!geoCanEdit) {
                locationLayout.setShowNearby(true);
            }
            locationLayout.setSelectedAddress(-1, addressInfo);
        }

        updateCoverImage(coverUrl);
        titleView4.setText(article.title);
        contentInfoView.setText(buildContentInfo(context, article));

        if (!newEditor) {
            List<BrandTag> brandList = article.getBrandTags();
            brandLayout.setTagList(brandList);
        }

        List<TagInfo> topicTags = article.getTopicTags();
        tagLayout.replaceTags(topicTags, true);

        locationLayout.setSelectedAddress(-1, article.getGeoAddressInfo());
    }

    /**
     * Loads the cover with a placeholder and swaps between the add and edit-more views, but only
     * in the new editor. Every call posts ContentStateEvent with whether a cover is present.
     */
    private void updateCoverImage(String coverUrl) {
        GlideImageUtils.displayForContext(coverImageView.getContext(),
                R.drawable.deal_placeholder, coverImageView, coverUrl);
        boolean hasCover = !TextUtils.isEmpty(coverUrl);
        if (newEditor) {
            if (!hasCover) {
                editMoreView.setVisibility(View.GONE);
                imageAddLayout.setVisibility(View.VISIBLE);
            } else {
                editMoreView.setVisibility(View.VISIBLE);
                imageAddLayout.setVisibility(View.GONE);
            }
        } else {
            editMoreView.setVisibility(View.GONE);
            imageAddLayout.setVisibility(View.GONE);
        }

        AppEventBus.getInstance().post(new ContentStateEvent(false, hasCover));
    }

    // Swaps uploaded urls back to their local files so the picker shows them
    private void replaceImageUrls(List<PribeNexImage> items) {
        if (imageUrlMap == null || imageUrlMap.isEmpty()) {
            return;
        }

        for (PribeNexImage item : items) {
            String url = item.getUrl();
            // Only remote non-gif urls are swapped, and only when the map has an entry for them.
            // Local paths and gifs are left as they are.
            if (!url.startsWith("http") || url.endsWith(".gif")) {
                continue;
            }
            String localUrl = imageUrlMap.get(item.getUrl());
            if (!TextUtils.isEmpty(localUrl)) {
                item.setUrl(localUrl);
            }
        }
    }

    /**
     * In the old editor, a block counts as one image if it has either an sdcard path or a url, and
     * its text length adds to the character count. For example, blocks {url, "abc"} and {"hello"}
     * give 1 image and 8 characters.
     */
    private String buildContentInfo(Context context, Draft article) {
        int imageCount = 0;
        int textCount = 0;
        if (newEditor) {
            imageCount = article.getImageCount();
            textCount = article.getContentTextCount();
        } else {
            List<ContentBlock> items = article.getItems();

            for (ContentBlock item : items) {
                if (!TextUtils.isEmpty(item.sdcardUrl) || !TextUtils.isEmpty(item.url)) {
                    ++imageCount;
                }
                String text = item.content;
                if (!TextUtils.isEmpty(text)) {
                    int length = text.length();
                    textCount += length;
                }
            }
        }
        return context.getResources().getString(R.string.article_preview_content_info, imageCount, textCount);
    }

    /**
     * The brand list is copied into the draft's existing list so that references held elsewhere
     * stay valid; a null parse result empties that list. Unlike the tag handler, no event is
     * posted here.
     */
    private void handleBrandResult(Intent data) {
        List<BrandTag> list = JSON.parseArray(data.getStringExtra("brand_list"), BrandTag.class);
        brandLayout.setTagList(list);
        if (article != null) {
            ArrayList<BrandTag> oldTagList = article.getBrandTags();
            if (list != null) {
                if (oldTagList != null) {
                    oldTagList.clear();
                    oldTagList.addAll(list);
                } else {
                    ArrayList<BrandTag> newTagList = new ArrayList<BrandTag>(list);
                    article.setBrandTags(newTagList);
                }
            } else {
                if (oldTagList != null) {
                    oldTagList.clear();
                }
            }
        }
    }

    /**
     * A tag list that fails to parse comes back as null, which clears the draft's topic tags. An
     * event is still posted so listeners see the change.
     */
    private void handleTagResult(Intent data) {
        String result = data.getStringExtra("tag_list");
        List<TagInfo> tagList = parseTagList(result);
        tagLayout.setTagList(tagList);
        if (article != null) {
            ArrayList<TagInfo> oldTagList = article.getTopicTags();
            if (tagList != null) {
                if (oldTagList != null) {
                    oldTagList.clear();
                    oldTagList.addAll(tagList);
                } else {
                    ArrayList<TagInfo> newTagList = new ArrayList<TagInfo>(tagList);
                    article.setTopicTags(newTagList);
                }
            } else {
                if (oldTagList != null) {
                    oldTagList.clear();
                }
            }
            AppEventBus.getInstance().post(new ArticleLoadedEvent(article));
        }
    }

    /**
     * Copies the layout's current selection into the draft without posting an event; it does
     * nothing before setArticle is called.
     */
    public void syncGeoAddress() {
        if (article != null) {
            article.setGeoAddressInfo(locationLayout.getSelectedAddressInfo());
        }
    }

    /**
     * Any parse exception becomes null, and handleTagResult treats null as clearing all tags.
     */
    private List<TagInfo> parseTagList(String result) {
        try {
            return JSON.parseArray(result, TagInfo.class);
        } catch (Exception error) {
            return null;
        }
    }

    /**
     * The loading dialog cannot be dismissed by the user; it closes only through dismissDialog in
     * the upload callbacks.
     */
    @Override
    protected void showDialog() {
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Keeps the caller's map itself rather than a copy, so urls added on upload also show up in
     * the caller's map.
     */
    public void setImageUrlMap(HashMap<String, String> map) {
        imageUrlMap = map;
    }
}
