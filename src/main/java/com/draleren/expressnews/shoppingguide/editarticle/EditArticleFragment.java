/*
 * Edits a shopping-guide article draft in a ListView: the header holds the title and cover image,
 * and each row is one of the draft's content blocks (text, image, goods or post). Clicks from the
 * header, the adapter, the popup menu and the action sheet all reach onClick. It records the
 * tapped block's index in selectedIndex and the insertion point just after it in insertIndex, then
 * opens an action dialog or starts a picker or editor activity. Each result returns to
 * onActivityResult by request code and changes the shared items list, and refreshItems then
 * rebinds the adapter and writes the list back into the draft. A global-layout listener tracks the
 * soft keyboard to resize the title area, and SharedPreferences flags stop first-run guides and
 * tips from repeating.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.RejectInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CompatPopupWindow;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddPostActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import app.article.editor.ArticleHeader;
import app.article.editor.EditMenuPopup;

import app.holder.ArticleLoadedEvent;
import event.ContentStateEvent;

import bus.EventBus;

import app.dialog.ActionCallback;
import app.dialog.AlertDialogBuilder;
import dialog.GuideDialog;

import display.DensityUtil;

import image.ImageSizeUtil;

import java.util.ArrayList;
import java.util.List;

import app.util2.FileUriHelper;
import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;

import app.router.DeepLinkRouter;

import app.storage.FileCache;

/**
 * Most actions read article.getItems() or items, so setArticle must supply a draft before the user
 * works on blocks; only the title watcher creates a draft on its own.
 */
public class EditArticleFragment extends BaseSimpleFragment {

    private final static String TAG = EditArticleActivity.class.getSimpleName();

    private ListView listView;
    private ArticleHeader headerView;
    private EditArticleAdapter itemAdapter;
    private EditText titleEditText;
    private ImageView coverImageView;
    private LinearLayout contentLayout;
    private EditMenuPopup articleMenu;
    private CompatPopupWindow menuPopup;
    private ActionCallback actionSheet;

    /**
     * The draft being edited. It is null until setArticle supplies one or the title watcher
     * creates an empty one.
     */
    private Draft article;
    /**
     * After setArticle this is the draft's own list. Edits made here reach the draft through
     * refreshItems(true), which calls article.setItems(items).
     */
    private ArrayList<ContentBlock> items;

    private SharedPreferences sharedPreferences;
    /**
     * Each first-run flag in this file defaults to true, meaning "not yet seen", and is stored as
     * false once its guide or tip no longer needs to show.
     */
    private final String PREF_NAME = "EditArticle";
    private final String SHOW_NEWS_FIRST_KEY = "shownewsisfirst";
    private final String EDIT_POST_FIRST_KEY = "editpostisfirst";
    private final String EDIT_GOODS_FIRST_KEY = "editgoodsisfirst";
    private GuideDialog guideDialog;

    /**
     * Comes from the launch arguments or from the draft's reject info. A non-empty value shows the
     * reject banner above the list.
     */
    private String rejectReason;
    private View postBlockReasonLayout;
    private TextView postBlockReasonText;
    private View postBlockReasonClose;

    /**
     * Single-image result for request 2121, read by applyPickedImage.
     */
    private String pendingImagePath;
    /**
     * Multi-image results for request 2122. The list is cleared and refilled on each result before
     * insertImageItems reads it.
     */
    private final ArrayList<String> pendingImagePaths = new ArrayList<>();
    private String articleId;
    private Activity activity;

    private final TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String mStr = "" + s;
            try {
                int mLength = mStr.length();
                // The remaining count is 40 minus the title length, so a 12-character title passes
                // 28. The value is not clamped here, and the current keyboard state goes along
                // with it.
                headerView.updateWordCount(40 - mLength, keyboardShown);
                // Typing a title before any draft exists creates an empty draft, carrying
                // publicTestId when one is set, so the title has somewhere to be stored.
                if (article == null) {
                    article = new Draft();
                    if (!TextUtils.isEmpty(publicTestId)) {
                        article.setPublicTestId(publicTestId);
                    }
                }
                article.title = mStr;
            } catch (Exception e) {
                if (article == null) {
                    article = new Draft();
                    if (!TextUtils.isEmpty(publicTestId)) {
                        article.setPublicTestId(publicTestId);
                    }
                }
                article.title = mStr;
            }
        }
    };

    /**
     * The only values checked are 0, which enables the popup menu and the first-run guide, and 2,
     * which suppresses the error toasts.
     */
    private int articleFrom = 0;
    private String pendingText = null;
    /**
     * Posts from the last post-picker result. They are sent back to AddPostActivity on the next
     * pick, and each new result replaces them.
     */
    private ArrayList<Article> postList = new ArrayList<>();
    /**
     * With firstPostPending below, this lets at most one goods block and one post block per
     * fragment instance be flagged for the first-edit tip, and only while the stored flag is still
     * true.
     */
    private boolean firstGoodsPending = true;
    private boolean firstPostPending = true;
    private GoodsItem editingGoods;
    private Article editingPost;
    /**
     * While true, onClick returns before doing anything.
     */
    private boolean clickLocked = false;
    /**
     * -1 means the header or cover image; 0 or more is an index into items. onClick sets it from
     * the clicked view's integer tag, and it keeps its previous value when the view has no tag.
     */
    private int selectedIndex = -1;
    /**
     * Always selectedIndex + 1, so new blocks go right after the tapped one. A tap on the header
     * (-1) inserts at 0, the top of the content.
     */
    private int insertIndex = 0;
    /**
     * Block index the popup menu was last shown for. showItemMenu uses it to tell whether to
     * reposition the menu or just reshow it.
     */
    private int lastMenuIndex = -1;

    /**
     * Kept up to date by the layout listener in bindKeyboardLayout. The touch listener returns it,
     * so the list consumes move, up and cancel events while the keyboard is open.
     */
    private boolean keyboardShown = false;

    // 拖动列表时收起菜单；键盘弹出时拦截抬起/移动/取消事件
    private final View.OnTouchListener touchListener = (view, motionEvent) -> {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return false;
        }
        // Down events fall through to the default branch and return false, so a touch can always
        // start; later events are swallowed only while the keyboard is up.
        return keyboardShown;
    };

    private String publicTestId;

    /**
     * 当前编辑/删除的项目类型：0图片, 1商品, 2帖子, 4商品(仅删除)
     */
    private int editMode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            articleFrom = mBundle.getInt("articleFrom");
			rejectReason = mBundle.getString("reject_reason");
            articleId = mBundle.getString("articleId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_article_layout_simple, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.edit_article_listview);
        postBlockReasonLayout = view.findViewById(R.id.post_block_reason_layout);
        postBlockReasonText = view.findViewById(R.id.post_block_reason);
        postBlockReasonClose = view.findViewById(R.id.close_post_block_reason);
        // The views are looked up before initData, because initData needs listView and
        // updateRejectReason needs the banner views.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because initData, the listeners and the pickers all use this Activity
        // reference rather than calling getActivity() again.
        this.activity = getActivity();
    }

    @Override
    protected void initData() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        updateRejectReason();

        sharedPreferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        menuPopup = new CompatPopupWindow(context);
        articleMenu = new EditMenuPopup(context);
        menuPopup.setContentView(articleMenu.getMenuView());
        // Popup width is the screen's short side minus 40dp. For example, 1080px at density 3
        // gives 1080 - 120 = 960px.
        menuPopup.setWidth(App.screenShortSide - (int) (40 * getResources().getDisplayMetrics().density));
        menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans));
        menuPopup.setOutsideTouchable(true);
        articleMenu.setOnMenuItemClickListener(EditArticleFragment.this);
        articleMenu.setPopupWindow(menuPopup);

        // The fragment is passed as the ok, cancel and close listener, so the sheet's buttons
        // reach this fragment's onClick.
        actionSheet = new ActionCallback(context).setOkListener(this).setCancelListener(this).setCloseListener(this);

        itemAdapter = new EditArticleAdapter(activity, items);
        itemAdapter.setEditMode(false);
        itemAdapter.setEditArticleClickLis(EditArticleFragment.this);

        headerView = new ArticleHeader(activity, EditArticleFragment.this);
        headerView.setArticle(article);
        headerView.setTextWatcher(titleWatcher);
        listView.addHeaderView(headerView.getView());

        titleEditText = headerView.getTitleEdit();
        coverImageView = headerView.getMenuButton();
        contentLayout = headerView.getMainLayout();
        listView.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();

        RelativeLayout titleLayout = headerView.getTitleView();
        if (titleLayout != null) {
            // Keyboard tracking and title resizing are set up only when the header provides a
            // title layout.
            bindKeyboardLayout(titleLayout);
        }

        headerView.bindArticle();

        // Both calls act only when articleFrom is 0. Each waits for a layout pass that has real
        // heights before showing anything.
        showMenuOnLayout();

        showGuideOnLayout();

        listView.setOnTouchListener(touchListener);
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        super.handleErrorMessage(msg);
        // Toast text is Chinese when the app runs on the Chinese channel and English otherwise. It
        // is skipped when articleFrom is 2.
        if (articleFrom != 2) {
            boolean isChina = SharedSettings.isChannelCh(activity);
            ToastUtils.showBottomCustomToast(isChina ? "数据出错" : "error");
        }
    }

    public void setArticle(Draft article) {
        // Safe to call before or after the view exists. When the header is already built it
        // rebinds with refreshItems(false), which skips writing back because the list came from
        // the draft.
        this.article = article;

        if (article != null) {
            items = article.getItems();
        } else {
            items = null;
        }

        if (headerView != null) {
            headerView.setArticle(article);
            refreshItems(false);
        }

        RejectInfo rejectInfo = null;
        if (article != null) {
            rejectInfo = article.getReject();
        }

        String newRejectReason = null;
        // A reason is taken only when the draft's reject info asks for the notice to be sent.
        // Otherwise it stays null, which hides the banner.
        if (rejectInfo != null && rejectInfo.isNeedSendRejectNotice()) {
            newRejectReason = rejectInfo.getRejectReason();
        }


        // The banner is refreshed only when the reason actually changes, including a change to or
        // from null.
        if (!TextUtils.equals(rejectReason, newRejectReason)) {
            rejectReason = newRejectReason;
            updateRejectReason();
        }
    }

    private void updateRejectReason() {
        // Before the view exists this does nothing. initData calls it again later, so a reason set
        // early still shows once the view is built.
        if (postBlockReasonLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(rejectReason)) {
            postBlockReasonLayout.setVisibility(View.VISIBLE);
            postBlockReasonText.setText(rejectReason);
            postBlockReasonClose.setOnClickListener(this::onRejectReasonClosed);
        } else {
            postBlockReasonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchToUi(Object response, Object tag) {
        super.dispatchToUi(response, tag);
        if (articleFrom != 2) {
            boolean isChina = SharedSettings.isChannelCh(activity);
            ToastUtils.showBottomCustomToast(isChina ? "数据出错" : "error");
        }
    }

    private void bindKeyboardLayout(final RelativeLayout layout) {
        // Treats any gap between the screen's long side and the bottom of the visible window frame
        // as an open keyboard. Only transitions change the layout or post an event; repeat layouts
        // in the same state just reassign the flag.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Looked up lazily on the first layout pass and cached for later passes.
            private int statusBarHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                if (statusBarHeight < 0) {
                    statusBarHeight = DensityUtil.getStatusBarHeight(getContext());
                }

                int heightDiff = App.screenLongSide - r.bottom;
                if (heightDiff > 0) {
                    if (!keyboardShown) {
                        postKeyboardState(true);
                        // 键盘刚弹出：标题区域铺满键盘以上的剩余空间
                        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        int titleBarHeight = 48;
                        localLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        // Title area height is the screen minus the keyboard, minus a 48dp title
                        // bar, minus the status bar. For example, 1920 - 820 - 3*48 - 72 = 884px.
                        localLayoutParams.height = (int) (App.screenLongSide - heightDiff - App.density * titleBarHeight - statusBarHeight);
                        layout.setLayoutParams(localLayoutParams);
                        headerView.setTitleMode(true);
                        if (!titleEditText.hasFocus()) {
                            titleEditText.setFocusable(true);
                            titleEditText.setFocusableInTouchMode(true);
                            titleEditText.requestFocus();
                        }
                        // The block menu is closed whenever the keyboard opens, so it does not sit
                        // over the title.
                        if (menuPopup.isShowing()) {
                            menuPopup.dismiss();
                        }
                    }
                    keyboardShown = true;
                } else {
                    if (keyboardShown) {
                        postKeyboardState(false);
                        // When the keyboard closes the title area returns to wrap-content height
                        // and gives up focus, undoing the keyboard-open branch.
                        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        parentLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        parentLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        layout.setLayoutParams(parentLayoutParams);
                        headerView.setTitleMode(false);
                        if (titleEditText.hasFocus()) {
                            titleEditText.clearFocus();
                        }
                    }
                    keyboardShown = false;
                }
            }
        });
    }

    /**
     * The keys written here must match the ones onCreate reads.
     */
    public static EditArticleFragment newInstance(int articleFrom, String rejectReason, String articleId) {

        EditArticleFragment fragment = new EditArticleFragment();

        Bundle args = new Bundle();
        args.putInt("articleFrom", articleFrom);
        args.putString("articleId", articleId);
        args.putString("reject_reason", rejectReason);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title focus is dropped whenever the fragment resumes, for example after coming back from
        // a picker.
        titleEditText.clearFocus();
    }

    @Override
    public void onClick(View view) {
        // The tag holds the tapped block's index. For example, tag 3 gives selectedIndex 3 and
        // insertIndex 4, where new content is inserted.
        if (clickLocked) return;
        if (view.getTag() != null) {
            selectedIndex = (int) view.getTag();
        }
        insertIndex = selectedIndex + 1;
        int id = view.getId();
        switch (id) {
            case R.id.add_img_layout:
                openImagePicker();
                break;
            case R.id.add_post_layout:
                showItemActions(2);
                break;
            case R.id.article_quote:
                // Text edits pass a type to EditArticleTextActivity, with isAdd true for a new
                // block and false for editing the tapped one. Every call returns its result under
                // request code 2123.
                addArticleContent(false, 2, 2123);
                break;
            case R.id.article_subContent:
                addArticleContent(false, 0, 2123);
                break;
            case R.id.article_subtitle:
                addArticleContent(false, 1, 2123);
                break;
            case R.id.cancel_btn:
                actionSheet.dismiss();
                break;
            case R.id.edit_add_Content:
                addArticleContent(true, 0, 2123);
                break;
            case R.id.edit_add_good: {
                openGoodsPicker();
                break;
            }
            case R.id.edit_add_img:
                openMultiImagePicker();
                break;
            case R.id.edit_add_post: {
                openPostPicker();
                break;
            }
            case R.id.edit_add_subtitle:
                addArticleContent(true, 1, 2123);
                break;
            case R.id.edit_annotation_text:
                addArticleContent(false, 4, 2123);
                break;
            case R.id.edit_article_menu: {
                showItemMenu(view);
                break;
            }
            case R.id.edit_article_more:
            case R.id.edit_content_img:
            case R.id.edit_header_img:
                showItemActions(0);
                break;
            case R.id.edit_article_title:
            case R.id.edit_article_title_view:
                // A tap on the title does nothing while the keyboard is up and the title already
                // has focus. Otherwise it focuses the title and opens the keyboard after a delay.
                if (keyboardShown && titleEditText.hasFocus()) {
                    break;
                }
                focusView(titleEditText);
                break;
            case R.id.edit_goods_layout:
                // selectedIndex must point to a goods block here; the goods item is taken from the
                // draft's list at that index.
                GoodsItem goodItem = article.getItems().get(selectedIndex).goods;
                boolean isDm = Boolean.TRUE.equals(goodItem.getIsDmSp());
                // Belvonor goods or goods without a spId only offer delete (mode 4); others can
                // also be edited.
                if (isDm || TextUtils.isEmpty(goodItem.getSpId())) {
                    showItemActions(4);
                } else {
                    showItemActions(1);
                }
                break;
            case R.id.edit_image_annotation:
                addArticleContent(true, 4, 2123);
                break;
            case R.id.edit_post_tip_close: {
                dismissPostTip();
                break;
            }
            case R.id.ok_btn:
                // Confirm button of the delete sheet.
                deleteSelectedItem();
                break;
        }
    }

    private void dismissPostTip() {
        // Storing false stops later posts from being flagged for the tip. The flag is then cleared
        // on the tapped post itself and written back through refreshItems.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(EDIT_POST_FIRST_KEY, false);
        editor.apply();

        ContentBlock block = article.getItems().get(selectedIndex);
        editingPost = block.post;
        if (editingPost != null) {
            editingPost.isFirstEditPost = false;
            items.get(selectedIndex).post = editingPost;
            refreshItems(true);
        }
    }

    private void openGoodsPicker() {
        // The cached goods file is deleted before picking. A result without an extra then falls
        // back to loadGoodsDraft, and a fresh pick cannot reuse goods from an earlier one.
        FileCache.deleteFile(FileCache.editArticleGoodsDir + "dl_edie_article_goods_file");
        Intent it = new Intent(activity, AddGoodsActivity.class);
        startActivityForResult(it, 21281);
    }

    private void openPostPicker() {
        // A user who is not logged in is sent to the login screen. That call expects no result, so
        // nothing is inserted.
        if (UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(activity, AddPostActivity.class);
            intent.putExtra("post_list", postList);
            startActivityForResult(intent, 2127);
        } else {
            Intent it = new Intent(activity, LoginActivity.class);
            startActivity(it);
        }
    }

    /**
     * mode: 0 图片更换/删除 1、2 商品/帖子编辑/删除 4 商品删除
     */
    private void showItemActions(final int mode) {
        String ok = null;
        String cancel = null;
        switch (mode) {
            case 0:
                ok = "更换图片";
                cancel = "删除图片";
                break;
            case 1:
            case 2:
                ok = "编辑";
                cancel = "删除";
                break;
            case 4:
                cancel = "删除";
                break;
        }

        // Stored so the dialog callbacks know which kind of block they act on.
        editMode = mode;

        new AlertDialogBuilder(activity)
                .addItem(ok, this::onAddImageClicked)
                .addItem(cancel, this::onDeleteItemClicked)
                .show();
    }

    private void onAddImageClicked(View view) {
        editSelectedItem();
    }

    private void onDeleteItemClicked(View view) {
        confirmDeleteSelected();
    }

    private void onRejectReasonClosed(View view) {
        postBlockReasonLayout.setVisibility(View.GONE);
    }

    /**
     * Mode 0 reuses openImagePicker, which itself tells the cover (-1) from a content image. Goods
     * and post edits record the block being edited so the result can replace it.
     */
    private void editSelectedItem() {
        switch (editMode) {
            case 0:
                openImagePicker();
                break;
            case 1:
            case 4:
                ContentBlock block = article.getItems().get(selectedIndex);
                editingGoods = block.goods;
                Intent intent = EditGoodActivity.createReeditIntent(activity, editingGoods, false, articleId, false, null);
                startActivityForResult(intent, 21282);
                break;
            case 2:
                Intent it = new Intent(activity, EditPostActivity.class);
                ContentBlock postBlock = article.getItems().get(selectedIndex);
                editingPost = postBlock.post;
                it.putExtra("post_info", editingPost);
                startActivityForResult(it, 2128);
                break;
        }
    }

    /**
     * Opens the delete confirmation. An unknown mode returns without showing anything. reset()
     * comes first so texts from an earlier use of the sheet are cleared before the new ones are
     * applied.
     */
    private void confirmDeleteSelected() {
        String msg = null;
        String buttonLabel = "删除";
        switch (editMode) {
            case 0:
                msg = "确定要删除图片？";
                break;
            case 1:
            case 4:
                msg = "确定要删除商品？";
                break;
            case 2:
                msg = "确定要删除晒货？";
                break;
        }

        if (msg == null) {
            return;
        }

        actionSheet.reset();
        actionSheet.setMessage(msg);
        actionSheet.setOkText(buttonLabel);
        actionSheet.setCancelText("取消");
        actionSheet.applyTexts();
        actionSheet.show();
    }

    /**
     * An index of -1 clears the cover image; any other index of 0 or more removes that block.
     * Either way refreshItems writes the result back to the draft.
     */
    private void deleteSelectedItem() {
        actionSheet.dismiss();
        if (selectedIndex == -1) {
            article.coverImageUrl = "";
            headerView.bindArticle();
        } else if (selectedIndex >= 0) {
            items.remove(selectedIndex);
        }
        refreshItems(true);
    }

    /**
     * Does nothing while there is no draft. Passing false only rebinds the adapter. Each call also
     * posts ContentStateEvent(false), the same event type postKeyboardState posts.
     */
    private void refreshItems(boolean update) {
        if (article != null) {
            itemAdapter.setItems(items);
            itemAdapter.notifyDataSetChanged();
            if (update) {
                article.setItems(items);
            }
            EventBus.getInstance().post(new ContentStateEvent(false));
        }
    }

    /**
     * Tapping the same block again only reshows a hidden menu; a different block dismisses the
     * menu and reopens it at the new anchor. The offset is 20dp right and 1.2 view heights up, so
     * a 100px view gives -120.
     */
    private void showItemMenu(final View view) {
        articleMenu.setShowTips(false);
        if (lastMenuIndex != selectedIndex) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();;
            }
            menuPopup.showAsDropDown(view, (int) (20 * getResources().getDisplayMetrics().density), -(int) (view.getHeight() * 1.2f));
        } else {
            if (!menuPopup.isShowing()) {
                menuPopup.showAsDropDown(view, (int) (20 * getResources().getDisplayMetrics().density), -(int) (view.getHeight() * 1.2f));
            }
        }
        lastMenuIndex = selectedIndex;
    }

    private void addArticleContent(boolean isAdd, int type, int request) {
        Intent intent = new Intent(activity, EditArticleTextActivity.class);
        intent.putExtra("contentType", type);
        intent.putExtra("contentIndex", insertIndex);
        intent.putExtra("isAdd", isAdd);
        List<ContentBlock> items = article.getItems();
        boolean fetched = false;
        if (items != null) {
            // The block before insertIndex is the tapped block, and its text prefills the editor.
            // For the header (insertIndex 0) the index is -1 and nothing is prefilled.
            int blockIndex = insertIndex - 1;
            if (items.size() > blockIndex && blockIndex >= 0) {
                ContentBlock block = items.get(blockIndex);
                String content = block.content;
                if (!TextUtils.isEmpty(content)) {
                    intent.putExtra("contentText", content);
                }
                fetched = true;
            }
        }
        if (!isAdd && !fetched) {
            new StringBuilder().append("addArticleContent failed to get content for contentType:").append(type)
                    .append(",index:").append(insertIndex - 1);
        }
        startActivityForResult(intent, request);
    }

    private void showMenuOnLayout() {
        // Shows the block menu under the cover image once the cover has a real height. The
        // listener removes itself after that first layout, and tips appear only on that first
        // show.
        if (articleFrom == 0) {
            coverImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean firstShow = true;

                @Override
                public void onGlobalLayout() {
                    int h = coverImageView.getHeight();
                    if (h > 0) {
                        if (!menuPopup.isShowing()) {
                            articleMenu.setShowTips(firstShow);
                            menuPopup.showAsDropDown(coverImageView,
                                    (int) (20 * getResources().getDisplayMetrics().density), -(int) (h * 1.2f));
                            firstShow = false;
                        }

                        FileUriHelper.removeLayoutListener(coverImageView.getViewTreeObserver(), this);
                    }
                }
            });
        }
    }

    public void setPublicTestId(String publicTestId) {
        this.publicTestId = publicTestId;
    }


    private void showGuideOnLayout() {
        // When articleFrom is not 0, the guide is marked as seen without being shown. Otherwise it
        // waits until both the content area and the cover have heights, since the dialog is placed
        // using them.
        if (articleFrom == 0) {
            if (!sharedPreferences.getBoolean(SHOW_NEWS_FIRST_KEY, true)) {
                return;
            }
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int contentHeight = contentLayout.getHeight();
                    int coverHeight = coverImageView.getHeight();
                    if (contentHeight > 0 && coverHeight > 0) {
                        showGuideDialog(contentHeight, coverHeight);
                        FileUriHelper.removeLayoutListener(contentLayout.getViewTreeObserver(), this);
                    }
                }
            });
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(SHOW_NEWS_FIRST_KEY, false);
            editor.apply();
        }
    }

    private boolean showGuideDialog(int height, int coverHeight) {

        if (guideDialog != null) {
            return true;
        }
        if (!sharedPreferences.getBoolean(SHOW_NEWS_FIRST_KEY, true)) {
            return false;
        }
        guideDialog = new GuideDialog(getContext());
        guideDialog.setCanceledOnTouchOutside(false);
        guideDialog.setCancelable(false);
        guideDialog.setOnDismissListener(this::onGuideDismissed);

        guideDialog.showGuide(height, coverHeight);
        return true;
    }

    private void onGuideDismissed(DialogInterface dialog) {
        // The flag is saved only when the guide is dismissed, so a guide that is never dismissed
        // shows again next time.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOW_NEWS_FIRST_KEY, false);
        editor.apply();
    }

    private void openImagePicker() {
        // Both branches ask for a single image under request 2121. The cover (-1) passes its own
        // ratio and flag, while a content image passes action arguments instead. applyPickedImage
        // makes the same cover-or-block choice.
        if (selectedIndex == -1) {
            DeepLinkRouter.launchPhotoWallFromFragment(this,
                    1,
                    -1,
                    -1,
                    1.7777778f,
                    true,
                    null,
                    2121);
        } else {
            Bundle args = new Bundle();
            args.putString("action_from", "articleedit");
            DeepLinkRouter.launchPhotoWallFromFragment(this,
                    1,
                    -1,
                    -1,
                    0,
                    false,
                    args,
                    2121);
        }

    }

    private int countImageItems(boolean followHeader) {
        // A block counts as an image when it has either a local path or a remote url. The cover
        // counts only when asked and set. items must not be null.
        int count = 0;
        if (followHeader && !TextUtils.isEmpty(article.coverImageUrl)) {
            count++;
        }
        for (ContentBlock block : items) {
            if (!TextUtils.isEmpty(block.sdcardUrl) || !TextUtils.isEmpty(block.url)) {
                count++;
            }
        }
        return count;
    }

    private int remainingImageSlots() {
        // Total images are capped at 30, with at most 10 per pick. For example, 25 images leave 5
        // slots, while 12 images give 18, which is capped to 10.
        int remaining = 30 - countImageItems(false);
        if (remaining >10) {
            remaining = 10;
        }
        return remaining;
    }

    private void openMultiImagePicker() {
        int choicePicout = remainingImageSlots();
        if (choicePicout > 0) {
            Bundle args = new Bundle();
            args.putString("action_from", "articleedits");
            // The extra flag tells the picker that fewer than 10 slots remain.
            if (choicePicout < 10) {
                args.putBoolean("actimgsEnough", true);
            }
            DeepLinkRouter.launchPhotoWallFromFragment(this,
                    choicePicout,
                    0,
                    0,
                    0,
                    false,
                    args,
                    2122);
        } else {
            ToastUtils.showBottomCustomToast("一篇文章只能插入30张图片");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker or editor changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2121:
                    if (data != null && !TextUtils.isEmpty(pendingImagePath = data.getStringExtra("imagepath"))) {
                        applyPickedImage();
                    }
                    break;
                case 2122:
                    ArrayList<String> paths = data.getStringArrayListExtra("imagepath");
                    if (paths != null && paths.size() > 0) {
                        pendingImagePaths.clear();
                        pendingImagePaths.addAll(paths);
                        insertImageItems();
                    }
                    break;
                case 2123:
                    handleTextResult(data);
                    break;
                case 21281:
                    GoodsItem goodsItem = null;
                    // A goods result without the extra falls back to the cached goods file, both
                    // for a new pick (21281) and for a re-edit (21282).
                    if (data.hasExtra("mArticleProduct")) {
                        goodsItem = (GoodsItem) data.getSerializableExtra("mArticleProduct");
                    }
                    applyGoods(goodsItem);
                    break;
                case 21282:
                    GoodsItem gItem = null;
                    if (data.hasExtra("mArticleProduct")) {
                        gItem = (GoodsItem) data.getSerializableExtra("mArticleProduct");
                    }
                    replaceGoodsItem(gItem);
                    break;
                case 2127:
                    if (data != null) {
                        if (data.hasExtra("post_list")) {
                            postList = (ArrayList<Article>) data
                                    .getSerializableExtra("post_list");
                            if (postList != null && postList.size() > 0) {
                                addPostItems();
                            }
                        }
                    }
                    break;
                case 2128:
                    if (data != null) {
                        if (data.hasExtra("post_info")) {
                            editingPost = (Article) data.getSerializableExtra("post_info");
                            replacePostItem();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Updates the draft at insertIndex from the editor's result, then re-reads items from the
     * draft so the field matches it. Scrolling allows for the header at list position 0: a block
     * added at insertIndex 3 sits at position 4, while an edited block at index 2 sits at position
     * 3.
     */
    private void handleTextResult(Intent data) {
        boolean isAdd = false;
        if (data != null) {
            isAdd = data.getBooleanExtra("isAdd", false);
            String content = data.getStringExtra("contentText");
            int contentType = data.getIntExtra("contentType", 1);

            PribeNexUtils.updateArticleItem(article, content, contentType, isAdd, insertIndex);
            items = article.getItems();
            EventBus.getInstance().post(new ArticleLoadedEvent(article));
        }
        headerView.bindArticle();

        if (isAdd) {
            if (listView.getCount() > insertIndex + 1 && listView.getFirstVisiblePosition() != insertIndex + 1) {
                listView.setSelection(insertIndex + 1);
            }
        } else {
            if (listView.getCount() > insertIndex && listView.getFirstVisiblePosition() != insertIndex) {
                listView.setSelection(insertIndex);
            }
        }
    }

    private void applyGoods(GoodsItem goodsItem) {
        // Prefers the goods returned in the result. Without it, the goods cached by the add screen
        // are used, and a block is inserted only if some goods were found.
        if (goodsItem == null) {
            loadGoodsDraft();
        } else {
            editingGoods = goodsItem;
        }
        insertGoodsItem();
    }

    private void loadGoodsDraft() {
        // The cache holds UTF-8 JSON that fastjson parses into a GoodsItem, with its image url
        // lists then cleared. A read or parse failure is logged and leaves editingGoods as it was.
        byte[] dates = FileCache.readBytes(FileCache.editArticleGoodsDir + "dl_edie_article_goods_file");
        try {
            String r = null;
            if (dates != null) {
                r = new String(dates, "utf-8");
            }
            if (!TextUtils.isEmpty(r)) {
                editingGoods = JSON.parseObject(r, GoodsItem.class);
                editingGoods.setChoseImgUrls(null);
                editingGoods.setTempImgUrls(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertGoodsItem() {
        // Inserted at insertIndex, which is list position insertIndex + 1 because of the header.
        // Scrolling to position insertIndex therefore brings the preceding row to the top.
        if (editingGoods != null) {
            ContentBlock commonItem = new ContentBlock();
            boolean isFirst = sharedPreferences.getBoolean(EDIT_GOODS_FIRST_KEY, true);
            if (isFirst && firstGoodsPending) {
                firstGoodsPending = false;
                editingGoods.isFirstEditGoods = true;
            }
            commonItem.type = "goods";
            commonItem.goods = editingGoods;
            items.add(insertIndex, commonItem);
            refreshItems(true);
            if (listView.getCount() > insertIndex && listView.getFirstVisiblePosition() != insertIndex) {
                listView.setSelection(insertIndex);
            }
        }
    }

    private void replaceGoodsItem(GoodsItem goodsItem) {
        // Keeps the block at selectedIndex and swaps in the goods from the result or the cache.
        if (goodsItem == null) {
            loadGoodsDraft();
        } else {
            editingGoods = goodsItem;
        }
        if (editingGoods != null) {
            ArrayList<ContentBlock> items = article.getItems();
            ContentBlock commonItem = items.get(selectedIndex);
            commonItem.goods = editingGoods;
            refreshItems(true);
        }
    }

    /**
     * The posts go in consecutively from insertIndex in picker order, and only the first can be
     * flagged for the tip. For example, insertIndex 2 and 3 posts fill list positions 3 to 5, and
     * selection targets 5.
     */
    private void addPostItems() {
        for (int i = 0; i < postList.size(); i++) {
            Article post = postList.get(i);
            if (i == 0) {
                if (sharedPreferences.getBoolean(EDIT_POST_FIRST_KEY, true) && firstPostPending) {
                    firstPostPending = false;
                    post.isFirstEditPost = true;
                }
            }
            ContentBlock postBlock = new ContentBlock();
            postBlock.type = "post";
            postBlock.post = post;

            items.add(insertIndex + i, postBlock);

        }
        refreshItems(true);
        if (listView.getCount() > insertIndex + postList.size() && listView.getFirstVisiblePosition() != insertIndex + postList.size()) {
            // When the new posts end the list, it scrolls to the last item.
            if (listView.getCount() == insertIndex + postList.size() + 1) {
                listView.setSelection(listView.getCount() - 1);
            } else {
                listView.setSelection(insertIndex + postList.size());
            }
        }
    }

    private void replacePostItem() {
        // Swaps the edited post into the block at selectedIndex without changing the block's
        // position.
        if (editingPost != null) {
            ContentBlock postItem = items.get(selectedIndex);
            postItem.post = editingPost;
            refreshItems(true);
        }
    }

    private void applyPickedImage() {
        // The cover stores the full path. A content block stores the file name after the last
        // slash as src, keeps the local path, clears the remote url and records the image's width
        // and height read from the file.
        if (selectedIndex == -1) {
            article.coverImageUrl = pendingImagePath;
            headerView.bindArticle();
        } else if (selectedIndex >= 0) {
            items.get(selectedIndex).src = pendingImagePath.substring(pendingImagePath.lastIndexOf("/") + 1);
            items.get(selectedIndex).sdcardUrl = pendingImagePath;
            items.get(selectedIndex).url = "";
            int[] hw = ImageSizeUtil.getImageBounds(pendingImagePath);
            int width = hw[0];
            int height = hw[1];
            items.get(selectedIndex).width = width;
            items.get(selectedIndex).height = height;

        }
        refreshItems(true);

        if (listView.getCount() > insertIndex && listView.getFirstVisiblePosition() != insertIndex) {
            listView.setSelection(insertIndex);
        }

    }

    private void insertImageItems() {
        // Uses selectedIndex + 1 + i, which equals insertIndex + i, so the images keep their
        // picked order. Unlike a single pick, no width or height is recorded here.
        for (int i = 0; i < pendingImagePaths.size(); i++) {
            String imgPath = pendingImagePaths.get(i);
            ContentBlock item = new ContentBlock();
            item.type = "img";
            item.sdcardUrl = imgPath;
            String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
            item.src = imgName;
            item.url = "";
            items.add(selectedIndex + 1 + i, item);
        }
        refreshItems(true);
        // Mirrors the scrolling in addPostItems: the selection lands on the last inserted image,
        // or on the final row when the new images end the list.
        if (listView.getCount() > insertIndex + pendingImagePaths.size() && listView.getFirstVisiblePosition() != insertIndex + pendingImagePaths.size()) {
            if (listView.getCount() == insertIndex + pendingImagePaths.size() + 1) {
                listView.setSelection(listView.getCount() - 1);
            } else {
                listView.setSelection(insertIndex + pendingImagePaths.size());
            }
        }
    }

    private void showTitleSoftInput() {
        toggleInputPanel(1);
    }

    private void toggleInputPanel(int isShow) {
        // Any positive argument opens the keyboard; 0 or less closes it.
        KeyboardUtils.toggleKeyboardForActivity(activity, isShow > 0, false);
    }

    /**
     * Lets other screens know the keyboard state; the layout listener posts true or false on each
     * transition.
     */
    private void postKeyboardState(boolean shown) {
        EventBus.getInstance().post(new ContentStateEvent(shown));
    }

    private void focusView(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.findFocus();
            // The keyboard is requested 200 ms after focus through the base class's handler, not
            // in the same pass as the focus request.
            handler.postDelayed(() -> {
                showTitleSoftInput();
            }, 200);
        }
    }
}
