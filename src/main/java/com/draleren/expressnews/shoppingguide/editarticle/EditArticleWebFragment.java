/*
 * Runs a rich-text article editor inside a WebView and connects it to the app's native pickers,
 * uploaders and toolbar. initData installs a JavaScript bridge and an asset loader, then loads the
 * editor page. When the page finishes, any stored Draft is pushed in once through loadArticleData.
 * Toolbar taps and dialogs send commands to window.dmEditor, and picker activities are started
 * with request codes that onActivityResult routes to insert or change methods, each serialising
 * its data into a JavaScript call. JsBridge receives the editor's callbacks and posts UI work to
 * the handler. It also records blockId, the block being edited, which later change calls read
 * back.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ExtraApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.EditArticleLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.album.PhotoWallBigMarkActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.PribeNexSearchTipActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagConverter;
import com.draleren.expressnews.pribenex.compose.post.SelectUgcListActivity;
import com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostActivity;

import model.UploadResponse;
import app.ad.model.ImageList;

import app.article.editor.LinkInputDialog;

import app.auth.UserBasicInfo;
import app.auth.UserProfile;

import app.image2.GlideImageUtils;

import app.model4.ProductDetail2;

import app.router.DeepLinkRouter;

import app.share3.RecommendUtils;

import app.storage.FileCache;

import app.toast.ToastUtils;

import app.util2.KeyboardUtils;
import com.mb.library.utils.ToastHelper;

import executor.AppExecutors;

import callback.ApiCallback;
import config.ApiConfig;

import uripath.UriPathUtils;

import event.ContentStateEvent;
import event.EditorReadyEvent;

import appinfo.AppInfo;

import bus.EventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import display.DensityUtil;

import crash.ErrorReporter;

import org.json.JSONObject;

import image.ImageSizeUtil;

/**
 * Hosts the editor for one article; getArguments supplies articleFrom, articleId and the reject
 * reason, and the host calls loadArticleData and fetchEditData to move a Draft in and out.
 */
public class EditArticleWebFragment extends BaseSimpleFragment {
    private static final String TAG = EditArticleActivity.class.getSimpleName();
    private Activity activity;
    /**
     * Last draft passed to loadArticleData, kept so onPageFinished can replay it if the page was
     * not loaded yet when the draft arrived.
     */
    private Draft articleData;
    /**
     * Set only in onPageFinished; loadArticleData sends nothing to the editor until this is true.
     */
    private boolean pageLoaded;
    /**
     * Assigned in initData before clearFirstRunFlags, which is its only reader here.
     */
    private SharedPreferences prefs;
    private EditArticleLayoutBinding binding;
    private final String prefName = "EditArticle";
    private final String showNewsFirstKey = "shownewsisfirst";
    private final String editArticleFirstKey = "editarticleisfirst";
    private String rejectReason;
    /**
     * Defaults to 0; the value 2 suppresses the error toasts, and any non-zero value clears the
     * first-run flags.
     */
    private int articleFrom = 0;
    /**
     * Maps a local file path to the image it was uploaded as, so uploadImages skips files already
     * sent and editorClickEditImage can find a local file for an editor image URL.
     */
    private final HashMap<String, PribeNexImage> uploadedImages = new HashMap<>();
    /**
     * Id of the editor block the user last tapped to edit, written by the JsBridge click callbacks
     * and read later by changeSpFromIntent and the replace branch of insertImages once the picker
     * returns.
     */
    private String blockId;
    private String articleId;
    /**
     * Uploaded URL to local path, filled as uploads succeed; setUrlMap can replace the whole map
     * with a caller's instance.
     */
    private HashMap<String, String> urlToPath = new HashMap<>();
    /**
     * Becomes true as soon as the init call is sent, so the draft is pushed to the editor at most
     * once; fetchEditData returns null until it is set.
     */
    private boolean editorReady = false;
    /**
     * Last observed keyboard state, so the toolbar is shown or hidden only when the state changes
     * rather than on every layout pass.
     */
    private boolean keyboardShown = false;
    /**
     * Sticky flag: once the editor reports an undo step it stays true for the life of the
     * fragment.
     */
    private boolean hasUndo = false;
    /**
     * Kept so onDestroyView can unregister the same listener instance that
     * registerKeyboardListener added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Receives the parsed draft, or null when the editor is not ready, returns nothing, or returns
     * text that fails to parse.
     */
    public interface ArticleDataCallback {
        void onArticleData(Draft data);
    }

    /**
     * The bundle keys written here must match those read back in onCreate; articleId is later
     * passed to the goods re-edit screen.
     */
    public static EditArticleWebFragment newInstance(int articleFrom, String rejectReason, String articleId) {
        EditArticleWebFragment fragment = new EditArticleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("articleFrom", articleFrom);
        bundle.putString("articleId", articleId);
        bundle.putString("reject_reason", rejectReason);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached host activity, used for intents, preferences, window metrics and dialogs
        // throughout the fragment and its bridge.
        this.activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the fields keep their defaults: articleFrom 0 and null strings, which
        // hides the reject banner.
        if (args != null) {
            articleFrom = args.getInt("articleFrom");
            rejectReason = args.getString("reject_reason");
            articleId = args.getString("articleId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here because the fragment manager attaches the returned
        // root itself.
        binding = EditArticleLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the binding created in onCreateView and the view returned to the
        // fragment, because registerKeyboardListener calls getView.
        initData();
        showLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.source = "dm";
        AnalyticsTracker.INSTANCE.trackScreenWithDimensions("dm-guide-compose", event);
    }

    @Override
    public void onDestroyView() {
        // Removes the global layout listener so it stops firing against this fragment's views once
        // they are torn down; clearing the field keeps a second call from removing it again.
        if (keyboardListener != null) {
            binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Each request code matches one launcher: 100
        // openAtUserPicker, 101 editorClickAt, 103 openSearchTip, 2121 the crop screen from
        // editorClickEditImage, 2122 the photo wall from openImagePicker, 2127 openUgcList, 2128
        // editorClickEditPost, 21281 openAddGoods, 21282 editorClickEditSp.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The same handler serves both user pickers; only the containsAt flag sent to
                    // the editor differs.
                    insertFriendFromIntent(data, false);
                    break;
                case 101:
                    insertFriendFromIntent(data, true);
                    break;
                case 103:
                    insertTagFromIntent(data);
                    break;
                case 2121:
                    handleCapturedPhoto(data);
                    break;
                case 2122:
                    handleSelectedImages(data);
                    break;
                case 2127:
                    insertUgcFromIntent(data);
                    break;
                case 2128:
                    insertPostFromIntent(data);
                    break;
                case 21281:
                    insertSpFromIntent(data);
                    break;
                case 21282:
                    changeSpFromIntent(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        // A non-empty reject reason shows a dismissible banner above the editor; otherwise the
        // banner is removed from layout.
        if (!TextUtils.isEmpty(rejectReason)) {
            binding.blockReasonLayout.setVisibility(View.VISIBLE);
            binding.blockReason.setText(rejectReason);
            binding.closeBlockReason.setOnClickListener(this::hideTitlePlaceholder);
        } else {
            binding.blockReasonLayout.setVisibility(View.GONE);
        }
        // Both the bridge and the asset loader must be installed before loadUrl, because the
        // injected object and request interception only apply to pages loaded after they are set.
        setupWebView();
        setupToolbar();
        // In debug mode the page comes from a remote test host; otherwise the appassets host is
        // served from the app's assets by the loader installed in setupWebView.
        String url = SharedSettings.isOnlineEditorJsDebugMode()
                ? "http://static.test.example/dm-mob-editor/src/RichTextEditor.html"
                : "https://appassets.androidplatform.net/assets/RichTextEditor.html";
        binding.webView.loadUrl(url);
        binding.editorToolbar.setVisibility(View.VISIBLE);
        // The toolbar is shown but starts disabled; appGetFocusType enables it once the editor
        // reports focus outside the title.
        binding.editorToolbar.setEnabled(false);
        // Must run before clearFirstRunFlags, which writes through these preferences.
        prefs = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        clearFirstRunFlags();
        registerKeyboardListener();
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        super.handleErrorMessage(msg);
        // Articles opened with articleFrom 2 get no toast; every other value shows a short message
        // chosen by channel.
        if (articleFrom != 2) {
            ToastUtils.showBottomSimpleToast(SharedSettings.isChannelCh(activity) ? "数据出错" : "error");
        }
    }

    @Override
    protected void showDialog() {
        // The loading dialog cannot be dismissed by the user, so it stays until dismissDialog runs
        // after an upload or editor call.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void dispatchToUi(Object where, Object data) {
        // Uses the same articleFrom 2 exception as handleErrorMessage.
        super.dispatchToUi(where, data);
        if (articleFrom != 2) {
            ToastUtils.showBottomSimpleToast(SharedSettings.isChannelCh(activity) ? "数据出错" : "error");
        }
    }

    /**
     * Wraps a string as the argument list of a JavaScript call
     *
     * @param msg:     argument value
     * @param trimged: true to URI-encode the value inside double quotes, false to insert it as an escaped single-quoted string literal
     * @return String
     */
    private static String encodeJsArg(@Nullable String msg, boolean trimged) {
        // Null or empty input yields "()", so the editor function is called with no argument at
        // all.
        if (msg == null || msg.isEmpty()) {
            return "()";
        }
        StringBuilder builder = new StringBuilder();
        // Quoted form: Uri.encode percent-encodes quotes and separators, so {"a":1} becomes
        // ("%7B%22a%22%3A1%7D") and the editor must decode it.
        if (trimged) {
            builder.append("(\"");
            builder.append(Uri.encode(msg));
            builder.append("\")");
        } else {
            // Literal form: the raw text goes inside single quotes with escaping, so it's becomes
            // ('it\'s').
            builder.append("('");
            appendJsStringContent(builder, msg);
            builder.append("')");
        }
        return builder.toString();
    }

    /**
     * Escapes only what would end or corrupt a single-quoted JavaScript literal: backslash, single
     * quote, CR, LF and the U+2028 and U+2029 line separators. Double quotes pass through
     * unchanged. Example: a\b'c becomes a\\b\'c.
     */
    private static void appendJsStringContent(StringBuilder builder, String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                default:
                    builder.append(c);
                    break;
            }
        }
    }

    /**
     * Generate javascript bridge parameter
     *
     * @param map  key-value of parameter
     * @param trim whether to URI-encode the JSON
     * @return String
     */
    private static String buildJsArgs(@NonNull Map<String, Object> map, boolean trim) {
        // The map is turned into JSON first, so {styleName=bold} with trim false becomes
        // ('{"styleName":"bold"}').
        String args = JSON.toJSONString(map);
        return encodeJsArg(args, trim);
    }

    /**
     * evaluateJavascript hands back its result as JSON, so a string holding an object arrives
     * wrapped and escaped. Here "{\"a\":1}" becomes {"a":1}; escapes other than \" are left in
     * place.
     */
    private static String unescapeJsonString(String json) {
        if (TextUtils.isEmpty(json)) return json;
        return json.replace("\"{", "{").replace("}\"", "}").replace("\\\"", "\"");
    }

    /**
     * Removes every double quote, not just the outer pair. The editor's payload is therefore
     * expected to percent-encode its own quotes, which Uri.decode restores afterwards.
     */
    private static String stripQuotes(String data) {
        return TextUtils.isEmpty(data) ? data : data.replace("\"", "");
    }

    /**
     * Turns the editor's focus-attribute text into toolbar bits by substring match: bold 1, h2 2,
     * h3 4, formatBlock 8, ordered list 0x10, unordered list 0x20, red text 0x200. Null gives 0.
     * Example: "[bold,h2]" yields 1|2 = 3. The bits 0x40, 0x80 and 0x100 used by JsBridge stay
     * free.
     */
    private static int getStyleFlags(String data) {
        if (data == null) return 0;
        data = unescapeJsonString(data);
        // remove extra quotes on style collection style format: "[bold]" -> [bold]
        data = data.replace("\"[", "[").replace("]\"", "]");
        int result = 0;
        if (data.contains("bold"))
            result |= 1;
        if (data.contains("textColorRed"))
            result |= 0x200;
        if (data.contains("h2"))
            result |= 2;
        if (data.contains("h3"))
            result |= 4;
        if (data.contains("formatBlock"))
            result |= 8;
        if (data.contains("insertOrderedList"))
            result |= 0x10;
        if (data.contains("insertUnorderedList"))
            result |= 0x20;
        return result;
    }

    /**
     * Item ids come from the toolbar's click listener. For toggles, v.isSelected() gives the
     * current state, so a selected button sends "0" to turn the style off and an unselected one
     * sends "1".
     */
    private void onToolbarAction(View v, int item) {
        switch (item) {
            case 0:
                bold();
                break;
            case 1:
                applyH2(v.isSelected());
                break;
            case 2:
                applyH3(v.isSelected());
                break;
            case 3:
                applyFormatBlock();
                break;
            case 4:
                applyOrderedList(v.isSelected());
                break;
            case 5:
                applyUnorderedList(v.isSelected());
                break;
            case 6:
                openSearchTip();
                break;
            case 7:
                requestImageList();
                break;
            case 8:
                openAtUserPicker();
                break;
            case 9:
                openUgcList();
                break;
            case 10:
                openAddGoods();
                break;
            case 11:
                requestSelectionText();
                break;
            case 12:
                undo();
                break;
            case 13:
                redo();
                break;
            case 14:
                requestFocusAttributes(v);
                break;
            case 15:
                applyTextColorRed(v.isSelected());
                break;
            default:
                break;
        }
    }

    private void clearFirstRunFlags() {
        // With articleFrom 0 the stored first-run values are left as they are; any other source
        // writes both keys false.
        if (articleFrom != 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(showNewsFirstKey, false);
            editor.putBoolean(editArticleFirstKey, false);
            editor.apply();
        }
    }

    private void registerKeyboardListener() {
        // getView is non-null here because initData runs from onViewCreated; the listener is kept
        // in the field so it can be removed later.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int statusBarHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (statusBarHeight < 0) {
                    statusBarHeight = DensityUtil.getStatusBarHeight(getContext());
                }

                if (App.screenLongSide - r.bottom > 0) { // detect soft-keyboard show when rect.bottom < screenHeight (original height of rect.bottom is screenHeight)
                    // Acts only on the hidden-to-shown edge. Example: screenLongSide 2400 and
                    // visible bottom 1500 count as keyboard shown, and later layout passes with
                    // the keyboard still up change nothing.
                    if (!keyboardShown) {
                        binding.editorToolbar.setToolbarVisible(true);
                        // Posting defers the offset call until after this layout callback returns,
                        // so the WebView height it reads reflects the current layout.
                        handler.post(this::postKeyboardOffset);
                    }
                    keyboardShown = true;
                } else if (keyboardShown) {
                    binding.editorToolbar.setToolbarVisible(false);
                    keyboardShown = false;
                }
            }

            private void postKeyboardOffset() {
                updateKeyboardOffset();
            }
        });
    }

    private void openAtUserPicker() {
        Intent intent = new Intent(activity, ActivitySearchAtUser.class);
        intent.putExtra("key_can_at_any_user", true);
        // The result comes back under code 100 and is inserted with containsAt false.
        startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void openSearchTip() {
        // The local variable shadows the field and returns early when the fragment is detached, so
        // no picker opens without a host.
        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, PribeNexSearchTipActivity.class);
        intent.putExtra("from_page", "page_type_article");
        intent.putExtra("Search.Hint", "搜索品牌");
        startActivityForResult(intent, 103);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void openUgcList() {
        Intent intent = new Intent(activity, SelectUgcListActivity.class);
        startActivityForResult(intent, 2127);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void openAddGoods() {
        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, AddGoodsActivity.class);
        intent.putExtra("from_page", "page_type_text");
        intent.putExtra("actionFrom", 0);
        startActivityForResult(intent, 21281);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void requestImageList() {
        // The dialog covers the asynchronous image-list query; openImagePicker dismisses it when
        // the editor answers.
        setLoadingText("");
        showDialog();
        binding.webView.evaluateJavascript("javascript:window.dmEditor.getImageList()", this::openImagePicker);
    }

    /**
     * Caps an article at 30 images and a single pick at 10. Examples: 25 present leaves 5; 15
     * present gives 15, clamped to 10; 30 present shows a toast instead. If the list fails to
     * parse, the count stays 0 and up to 10 may be picked.
     */
    private void openImagePicker(String data) {
        dismissDialog();
        data = unescapeJsonString(data);
        int containImages = 0;
        if (data != null) {
            try {
                List<PribeNexImage> images = JSON.parseArray(data, PribeNexImage.class);
                containImages = images.size();
            } catch (Exception ignored) {
            }
        }
        int max = 30;
        int picCountMax = 10;
        int residueNum = max - containImages;
        if (residueNum > picCountMax) {
            residueNum = picCountMax;
        }
        if (residueNum > 0) {
            Bundle b = new Bundle();
            b.putString("action_from", "articleedits");
            // The photo wall returns under code 2122, which handleSelectedImages turns into an
            // append-mode upload.
            DeepLinkRouter.launchPhotoWallFromFragment(this, residueNum, 0, 0, 0.0F, false,
                    b, 2122);
        } else {
            ToastUtils.showBottomSimpleToast("一篇文章只能插入30张图片");
        }
    }
    /**
     * Called when the init call returns. It confirms editorReady, tells listeners through
     * EditorReadyEvent, and switches the WebView from the hardware layer set in setupWebView to a
     * software layer.
     */
    private void onEditorInitialized(String ok) {
        this.editorReady = true;
        EventDispatcher.getDefault().post(new EditorReadyEvent());
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    private void bold() {
        // No style content is sent, so the editor toggles bold on its own side.
        runEditorOperation("bold", null);
    }



    private void applyTextColorRed(boolean selected) {
        // Selected sends "0" to remove red text and unselected sends "1" to apply it; the same
        // pattern is used for headings and lists below.
        runEditorOperation("textColorRed", selected ? "0" : "1");
    }

    private void applyH2(boolean selected) {
        runEditorOperation("h2", selected ? "0" : "1");
    }

    private void applyH3(boolean selected) {
        runEditorOperation("h3", selected ? "0" : "1");
    }

    private void applyFormatBlock() {
        runEditorOperation("formatBlock", null);
    }

    private void applyOrderedList(boolean selected) {
        runEditorOperation("insertOrderedList", selected ? "0" : "1");
    }

    private void applyUnorderedList(boolean selected) {
        runEditorOperation("insertUnorderedList", selected ? "0" : "1");
    }

    private void undo() {
        runEditorOperation("undo", null);
    }

    private void redo() {
        runEditorOperation("redo", null);
    }

    private void requestFocusAttributes(View v) {
        // The tapped view is passed along so the toolbar can apply the returned flags relative to
        // that button.
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorGetFocusAttributes()", data -> applyFocusAttributes(v, data));
    }

    private void applyFocusAttributes(View v, String data) {
        binding.editorToolbar.applyFocusState(getStyleFlags(data), v);
    }

    private void requestSelectionText() {
        // The selection reply opens the link dialog, and its range is sent back unchanged when the
        // link is inserted.
        binding.webView.evaluateJavascript("javascript:window.dmEditor.getSelectionText()", this::showLinkDialog);
    }

        private void showLinkDialog(String data) {
        // The range object is kept and passed to insertLinkFromDialog so the editor knows where
        // the link belongs; if it fails to parse, no dialog appears.
        data = unescapeJsonString(data);
        if (data != null) {
            try {
                JSONObject range = new JSONObject(data);
                String selTxt = range.optString("selectionText");
                LinkInputDialog dialog = new LinkInputDialog(activity, false);
                dialog.setConformListener(v -> insertLinkFromDialog(dialog, range, v));
                dialog.setCommentText(selTxt);
                dialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hides the reject-reason banner when its close button is tapped.
     */
    private void hideTitlePlaceholder(View v) {
        binding.blockReasonLayout.setVisibility(View.GONE);
    }

    /**
     * Builds {"styleName":...,"styleContent":...} as a single-quoted literal and leaves out
     * styleContent when it is null. Example: applyH2(false) calls
     * editorOperation('{"styleName":"h2","styleContent":"1"}').
     */
    private void runEditorOperation(@NonNull String styleName, @Nullable String styleContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("styleName", styleName);
        if (styleContent != null) {
            map.put("styleContent", styleContent);
        }
        // After each operation the focus attributes are re-read so the toolbar's selected states
        // follow the editor.
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorOperation" + buildJsArgs(map, false), this::refreshToolbarState);
    }

    /**
     * The operation's own result is ignored; only the fresh focus attributes decide the toolbar
     * state.
     */
    private void refreshToolbarState(String ignored) {
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorGetFocusAttributes()", this::updateToolbarState);
    }

    private void updateToolbarState(String data) {
        binding.editorToolbar.setFocusState(getStyleFlags(data));
    }

    /**
     * A product comes either directly as the product extra or from a tag point whose label link is
     * of type "sp" and carries a ProductDetail2 as its source data. Anything else inserts nothing.
     */
    private void insertSpFromIntent(Intent data) {
        ProductDetail2 sp = null;
        if (data.hasExtra("product")) {
            sp = (ProductDetail2) data.getSerializableExtra("product");
        } else if (data.hasExtra("extra_moon_show_tip")) {
            PribeNexTipPoint pribeNexTip = (PribeNexTipPoint) data.getSerializableExtra("extra_moon_show_tip");
            if (pribeNexTip != null && pribeNexTip.getLabelLinkView() != null
                    && "sp".equals(pribeNexTip.getLabelLinkView().getType())) {
                sp = (ProductDetail2) pribeNexTip.getLabelLinkView().getSourceData();
            }
        }
        if (sp != null) {
            String ori = JSON.toJSONString(sp);
            // The serialised product is URI-encoded and double-quoted before being passed to the
            // editor.
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorInsertSp" + encodeJsArg(ori, true),
                    EditArticleWebFragment::onSpInserted);
        }
    }


    private static void onSpInserted(String ok) {
    }

    private void insertLinkFromDialog(LinkInputDialog dialog, JSONObject range, View v) {
        String url = dialog.getLinkText().trim();
        String text = dialog.getCommentText().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!url.startsWith("http")) url = "https://" + url;
            // always use https
            url = url.replace("http://", "https://");
            jsonObject.put("href", url);
            if (!TextUtils.isEmpty(text)) {
                jsonObject.put("title", text);
            }
            jsonObject.put("range", range);
        } catch (Exception ignored) {
        }
        String args = encodeJsArg(jsonObject.toString(), true);
        String inv = "javascript:window.dmEditor.editorInsertLink" + args;
        binding.webView.evaluateJavascript(inv, EditArticleWebFragment::onLinkInserted);
    }

    private static void onLinkInserted(String ok) {
    }

    private void insertTagFromIntent(Intent data) {
        // When no tag point is supplied, one is built from the product extra through TagConverter.
        PribeNexTipPoint tip = (PribeNexTipPoint) data.getSerializableExtra("extra_moon_show_tip");
        if (tip == null) {
            tip = TagConverter.toLabelLinkView(data.getSerializableExtra("product"));
        }
        LabelLink linkView = tip.getLabelLinkView();
        // Hash marks are removed from the tag name, and tags of type "sp" take their content tip
        // name instead.
        linkView.setName(linkView.getName().replace("#", ""));
        if ("sp".equals(linkView.getType())) {
            linkView.setName(linkView.getContentTipName());
        }
        String ori = JSON.toJSONString(linkView);
        String inv = "javascript:window.dmEditor.editorInsertTag" + encodeJsArg(ori, true);
        binding.webView.evaluateJavascript(inv, EditArticleWebFragment::onTagInserted);
    }

    private static void onTagInserted(String ok) {
    }

    private void insertUgcFromIntent(Intent data) {
        // The UGC list arrives as a prepared string and is forwarded URI-encoded as a block
        // insert.
        if (data == null || !data.hasExtra("extra_ugc_list")) return;
        String dd = data.getStringExtra("extra_ugc_list");
        String args = encodeJsArg(dd, true);
        String inv = "javascript:window.dmEditor.editorInsertBlock" + args;
        binding.webView.evaluateJavascript(inv, EditArticleWebFragment::onBlockInserted);
    }

    private static void onBlockInserted(String ok) {
    }

    private void changeSpFromIntent(Intent data) {
        // Needs the product extra and the block id set by editorClickEditSp. Only the presence of
        // the extra is checked, and only spBlockId is sent to the editor.
        if (!data.hasExtra("mArticleProduct")) return;
        if (TextUtils.isEmpty(blockId)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("spBlockId", blockId);
        String current = buildJsArgs(map, false);
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorChangeSp" + current,
                EditArticleWebFragment::onSpChanged);
    }

    private static void onSpChanged(String ok) {
    }

    private void insertPostFromIntent(Intent data) {
        // A post edited through EditPostActivity replaces the post block the editor is tracking; a
        // missing extra or null post changes nothing.
        if (data == null || !data.hasExtra("post_info")) return;
        Article info = (Article) data.getSerializableExtra("post_info");
        if (info == null) return;
        String args = encodeJsArg(JSON.toJSONString(info), true);
        String inv = "javascript:window.dmEditor.editorChangePost" + args;
        binding.webView.evaluateJavascript(inv, EditArticleWebFragment::onPostChanged);
    }

    private static void onPostChanged(String ok) {
    }

    private void insertFriendFromIntent(Intent data, boolean containsAt) {
        if (data == null) return;
        UserBasicInfo userProfile = (UserProfile) data.getSerializableExtra("extra_select_user");
        if (userProfile != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("linkId", userProfile.getId());
            map.put("name", userProfile.getName());
            map.put("type", "user");
            map.put("containsAt", containsAt);
            Uri uri = Uri.parse(ApiConfig.getBaseUrl());
            String host = uri.getHost();
            map.put("hostName", host);
            String args = buildJsArgs(map, true);
            String inv = "javascript:window.dmEditor.editorInsertFriend" + args;
            binding.webView.evaluateJavascript(inv, EditArticleWebFragment::onFriendInserted);
        }
    }

    private static void onFriendInserted(String ok) {
    }

    private void handleSelectedImages(Intent data) {
        // Selected photos are uploaded and appended to the article, never used to replace an
        // image.
        if (data == null) return;
        ArrayList<String> imgList = data.getStringArrayListExtra("imagepath");
        if (imgList == null || imgList.isEmpty()) return;
        uploadImages(imgList, false);
    }

    private void handleCapturedPhoto(Intent data) {
        if (data == null) return;
        Uri originUri = data.getParcelableExtra("imagePath");
        String originUriPath = UriPathUtils.getPath(activity, originUri);
        // A usable path is copied into the article image cache under a unique name, the source
        // file is deleted and rescanned, and the copy replaces the image identified by blockId.
        if (originUri != null && !TextUtils.isEmpty(originUriPath) && !TextUtils.isEmpty(originUriPath)) {
            String photoPath = FileCache.uniqueFilePath(FileCache.editArticleImgDir, "_photo.jpg", true);
            File articleFile = new File(photoPath);
            // The cache directory may not exist yet, so its parents are created before the copy.
            if (!articleFile.getParentFile().exists()) {
                articleFile.getParentFile().mkdirs();
            }
            FileCache.copyFile(originUriPath, photoPath);

            //删除拍照产生的图片
            FileCache.deleteAndScan(activity, originUriPath);

            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(photoPath);
            uploadImages(imgList, true);
        }
    }

    /**
     * @param imgList         local file list
     * @param replaceOriginal use replace or append
     */
    private void uploadImages(ArrayList<String> imgList, boolean replaceOriginal) {
        // Already-uploaded files are taken from the cache in order and removed from imgList, which
        // also changes the caller's list, while toLoad records the original positions of the rest.
        // Example: [a,b,c] with b cached gives list [B], toLoad [0,2] and imgList [a,c]; after the
        // upload, list.add(0,A) and list.add(2,C) give [A,B,C], the original order.
        if (imgList == null || imgList.isEmpty()) return;
        List<PribeNexImage> list = new ArrayList<>();
        List<Integer> toLoad = new ArrayList<>();
        Iterator<String> iterator = imgList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            String t = iterator.next();
            if (uploadedImages.containsKey(t)) {
                iterator.remove();
                list.add(uploadedImages.get(t));
            } else {
                toLoad.add(index);
            }
            index++;
        }
        // When every file was already uploaded, the images go straight into the editor with no
        // network call and no dialog.
        if (imgList.isEmpty()) {
            insertImages(list, replaceOriginal);
            return;
        }
        ImageList imageList = RecommendUtils.loadImages(imgList, false);
        ExtraApi api = new ExtraApi(activity);
        setLoadingText("图片上传中...");
        showDialog();
        api.uploadImagesOneByOne(imageList, new ApiCallback() {
            @Override
            public void onSuccess(Object data, Object where) {
                if (data instanceof UploadResponse) {
                    UploadResponse resp = (UploadResponse) data;
                    if (resp.isSuccess() && resp.getResponseData() != null) {
                        String[] urls = resp.getResponseData().getImageurls();
                        // Results are used only when the server returns one URL per remaining
                        // file; any other count inserts nothing, though the dialog is still
                        // dismissed.
                        if (urls != null && urls.length == imgList.size()) {
                            for (int i = 0; i < urls.length; ++i) {
                                if (!TextUtils.isEmpty(urls[i])) {
                                    PribeNexImage showImage = buildImageInfo(imgList.get(i), urls[i]);
                                    list.add(toLoad.get(i), showImage);
                                    // Both caches are updated per file, so a later pick of the
                                    // same file or a tap on its URL reuses this upload.
                                    uploadedImages.put(imgList.get(i), showImage);
                                    urlToPath.put(showImage.getUrl(), imgList.get(i));
                                }
                            }
                            EditArticleWebFragment.this.insertImages(list, replaceOriginal);
                        }
                    } else {
                        ToastHelper.showErrorToast("图片上传失败");
                    }
                }
                // Runs after every success-path branch, including an unexpected response type.
                dismissDialog();
            }

            @Override
            public void onFailure(Object where, Object data) {
                dismissDialog();
                ToastHelper.showErrorToast("图片上传失败");
            }
        }, null);
    }

    /**
     * Uploaded URL plus the local file's pixel bounds, read as [width, height].
     */
    private PribeNexImage buildImageInfo(String local, String uploadedUrl) {
        PribeNexImage showImage = new PribeNexImage();
        showImage.setUrl(uploadedUrl);
        int[] wh = ImageSizeUtil.getImageBounds(local);
        showImage.setHeight(wh[1]);
        showImage.setWidth(wh[0]);
        return showImage;
    }

    /**
     * Replace mode uses only the first image and the current blockId as imgId and sends a
     * single-quoted literal. Append mode sends the whole list as URI-encoded JSON.
     */
    private void insertImages(List<PribeNexImage> list, boolean replaceOriginal) {
        String args;
        Map<String, Object> map = new HashMap<>();
        String inv;
        if (replaceOriginal) {
            PribeNexImage image = list.get(0);
            map.put("width", image.getWidth());
            map.put("height", image.getHeight());
            map.put("imageUrl", image.getUrl());
            map.put("imgId", blockId);
            args = buildJsArgs(map, false);
            inv = "javascript:window.dmEditor.editorChangeImageUrl" + args;
        } else {
            args = encodeJsArg(JSON.toJSONString(list), true);
            inv = "javascript:window.dmEditor.editorInsertImage" + args;
        }
        binding.webView.evaluateJavascript(inv, EditArticleWebFragment::onImageInserted);
    }

    private static void onImageInserted(String ok) {
    }

    private void updateKeyboardOffset() {
        int viewHeight = binding.webView.getHeight();
        // Example: a WebView 1200 px tall at density 3 gives 1200 − 156 = 1044 as the offset sent
        // to the editor.
        int offset = viewHeight - DensityUtil.dp2px(52.0F);
        Map<String, Object> map = new HashMap<>();
        map.put("keyboardOffsetTop", offset);
        String args = buildJsArgs(map, false);
        String inv = "javascript:window.dmEditor.h5GetKeyboardOffsetTop" + args;
        binding.webView.evaluateJavascript(inv, EditArticleWebFragment::onKeyboardOffsetResult);
    }

    private static void onKeyboardOffsetResult(String ok) {
    }

    /** What the editor page last reported by messageAppHasContent. */
    private volatile boolean editorHasContent;

    /**
     * Reports false until the editor first calls messageAppHasContent.
     */
    public boolean hasContent() {
        return editorHasContent;
    }

    /**
     * Injected under the name dmEditor. WebView calls its annotated methods on a background
     * thread, so the ones that touch views post that work to the fragment's handler.
     */
    public class JsBridge {
        @JavascriptInterface
        public void toast(String msg) {

        }

        @JavascriptInterface
        public void showKeyboard() {
            // The keyboard is toggled after 300 ms instead of at once.
            handler.postDelayed(this::showSoftKeyboard, 300L);
        }

        @JavascriptInterface
        public void hideKeyboard() {
            handler.post(this::hideSoftKeyboard);
        }

        @JavascriptInterface
        public void messageAppHasRedoUndo(String msg) {
            try {
                JSONObject object = new JSONObject(msg);
                boolean cancel = object.optBoolean("hasRedo");
                boolean share = object.optBoolean("hasUndo");
                int result = 0;
                if (cancel) result |= 128;
                if (share) result |= 0x40;
                hasUndo = (share | hasUndo);
                final int state = result;
                handler.post(() -> updateRedoUndoState(state));
            } catch (Exception ignore) {
            }
        }

        private void updateRedoUndoState(int data) {
            binding.editorToolbar.setRedoUnDoState(data);
        }

        @JavascriptInterface
        public void appGetFocusType(String msg) {
            try {
                JSONObject object = new JSONObject(msg);
                String focusType = object.optString("focusType");
                handler.post(() -> onFocusTypeChanged(focusType));
            } catch (Exception ignore) {
            }
        }

        private void onFocusTypeChanged(String s) {
            binding.editorToolbar.setEnabled(!"title".equals(s));
        }

        @JavascriptInterface
        public void messageAppHasContent(String msg) {
            try {
                JSONObject object = new JSONObject(msg);
                boolean content = object.optBoolean("hasContent");
                editorHasContent = content;
                EventDispatcher.getDefault().post(new ContentStateEvent(false, content));
            } catch (Exception ignored) {
            }
        }

        @JavascriptInterface
        public void messageAppEditable(String msg) {
            try {
                JSONObject object = new JSONObject(msg);
                boolean editable = object.optBoolean("editable");
                handler.post(() -> updateTextStyleState(editable));
            } catch (Exception ignored) {
            }
        }

        private void updateTextStyleState(boolean editable) {
            int styles = editable ? 256 : 0;
            binding.editorToolbar.setTextStyleState(styles);
        }

        @JavascriptInterface
        public void editorClickAt() {
            Intent intent = new Intent(activity, ActivitySearchAtUser.class);
            intent.putExtra("key_can_at_any_user", true);
            startActivityForResult(intent, 101);
        }

        @JavascriptInterface
        public void editorClickCommentImage(String msg) {
            JSONObject object;
            try {
                object = new JSONObject(msg);
            } catch (Exception ignore) {
                return;
            }
            String node = object.optString("node");
            String imgId = object.optString("imgId");
            if (!TextUtils.isEmpty(imgId)) {
                handler.post(() -> showImageCommentDialog(imgId, node));
            }
        }

        private void showImageCommentDialog(String id, String data) {
            LinkInputDialog dialog = new LinkInputDialog(EditArticleWebFragment.this.activity, true);
            dialog.setConformListener(view -> onImageNodeConfirmed(dialog, id, view));
            dialog.setLinkText(data);
            dialog.show();
        }

        /**
         * Sends the edited node text for that image id back to the editor, URI-encoded.
         */
        private void onImageNodeConfirmed(LinkInputDialog dialog, String bid, View v) {
            String txt = dialog.getLinkText();
            Map<String, Object> map = new HashMap<>();
            map.put("node", txt);
            map.put("imgId", bid);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorChangeImageNode" +
                            buildJsArgs(map, true),
                    this::onImageChangeResult);
        }

        private void onImageChangeResult(String ok) {
        }

        @JavascriptInterface
        public void editorClickEditImage(String msg) {
            JSONObject object;
            try {
                object = new JSONObject(msg);
            } catch (Exception ignore) {
                return;
            }
            blockId = object.optString("imgId", "");
            String imageUrl = object.optString("imageUrl", "");
            if (TextUtils.isEmpty(blockId) || TextUtils.isEmpty(imageUrl)) return;
            String match = null;
            Set<String> pathCache = uploadedImages.keySet();
            for (String key : pathCache) {
                PribeNexImage image = uploadedImages.get(key);
                if (image != null && imageUrl.equals(image.getUrl())) {
                    match = key;
                    break;
                }
            }
            if (match == null) {
                handler.post(() -> downloadAndCropImage(imageUrl));
            } else {
                Intent intent = new Intent(activity, PhotoWallBigMarkActivity.class);
                intent.putExtra("pic_path", match);
                intent.putExtra("show_crop", true);
                startActivityForResult(intent, 2121);
            }
        }

        private void downloadAndCropImage(String url) {
            setLoadingText("");
            showDialog();
            AppExecutors.getIoExecutor().execute(() -> saveAndOpenPhotoCrop(url));
        }

        /**
         * Runs on the IO executor: saves the remote image locally, opens the crop screen, then
         * posts the dialog dismissal back to the main thread.
         */
        private void saveAndOpenPhotoCrop(String url) {
            String path = GlideImageUtils.saveImage(activity, url);
            Intent intent = new Intent(activity, PhotoWallBigMarkActivity.class);
            intent.putExtra("pic_path", path);
            intent.putExtra("show_crop", true);
            startActivityForResult(intent, 2121);
            handler.post(this::dismissLoading);
        }

        private void dismissLoading() {
            dismissDialog();
        }

        @JavascriptInterface
        public void editorClickEditPost(String msg) {
            try {
                Article info = JSON.parseObject(msg, Article.class);
                blockId = info.getPostBlockId();
                if (TextUtils.isEmpty(blockId) || TextUtils.isEmpty(info.getId())) {
                    return;
                }
                info.setContentType("post");
                Intent intent = new Intent(activity, EditPostActivity.class);
                intent.putExtra("post_info", info);
                startActivityForResult(intent, 2128);
            } catch (Exception ignored) {
            }
        }

        @JavascriptInterface
        public void editorClickEditLink(String msg) {
            try {
                JSONObject object = new JSONObject(msg);
                String comment = object.optString("title");
                String id = object.optString("linkId");
                String url = object.optString("href");
                if (!TextUtils.isEmpty(id)) {
                    handler.post(() -> {
                        EditArticleWebFragment.JsBridge.this.showLinkEditDialog(id, url, comment);
                    });
                }
            } catch (Exception ignored) {
            }
        }

        private void showLinkEditDialog(String id, String url, String comment) {
            LinkInputDialog dialog = new LinkInputDialog(EditArticleWebFragment.this.activity, false);
            dialog.setConformListener(v -> onLinkEditConfirmed(dialog, id, v));
            dialog.setLinkText(url);
            dialog.setCommentText(comment);
            dialog.show();
        }

        private void onLinkEditConfirmed(LinkInputDialog dialog, String linkId, View v) {
            // The title is sent only when non-empty, and the URL only when non-empty, normalised
            // to https as in insertLinkFromDialog; the link id is always sent.
            Map<String, Object> map = new HashMap<>();
            String t = dialog.getCommentText().trim();
            if (!TextUtils.isEmpty(t)) map.put("title", t);
            t = dialog.getLinkText().trim();
            if (!TextUtils.isEmpty(t)) {
                if (!t.startsWith("http")) t = "https://" + t;
                // always use https
                t = t.replace("http://", "https://");
                map.put("href", t);
            }
            map.put("linkId", linkId);

            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorChangeLink" +
                            buildJsArgs(map, true),
                    this::onLinkChangeResult);
        }

        private void onLinkChangeResult(String ok) {
        }

        @JavascriptInterface
        public void editorClickEditSp(String msg) {
            JSONObject object;
            try {
                object = new JSONObject(msg);
            } catch (Exception ignore) {
                return;
            }
            blockId = object.optString("spBlockId");
            String discountId = object.optString("discountId");
            String spId = object.optString("spId");
            if (TextUtils.isEmpty(blockId) || TextUtils.isEmpty(spId) || TextUtils.isEmpty(discountId)) {
                return;
            }
            GoodsItem item = new GoodsItem();
            item.setSpId(spId);
            item.setId(discountId);
            Intent intent = EditGoodActivity.createReeditIntent(activity, item, false, articleId, false, null);
            startActivityForResult(intent, 21282);
        }

        private void hideSoftKeyboard() {
            KeyboardUtils.hideKeyboardForActivity(activity);
        }

        private void showSoftKeyboard() {
            KeyboardUtils.toggleKeyboard(activity);
        }
    }

    private void setupWebView() {
        // Enables JavaScript for the editor and the dmEditor bridge while turning off file and
        // content access; page assets are served by the asset loader instead.
        WebSettings settings = binding.webView.getSettings();
        // Hardware layer until onEditorInitialized switches to software once the editor is up.
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setJavaScriptEnabled(true);
        binding.webView.addJavascriptInterface(new JsBridge(), "dmEditor");
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        // Maps /assets/ on the loader's domain to the app's asset folder; requests outside that
        // path are not intercepted and load normally.
        final WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(getContext()))
                .build();
        binding.webView.setWebViewClient(new WebViewClientCompat() {
            @RequiresApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return assetLoader.shouldInterceptRequest(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Prevent or allow handling of url load by WebView
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return assetLoader.shouldInterceptRequest(Uri.parse(url));
            }

            @RequiresApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the page ready, then replays a draft that arrived before the page finished
                // loading.
                pageLoaded = true;
                if (articleData != null) {
                    loadArticleData(articleData);
                }
            }
        });
        String ua = settings.getUserAgentString();
        // Appends protocol and app-version tokens to the default user agent.
        ua += " sampleapp dm_protocol/1.1.38 " + "dm_version/" + AppInfo.getVersionName(getContext());
        settings.setUserAgentString(ua);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and later also get compatibility mode for mixed content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Load article data to WebView
     *
     * @param data draft article
     */
    public void loadArticleData(Draft data) {
        // Sends the draft only once, after the page has loaded and while a binding exists;
        // otherwise the draft is just stored for onPageFinished. Only content and title are
        // copied, and description is nulled.
        if (data != null && binding != null && !editorReady && pageLoaded) {
            Draft draft = new Draft();
            draft.setContent(data.getContent());
            draft.title = data.title;
            String content = draft.getContent();
            if (content != null) {
                // Double and single quotes in the content are percent-encoded before being sent to
                // the editor; a"b'c becomes a%22b%27c.
                content = content.replace("\"", "%22").replace("'", "%27");
                draft.setContent(content);
            }
            draft.setDescription(null);
            String args = encodeJsArg(JSON.toJSONString(draft), false);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorInitArticleAndroid" + args,
                    this::onEditorInitialized);
            // Set at once instead of waiting for the callback, so a second call or the
            // page-finished replay cannot start another init.
            editorReady = true;
        }
        // Stored in every case, including null, so it always holds the last draft handed in.
        articleData = data;
    }

    /**
     * fetch article data from WebView
     */
    public void requestEditData(@NonNull ArticleDataCallback callback) {
        fetchEditData(callback, false);
    }

    /**
     * fetch article data from WebView
     *
     * @param save passed to the editor as factPreservation
     */
    public void fetchEditData(@NonNull ArticleDataCallback callback, boolean save) {
        // Before the editor is initialised, the callback gets null at once instead of waiting for
        // a reply.
        if (binding != null && editorReady) {
            Map<String, Object> map = new HashMap<>();
            // The save flag goes to the editor as factPreservation.
            map.put("factPreservation", save);
            String param = buildJsArgs(map, false);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorGetArticleDataAndroid" + param,
                    data -> {
                        parseArticleData(callback, data);
                    });
        } else {
            callback.onArticleData(null);
        }
    }

    private static void parseArticleData(ArticleDataCallback callback, String data) {
        // An empty reply is logged and reported as null.
        if (TextUtils.isEmpty(data)) {
            ErrorReporter.CrashLogger.record(new Throwable("get null edit data"));
            callback.onArticleData(null);
            return;
        }
        // Quotes are removed before decoding. Example: "%7B%22title%22%3A%22x%22%7D" first loses
        // its outer quotes, then decodes to {"title":"x"} and parses into a Draft.
        data = stripQuotes(data);
        data = Uri.decode(data);
        try {
            callback.onArticleData(JSON.parseObject(data, Draft.class));
        } catch (Exception e) {
            callback.onArticleData(null);
            ErrorReporter.CrashLogger.record(new Throwable("failed to parse edit data:" + data));
        }
    }

    public void setUrlMap(HashMap<String, String> map) {
        // Replaces the map reference, so later uploads write into the caller's map.
        urlToPath = map;
    }

    public boolean hasUndo() {
        return hasUndo;
    }

    private void setupToolbar() {
        // Every toolbar item tap goes to onToolbarAction with the view and its item id.
        binding.editorToolbar.setItemClickListener((v, id) -> {
            EditArticleWebFragment.this.onToolbarAction(v, id);
        });
    }
}
