/*
 * Hosts a single-field text editor for one piece of a shopping-guide article: body text, subtitle,
 * quote, article title or image caption, chosen by the "contentType" extra. onCreate reads the
 * extras, and init then runs setupView, which shows only the matching input, prefills it, focuses
 * it and wires one shared TextWatcher that keeps the remaining-character label current. Back,
 * slide-back and Done all return the current text with RESULT_OK and finish. While the activity is
 * open, a replacement default uncaught-exception handler writes the unsaved text into a local
 * "temp_guide" draft before killing the process; finish and onDestroy put the previous handler
 * back.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSessionHelper;

import java.lang.ref.SoftReference;

import app.history.dao.DraftDao;
import app.history.model.UgcDraft;
import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardAdjuster;

import display.DensityUtil;
import crash.ErrorReporter;

public class EditArticleTextActivity extends SlideBackAppCompatActivity {
    private static final String LOG_TAG = EditArticleTextActivity.class.getSimpleName();

    /**
     * Selects the editor: 0 body text, 1 subtitle, 2 quote, 3 article title, 4 image caption.
     * Every switch on it ignores other values.
     */
    private int contentType = 1;
    /**
     * Never read here except by the crash handler, which passes it on with the text.
     */
    private int contentIndex;
    private String contentText = "";
    /**
     * For body, subtitle and quote it chooses the add or edit heading and whether to prefill. The
     * two title modes decide that from whether contentText is empty instead.
     */
    private boolean isAdd = true;

    private TextView titleView;
    private RelativeLayout titleLayout;
    private EditText titleEdit;
    private TextView titleNumView;
    private EditText subtitleEdit;
    private EditText quoteEdit;
    private EditText subContentEdit;
    private View subContentLayout;
    private View subtitleLayout;
    private View quoteLayout;
    private FinishReceiver finishReceiver;
    
    /**
     * Limit for both the counter and the title field's LengthFilter. setupArticleTitleInput sets
     * it to 40 and setupImageTitleInput to 20, before setupView installs the filter.
     */
    private int maxLength = 40;
    private int remainingCount = maxLength;
    /**
     * Written by the global-layout listener from the visible frame, and set to true by the
     * TextWatcher on the first edit while it is false.
     */
    private boolean isKeyboardVisible = false;

    /**
     * Starts true so the focus requested from setupView waits for the medium animation time plus
     * 50 ms. After any touch, later focus requests use a flat 200 ms.
     */
    private boolean useShortFocusDelay = true;
    /**
     * Handler that was installed before onCreate replaced it, kept so it can be restored.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Runs for every touch before the views get it, so the first touch anywhere switches later
     * keyboard delays to the short fixed one.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        useShortFocusDelay = false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Restores only if our handler is still the default, so a handler installed later by other
        // code is not overwritten.
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof DraftSavingExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        }
        // Clearing the field makes onDestroy skip its own restore after a normal finish.
        defaultExceptionHandler = null;

        super.finish();
    }

    @Override
    protected void setupView() {
        findViewById(R.id.main_linearlayout).setOnClickListener(this::onContentClick);

        View leftView = findViewById(R.id.edit_article_text_back);
        leftView.setOnClickListener(this::onBackClick);

        titleView = (TextView) findViewById(R.id.edit_article_text_title);
        View rightView = findViewById(R.id.edit_article_text_done);
        rightView.setOnClickListener(this::onDoneClick);

        // 子标题
        subtitleLayout = findViewById(R.id.edit_subtitle_layout);
        // 引用
        quoteLayout = findViewById(R.id.edit_quote_layout);

        // 子文字内容
        subContentLayout = findViewById(R.id.article_subContent_view);
        subContentEdit = (EditText) findViewById(R.id.article_subContent);
        subtitleEdit = (EditText) findViewById(R.id.article_subtitle);
        quoteEdit = (EditText) findViewById(R.id.article_quote);

        // 文章/图片标题
        titleLayout = (RelativeLayout) findViewById(R.id.edit_title_layout);
        titleEdit = (EditText) findViewById(R.id.article_title);
        titleEdit.setOnClickListener(this::onTitleClick);
        titleNumView = (TextView) findViewById(R.id.article_title_num);

        // Types 3 and 4 set the layout visibility inside their setup methods. Unknown types leave
        // every layout as inflated and focus nothing.
        switch (contentType) {
            case 0:
                setupSubContentInput();
                subContentLayout.setVisibility(View.VISIBLE);
                subtitleLayout.setVisibility(View.GONE);
                quoteLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                requestFocusAndShowKeyboard(subContentEdit);
                break;
            case 1:
                setupSubtitleInput();
                subContentLayout.setVisibility(View.GONE);
                subtitleLayout.setVisibility(View.VISIBLE);
                quoteLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                requestFocusAndShowKeyboard(subtitleEdit);
                break;
            case 2:
                setupQuoteInput();
                subContentLayout.setVisibility(View.GONE);
                subtitleLayout.setVisibility(View.GONE);
                quoteLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                requestFocusAndShowKeyboard(quoteEdit);
                break;
            case 3:
                setupArticleTitleInput();
                requestFocusAndShowKeyboard(titleEdit);
                break;
             case 4:
                setupImageTitleInput();
                requestFocusAndShowKeyboard(titleEdit);
                break;
        }

        // Runs after the setup methods, so it shows their remainingCount, e.g. a 12-character
        // caption gives 20 - 12 = 8.
        refreshCountText();

        // The filter is built here rather than at the field, so it uses the maxLength chosen above
        // (20 for captions, otherwise 40). It applies only to titleEdit; the other fields are
        // counted but not capped.
        InputFilter[] filtersOfTitle = new InputFilter[1];
        filtersOfTitle[0] = new InputFilter.LengthFilter(maxLength);
        titleEdit.setFilters(filtersOfTitle);
        // Watchers are attached after the setText prefills above, so prefilling neither recounts
        // nor triggers setDraftState.
        subContentEdit.addTextChangedListener(textWatcher);
        subtitleEdit.addTextChangedListener(textWatcher);
        quoteEdit.addTextChangedListener(textWatcher);
        titleEdit.addTextChangedListener(textWatcher);

        setupKeyboardListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_article_text_layout);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // On translucent status bars the toolbar grows by the status bar height and is padded down
        // by it, so its content stays below the status bar.
        if (ScreenUtil.supportsTranslucentStatusBar(this)) {
            SoftKeyboardAdjuster.install(this);
            View toolbarView = findViewById(R.id.title_bar);
            toolbarView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            toolbarView.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        Intent intent = getIntent();
        // These fields must be set before init(0), because setupView switches on contentType and
        // prefills from contentText. A missing contentText extra leaves the field null.
        isAdd = intent.getBooleanExtra("isAdd", true);
        contentType = intent.getIntExtra("contentType", 1);
        // The default index is 1. Values are passed through unchanged to
        // PribeNexUtils.updateGuideItem when a draft is saved.
        contentIndex = intent.getIntExtra("contentIndex", 1);
        contentText = intent.getStringExtra("contentText");
        // The views are built from the extras above (BaseActivity.init runs setupView).
        init(0);

        setSlideMode(0);
        // The keyboard stays hidden when the window opens. requestFocusAndShowKeyboard shows it
        // explicitly after a delay.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Lets any local broadcast with action "finish_edit_article" close this screen. It is
        // registered here and unregistered in onDestroy.
        finishReceiver = new FinishReceiver();
        registerFinishReceiver();

        // The current default is captured before it is replaced, so finish and onDestroy can
        // restore it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new DraftSavingExceptionHandler(this));

        setSlideEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (defaultExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        }
    }

    /**
     * Back runs the same path as Done, so the edited text is returned as RESULT_OK before super
     * handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelEdit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Result extras echo isAdd and contentType, so the caller knows where to put contentText. The
     * text is null for an unknown type.
     */
    private void sendResultAndFinish() {
        // 返回编辑的文字
        Intent intent = new Intent();
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("contentText", getContentText());
        intent.putExtra("contentType", contentType);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    private String getContentText() {
        String resultStr = null;
        switch (contentType) {
            case 0:
                resultStr = subContentEdit.getText().toString();
                break;
            case 1:
                resultStr = subtitleEdit.getText().toString();
                break;
            case 2:
                resultStr = quoteEdit.getText().toString();
                break;
            case 3:
            case 4:
                resultStr = titleEdit.getText().toString();
                break;
        }
        return resultStr;
    }

    /**
     * Resizes the title layout to the space above the keyboard and records whether the keyboard is
     * showing, judged from the decor view's visible frame.
     */
    private void setupKeyboardListener() {
        LinearLayout mainLinearlayout = findViewById(R.id.main_linearlayout);
        mainLinearlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // -1 means not yet read. The status bar height is fetched on the first layout pass and
            // cached for later passes.
            private int statusBarHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (statusBarHeight < 0) {
                    statusBarHeight = DensityUtil.getStatusBarHeight(EditArticleTextActivity.this);
                }
                // Any part of the long screen side below the visible frame is treated as covered
                // by the keyboard. For example, 2000 - 1200 = 800 means the keyboard is up, and 0
                // means it is down. Negative values change nothing.
                int heightDiff = App.screenLongSide - (r.bottom);
                if (heightDiff > 0) { // 键盘弹出
                    isKeyboardVisible = true;
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // This equals r.bottom minus 43 density-scaled pixels minus the status bar.
                    // For example, with r.bottom 1200, density 3 and status bar 75: 1200 - 129 -
                    // 75 = 996.
                    layoutParams.height = (int) (App.screenLongSide - heightDiff - 43 * App.density - statusBarHeight);
                    // Set only on a change: new params relayout the page, which calls this again.
                    if (titleLayout.getLayoutParams() == null || titleLayout.getLayoutParams().height != layoutParams.height) titleLayout.setLayoutParams(layoutParams);
                } else if (heightDiff == 0) { // 键盘收起
                    isKeyboardVisible = false;
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Set only on a change: new params relayout the page, which calls this again.
                    if (titleLayout.getLayoutParams() == null || titleLayout.getLayoutParams().height != layoutParams.height) titleLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Asks the input method to show the keyboard for the given view with no flags. The view should
     * already hold focus, which requestFocusAndShowKeyboard arranges.
     */
    private void showKeyboard(View textEdit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textEdit, 0);
    }

    private void requestFocusAndShowKeyboard(final View textEdit) {
        // 先设置编辑控件可聚焦
        textEdit.setFocusable(true);
        // The focusable flags are set first, because requestFocus fails on a view that cannot take
        // focus. The keyboard is then posted with a delay chosen by useShortFocusDelay.
        textEdit.setFocusableInTouchMode(true);
        // 让编辑控件获取焦点
        textEdit.requestFocus();
        // 延迟弹出键盘
        textEdit.postDelayed(() -> showKeyboard(textEdit), useShortFocusDelay ? (getResources()
                .getInteger(android.R.integer.config_mediumAnimTime) + 50) : 200);
    }

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        String FINISH_ACTIVITY_ACTION = "finish_edit_article";
        intentFilter.addAction(FINISH_ACTIVITY_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * Inner, non-static receiver, so it finishes this activity instance whenever the matching
     * local broadcast arrives.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish_edit_article".equals(action)) {
                finish();
            }
        }
    }

    /**
     * Caption mode caps input at 20. The counter starts at 20 minus the existing length, clamped
     * at 0, and the cursor is placed at the end of any prefilled text.
     */
    private void setupImageTitleInput() {
        remainingCount = 20;
        maxLength = 20;
        String contentText = this.contentText;
        titleEdit.setHint("为你的照片添加注释说明");
        if (TextUtils.isEmpty(contentText)) {
            titleView.setText("图片添加注释");
        } else {
            titleView.setText("图片编辑注释");
            titleEdit.setText(contentText);
            Editable titleText = titleEdit.getText();
            remainingCount = contentText.length() <= maxLength ? maxLength - contentText.length() : 0;
            Selection.setSelection(titleText, titleText.length());
        }
        titleLayout.setVisibility(View.VISIBLE);
        subContentLayout.setVisibility(View.GONE);
        subtitleLayout.setVisibility(View.GONE);
        quoteLayout.setVisibility(View.GONE);
    }

    /**
     * Quote, subtitle and body setups follow the same pattern. The hint is always set; only in
     * edit mode (isAdd false) is the field prefilled with the cursor at the end. They do not touch
     * the counter.
     */
    private void setupQuoteInput() {
        quoteEdit.setHint("添加引用文字和出处");
        if (isAdd) {
            titleView.setText("添加引用");
        } else {
            titleView.setText("编辑引用");
            quoteEdit.setText(contentText);
            Editable quoteText = quoteEdit.getText();
            Selection.setSelection(quoteText, quoteText.length());
        }
    }

    private void setupSubtitleInput() {
        subtitleEdit.setHint("添加段落标题，可以让你的文章调理排版更清晰");
        if (isAdd) {
            titleView.setText("添加标题");
        } else {
            titleView.setText("编辑标题");
            subtitleEdit.setText(contentText);
            Editable subtitleText = subtitleEdit.getText();
            Selection.setSelection(subtitleText, subtitleText.length());
        }
    }

    private void setupSubContentInput() {
        subContentEdit.setHint("写点什么吧，分享你的购物经验、美容时尚干货或者各种衣食住行攻略吧。");
        if (isAdd) {
            titleView.setText("添加文字");
        } else {
            titleView.setText("编辑文字");
            subContentEdit.setText(contentText);
            Editable subContentText = subContentEdit.getText();
            Selection.setSelection(subContentText, subContentText.length());
        }
    }

    /**
     * Same flow as the caption setup with a limit of 40. For example, a 35-character title leaves
     * 5, and a 50-character one gives 0.
     */
    private void setupArticleTitleInput() {
        remainingCount = 40;
        maxLength = 40;
        String contentText = this.contentText;
        titleEdit.setHint("为你的文章取个好题目吧！");
        if (TextUtils.isEmpty(contentText)) {
            titleView.setText("添加文章标题");
        } else {
            titleView.setText("编辑文章标题");
            remainingCount = contentText.length() <= maxLength ? maxLength - contentText.length() : 0;
            titleEdit.setText(contentText);
            Editable articleTitleText = titleEdit.getText();
            Selection.setSelection(articleTitleText, articleTitleText.length());
        }

        titleLayout.setVisibility(View.VISIBLE);
        subContentLayout.setVisibility(View.GONE);
        subtitleLayout.setVisibility(View.GONE);
        quoteLayout.setVisibility(View.GONE);
    }

    /**
     * Used when the background is tapped. It refocuses the field for contentType and falls back to
     * the body field for unknown types.
     */
    private void focusCurrentInput() {
        EditText currentEdit = subContentEdit;
        switch (contentType) {
            case 0:
                currentEdit = subContentEdit;
                break;
            case 1:
                currentEdit = subtitleEdit;
                break;
            case 2:
                currentEdit = quoteEdit;
                break;
            case 3:
            case 4:
                currentEdit = titleEdit;
                break;
        }
        // 聚焦对应的输入框并显示键盘
        requestFocusAndShowKeyboard(currentEdit);
    }

    /**
     * Called after each edit in any of the four fields, all measured against the same maxLength.
     * For example, with maxLength 20 and 7 characters, 13 remain; anything over the limit shows 0.
     */
    private void updateRemainingCount(Editable editable) {
        int length = editable.toString().length();
        remainingCount = length <= maxLength ? maxLength - length : 0;

        refreshCountText();

        subtitleEdit.setMinLines(1);
    }

    private void refreshCountText() {
        // The label is "可输入" (3 chars), then the number, then "字". The colour span starts at index
        // 3 and covers two digits when the count is 10 or more, otherwise one. For example, 25
        // colours "25" at indices 3–4.
        int spanLength = remainingCount >= 10 ? 5 : 4;
        String countText = "可输入" + remainingCount + "字";
        SpannableStringBuilder titleText = new SpannableStringBuilder(countText);
        //设置文本颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        titleText.setSpan(foregroundColorSpan, 3, spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleNumView.setText(titleText);
    }

    /**
     * Cancelling keeps the edit: it returns the current text with RESULT_OK, exactly like Done.
     */
    private void cancelEdit() {
        sendResultAndFinish();
    }

    private void onContentClick(View v) {
        focusCurrentInput();
    }

    private void onBackClick(View v) {
        cancelEdit();
    }

    private void onDoneClick(View v) {
        sendResultAndFinish();
    }

    private void onTitleClick(View v) {
        requestFocusAndShowKeyboard(titleEdit);
    }

    /**
     * Passes true to KeyboardUtils.toggleKeyboardForActivity when i is positive. The only caller
     * passes 1.
     */
    private void setDraftState(int i) {
        KeyboardUtils.toggleKeyboardForActivity(this, i > 0, false);
    }

    /**
     * One instance is shared by all four inputs. Only beforeTextChanged and afterTextChanged act.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The flag gates the call, so setDraftState runs only on an edit made while the
            // keyboard is flagged as hidden. Later edits skip it until the layout listener clears
            // the flag.
            if (!isKeyboardVisible) {
                isKeyboardVisible = true;
                EditArticleTextActivity.this.setDraftState(1);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRemainingCount(s);
        }
    };

    @Override
    public void onSlideBack() {
        cancelEdit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static nested class holding only a soft reference, so the handler installed process-wide
     * does not itself keep the activity alive.
     */
    private static class DraftSavingExceptionHandler implements Thread.UncaughtExceptionHandler {

        private final SoftReference<EditArticleTextActivity> activityRef;

        public DraftSavingExceptionHandler(EditArticleTextActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The throwable is recorded before any database work, so it is logged even if the
            // draft save fails.
            ErrorReporter.CrashLogger.recordException(ex);

            // If the activity has already been collected, no draft is written and the process is
            // simply killed.
            EditArticleTextActivity activity = activityRef.get();
            if (activity != null) {
                DraftDao draftDao = AppDatabase.getInstance(activity).getDraftDao();
                // Drafts are keyed by the cached user id and the fixed data id "temp_guide". The
                // same key is used when a new one is inserted below.
                UgcDraft ugcDraft = draftDao.queryDraft(UserSessionHelper.getCachedId(), "temp_guide");

                if (ugcDraft == null) {
                    // 草稿箱中无缓存时，仅当前界面内容不为空才新建一个 draft
                    String contentText = activity.getContentText();
                    // With no existing draft, empty (or null) text creates nothing.
                    if (!TextUtils.isEmpty(contentText)) {
                        UgcDraft draft = new UgcDraft();

                        Draft draftDataObject = new Draft();
                        PribeNexUtils.updateArticleItem(draftDataObject, contentText, activity.contentType, activity.isAdd, activity.contentIndex);
                        draftDataObject.setPublishedTime(System.currentTimeMillis());
                        UgcDraft.fillDraftEntity(draft, draftDataObject);
                        // The new entity gets state 6, the "temp_guide" id and the current user,
                        // so the lookup above finds it on the next crash.
                        draft.setState(6);
                        draft.setDataId("temp_guide");
                        draft.setAuthorId(UserSessionHelper.getCachedId());
                        draftDao.insertDraft(draft);
                    }
                } else {
                    // 草稿箱中已有缓存时，直接修改对应的文本
                    Draft dataObject = (Draft) ugcDraft.getDataObject();
                    PribeNexUtils.updateArticleItem(dataObject, activity.getContentText(), activity.contentType, activity.isAdd, activity.contentIndex);
                    ugcDraft.setDataObject(dataObject);

                    // The create time is saved and put back because fillDraftEntity runs on the
                    // existing entity, so the draft keeps its original value.
                    long createTime = ugcDraft.getCreateTime();
                    UgcDraft.fillDraftEntity(ugcDraft, dataObject);
                    ugcDraft.setCreateTime(createTime);
                    draftDao.updateDraft(ugcDraft);
                }
            }

            // The process ends here after the save, without calling the handler saved in
            // defaultExceptionHandler.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

}
