/*
 * Lets a user build a list of recommended dishes for one business, then uploads each dish's images
 * one after another and commits the whole list. onCreate reads the business id, takes the
 * DishListManager from getInstance and runs init, which builds the views and fetches the existing
 * dishes. Network replies arrive in onSuccess or onResult and are routed by their tag: the fetch
 * tag, the commit tag, or a Measure object that carries the index of the dish whose images were
 * uploaded. The DishEditView children of contentLayout are kept index-aligned with the manager's
 * selected dishes. The manager's count value holds the position that the name dialog and image
 * results act on. isNet, waitNet and resumeNet allow only one request in flight at a time.
 */
package com.draleren.expressnews.local.venue.recommendation;

import app.toast.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.ad.model.ImageList;
import model.UploadResponse;
import app.api.BusinessDishAllResponse;
import app.api.CommitResponse;
import app.api.LocalServiceApi;
import app.dish.view.DeleteDishDialog;
import app.dish.view.DishRecommendRulesDialog;
import app.dish.view.EditDishFinishDialog;
import app.dish.view.RecommendNameDialog;
import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;
import app.share3.DishListManager;
import app.share3.LifecycleCallback;
import app.share3.Measure;
import app.share3.ProgressListener;
import app.share3.RecommendUtils;
import app.share3.UploadMessage;
import app.util2.ScreenUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ExtraApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationBundle;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RuleInfo;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.venue.recommendation.view.DishEditView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.LoginActivity;

import bus.EventBus;

import crash.ErrorReporter;

import display.DensityUtil;

import java.util.ArrayList;

public class SelectRecommendationActivity extends SlideBackAppCompatActivity {
    /**
     * Request code for the login screen; on RESULT_OK, onActivityResult calls submit again so
     * validation reruns after login.
     */
    private static final int CODE_REQUEST_LOGIN = 0x114;

    /**
     * Tags that tell fetch and commit replies apart in onSuccess and onResult; image uploads use a
     * Measure object as their tag instead.
     */
    private static final String TASK_ID_ALL_DISH = "api_all_dish";
    private static final String TASK_ID_COMMIT = "api_commit_list";

    /**
     * Matched in onActivityResult: an add result and a replace result both pass images to
     * addImages for the dish at the count position, with true or false as the last argument.
     */
    private static final int REQUEST_CODE_ADD_IMAGE = 1000;
    private static final int REQUEST_CODE_REPLACE_IMAGE = 1001;

    /**
     * Handler message for the error toast; obj is the server's tips string, or null when sent as
     * an empty message.
     */
    private static final int WHAT_SUBMIT_ERROR = 2000;

    /**
     * Compared against dishManager.validate(); a result other than these three shows no toast.
     */
    private static final int VALIDATE_RESULT_ALL_OK = 0;
    private static final int VALIDATE_RESULT_NO_NAME = 1;
    private static final int VALIDATE_RESULT_NO_IMAGE = 2;
    private TextView nextButton;
    private View headLayout;
    private TextView rewardText;
    private LinearLayout contentLayout;
    private View awardNewLayout;
    private TextView rewardNewText;
    private View continueLayout;
    private ImageView continueImage;
    private TextView continueText;
    private ScrollView scrollView;
    private TextView ruleText;
    private Activity activity;
    /**
     * Read from the intent in onCreate; an empty value finishes the activity before any request is
     * made.
     */
    private String businessId = "";
    /**
     * Optional dish id from the intent, -1 when absent, handed to setDishes with the fetched list.
     */
    private int dishId = -1;
    private DishListManager dishManager;
    /**
     * Null until a fetch succeeds with data; every reward view and the rule link stay hidden while
     * it is null.
     */
    private RuleInfo recommendInfo;
    /**
     * Created on first use and reused, so the reward hint is applied only when the dialog is first
     * built.
     */
    private RecommendNameDialog editDialog;
    private DishRecommendRulesDialog ruleDialog;
    /**
     * When non-empty, a successful commit is posted as an UploadMessage on the EventBus instead of
     * showing the success toast.
     */
    private String fromMark;

    /**
     * pos must equal the view's index in contentLayout, because the listeners, the name dialog and
     * image results find a dish's view with getChildAt(position).
     */
    private void addDishView(int pos, DishItem item, boolean showKeyboard) {
        DishEditView dishView = new DishEditView(activity);
        dishView.setPosition(pos);
        if (item != null) {
            dishView.setDataToView(item);
        }
        dishView.setOnEditDishViewListener(editViewListener);
        contentLayout.addView(dishView.getRootView());

        if (showKeyboard) {
            dishView.showEditKeyboard();
        }
    }

    /**
     * Reached only after the last dish's images have uploaded; the reply comes back under
     * TASK_ID_COMMIT.
     */
    private void commitDishList() {
        LocalServiceApi api = new LocalServiceApi(this);
        api.commitDishList(dishManager.toJsonArray(), this, TASK_ID_COMMIT);
    }

    /**
     * Runs in stages: local validation, then login, then the server-side check in
     * submitRecommendation, whose success starts the upload chain in submitIfValid. The progress
     * dialog shown in onStart is dismissed by either outcome.
     */
    private void submit() {
        int result = dishManager.validate();
        if (result == VALIDATE_RESULT_ALL_OK) {
            if (UserSessionHelper.isLoggedIn()) {
                RecommendUtils.submitRecommendation(activity, new LifecycleCallback() {
                    @Override
                    public void onSuccess() {
                        dismissProgressDialog();
                        submitIfValid();
                    }

                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        showLoading("验证中...");
                    }
                });
            } else {
                // 登录
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivityForResult(intent, CODE_REQUEST_LOGIN);
            }
        } else {
            // Validation failures only show a toast; nothing is sent.
            if (result == VALIDATE_RESULT_NO_NAME) {
                ToastUtils.showSimpleToastAt("请填写推荐菜名称", Gravity.CENTER);
            } else if (result == VALIDATE_RESULT_NO_IMAGE) {
                ToastUtils.showSimpleToastAt("请上传推荐菜图片", Gravity.CENTER);
            }
        }
    }


    /**
     * Receives callbacks from each DishEditView with that view's position. Several of them store
     * the position as the manager's count so the next name or image result lands on that dish.
     */
    private ProgressListener editViewListener = new ProgressListener() {
        @Override
        public void onSelected(int pos) {
            updateContinueView();
            updateTextNextColor();
        }

        @Override
        public void onUpdated(int pos) {
            dishManager.setCount(pos);
            showEditDialog();
        }

        @Override
        public void onMoved(int pos) {
            // Keyboards are hidden before the delete confirmation appears.
            clearDishEditFocus();
            DeleteDishDialog dialog = new DeleteDishDialog(activity);
            dialog.setCancelButtonListener(v -> dialog.dismiss());
            // Only on OK: the dish leaves the manager first, then its view, and the remaining
            // views are renumbered.
            dialog.setOkButtonListener(v -> {
                dialog.dismiss();
                dishManager.removeDish(pos);
                // The index is checked against the child count, and only a DishEditView is
                // removed, so a mismatched position never throws or removes an unrelated child.
                if (pos >= 0 && pos < contentLayout.getChildCount()) {
                    View v1 = contentLayout.getChildAt(pos);
                    if (v1 instanceof DishEditView) {
                        contentLayout.removeView(v1);
                    }
                }
                // Views after the removed one shift down by one. For example, deleting position 1
                // of three makes the old view 2 report position 1 in its later callbacks.
                refreshDishPositions();
                updateNewRewardView();
                updateContinueView();
                updateTextNextColor();
            });
            dialog.show();

        }

        @Override
        public void onRemoved(int pos) {
            dishManager.setCount(pos);
        }

        @Override
        public void onCleared(int pos) {
            dishManager.setCount(pos);
        }
    };

    /**
     * Places a chosen dish name. If the dish is already in the list, its view is focused instead.
     * Otherwise the dish at the count position is replaced, or the dish is appended when count is
     * negative.
     */
    private RecommendNameDialog.OnEditListener editDialogListener = new RecommendNameDialog.OnEditListener() {
        @Override
        public void onTagSelected(DishItem item) {
            // A duplicate is not added twice; the user is scrolled to the existing entry and its
            // keyboard is opened.
            int nameIndex = dishManager.indexOfDish(item);
            if (nameIndex >= 0) {
                if (nameIndex < contentLayout.getChildCount()) {
                    View view = contentLayout.getChildAt(nameIndex);
                    if (view instanceof DishEditView) {
                        ((DishEditView) view).showEditKeyboard();
                        scrollView.scrollTo(0, view.getTop());
                    }
                }
                // Returning here skips the reward and button refresh below, since the list did not
                // change.
                return;
            } else {
                // The continue row sets count to -1 before opening the dialog, which sends that
                // case to the append branch. A position from onUpdated replaces the name in place.
                if (dishManager.getCount() >= 0) {
                    dishManager.replaceDish(dishManager.getCount(), item);
                    View view = contentLayout.getChildAt(dishManager.getCount());
                    if (view instanceof DishEditView) {
                        DishItem dish = dishManager.getDish(dishManager.getCount());
                        if (dish != null) {
                            ((DishEditView) view).updateNameAndNew(dishManager.getDish(dishManager.getCount()));
                            ((DishEditView) view).showEditKeyboard();
                        }
                    }
                } else {
                    dishManager.addDish(item);
                    // After addDish, the last selected dish is the new one, and the new view's
                    // index is the old child count, so both refer to the same slot.
                    addDishView(contentLayout.getChildCount(), dishManager.getDish(dishManager.getSelectedDishes().size() - 1), true);
                    refreshDishPositions();
                }
            }

            updateNewRewardView();
            updateContinueView();
            updateTextNextColor();
        }
    };

    /**
     * Finds and wires the views. The header, rule link, reward card and continue row stay hidden
     * until data arrives.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setupView() {
        nextButton = (TextView) findViewById(R.id.text_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        ruleText = findViewById(R.id.text_rule);
        ruleText.setVisibility(View.GONE);
        ruleText.setOnClickListener(this);

        headLayout = findViewById(R.id.layout_head);
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        // Scales the header to a fixed aspect ratio: (short side minus 30dp) × 118 / 694. For
        // example, a 1080 px short side at density 3 gives (1080 − 90) × 118 / 694 = 168 px after
        // integer division.
        headParams.height = (App.screenShortSide - DensityUtil.dp2px(30)) * 118 / 694;
        headLayout.setVisibility(View.GONE);
        rewardText = (TextView) findViewById(R.id.text_reward);
        contentLayout = findViewById(R.id.layout_content);
        awardNewLayout = findViewById(R.id.layout_award_new);
        awardNewLayout.setVisibility(View.GONE);
        RecommendUtils.setUniformRoundedBackground(awardNewLayout, 0, 0, 0,
                activity.getResources().getColor(R.color.white),
                activity.getResources().getColor(R.color.white),
                DensityUtil.dp2px(15));
        rewardNewText = (TextView) findViewById(R.id.text_reward_new);
        findViewById(R.id.image_award_rule).setOnClickListener(this);
        continueLayout = findViewById(R.id.layout_continue);
        continueLayout.setVisibility(View.GONE);
        continueLayout.setOnClickListener(this);
        continueImage = findViewById(R.id.image_continue);
        continueText = findViewById(R.id.text_continue);
        scrollView = findViewById(R.id.scroll_view);
    }

    /**
     * Shared by the title back button and the hardware back key. When dishes have content, the
     * confirm dialog's OK finishes the activity and its cancel keeps the screen open.
     */
    private void handleBack() {
        if (dishManager.hasContent()) {
            showRuleConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * Any exception while building the views or starting the fetch is reported and swallowed, so
     * the activity stays open.
     */
    @Override
    protected void init(int taskId) {
        try {
            initLoadingView();
            setupView();
            requestData(taskId);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.INSTANCE.report(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first hides all dish keyboards.
        clearDishEditFocus();
        switch (v.getId()) {
            case R.id.title_back:
                handleBack();
                break;
            case R.id.text_rule:
                RuleInfo info = recommendInfo;
                if (info != null && info.ruleScheme != null) {
                    DeepLinkRouter.routeSchemeDefault(activity, info.ruleScheme);
                }
                break;
            case R.id.text_next:
                submit();
                break;
            case R.id.layout_continue:
                // Another dish can be started only when the current list validates. Count -1 then
                // makes the name dialog append.
                int countResult = dishManager.validate();
                if (countResult == VALIDATE_RESULT_ALL_OK) {
                    dishManager.setCount(-1);
                    showEditDialog();
                } else {
                    if (countResult == VALIDATE_RESULT_NO_NAME) {
                        ToastUtils.showSimpleToastAt("请填写推荐菜名称", Gravity.CENTER);
                    } else if (countResult == VALIDATE_RESULT_NO_IMAGE) {
                        ToastUtils.showSimpleToastAt("请上传推荐菜图片", Gravity.CENTER);
                    }
                }
                break;
            case R.id.image_award_rule:
                showRuleList();
                break;
        }
    }

    /**
     * Does nothing while a request is in flight. waitNet marks the busy state, and resumeNet in
     * onResult or onSuccess clears it.
     */
    @Override
    protected void requestData(int taskId) {
        if (isNet()) {
            return;
        }
        waitNet();
        mLoadingView.startLoad();
        LocalServiceApi api = new LocalServiceApi(this);
        api.fetchAllDishes(businessId, this, TASK_ID_ALL_DISH);
    }

    /**
     * Clears the busy flag, the loading view and the progress dialog for any reply. A fetch reply
     * rebuilds the views from whatever the manager holds, which gives one blank dish when it holds
     * none. An upload or commit reply shows the server's tips as an error.
     */
    @Override
    public void onResult(Object ret, Object tag) {
        resumeNet();
        mLoadingView.loadOver();
        dismissProgressDialog();
        if (TASK_ID_ALL_DISH.equals(tag)) {
            refreshDishViews();
        } else if (tag instanceof Measure || TASK_ID_COMMIT.equals(tag)) {
            String tips = "";
            if (ret instanceof com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse) {
                tips = ((com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse) ret).getTips();
            }
            mHandler.obtainMessage(WHAT_SUBMIT_ERROR, tips).sendToTarget();
        }
    }

    /**
     * Runs on the handler. An empty or null tips string falls back to the default failure text.
     */
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SUBMIT_ERROR:
                String msgErr = (String) msg.obj;
                if (TextUtils.isEmpty(msgErr)) {
                    msgErr = "提交失败，请稍候再试";
                }
                app.util2.ToastUtils.showErrorToast(msgErr);
                break;
            default:
                break;
        }
    }

    /**
     * Routes replies by tag. A fetch stores the rule info even when no dishes came back. A commit
     * needs both the outer and the inner success flag to finish. A Measure tag continues or ends
     * the image upload chain.
     */
    @Override
    public void onSuccess(Object ret, Object tag) {
        if (TASK_ID_ALL_DISH.equals(tag)) {
            mLoadingView.loadOver();
            resumeNet();
            if (ret instanceof BusinessDishAllResponse) {
                BusinessDishAllResponse response = (BusinessDishAllResponse) ret;
                // Each level is null-checked; if any check fails, the manager is untouched and
                // refreshDishViews below still runs.
                if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getData() != null) {
                    RecommendationBundle bundle = response.getResponseData().getData();
                    recommendInfo = bundle.ruleInfo;
                    updateRewardView();
                    // An empty or null dish list keeps whatever the manager already holds.
                    if (bundle.dishList != null && bundle.dishList.size() > 0) {
                        dishManager.setDishes(bundle.dishList, dishId);
                    }
                }
            }
            // Runs whatever the reply was, so the screen always gets at least one row.
            refreshDishViews();
        } else if (TASK_ID_COMMIT.equals(tag)) {
            resumeNet();
            dismissProgressDialog();
            if (ret instanceof CommitResponse) {
                CommitResponse response = (CommitResponse) ret;
                if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().isSuccess()) {
                    if (!TextUtils.isEmpty(fromMark)) {
                        UploadMessage message = new UploadMessage();
                        message.setState(1);
                        message.setTag("推荐菜已成功提交");
                        message.setMessage(fromMark);
                        EventBus.getInstance().post(message);
                    } else {
                        RecommendUtils.showSubmitSuccess();
                    }
                    // Returning here skips the error toast below.
                    finish();
                    return;
                }
            }
            String msg = "";
            if (ret instanceof com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse) {
                msg = ((com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse) ret).getTips();
            }
            mHandler.obtainMessage(WHAT_SUBMIT_ERROR, msg).sendToTarget();
        } else if (tag instanceof Measure) {
            // measure.value is the dish index whose images were uploaded. With three dishes, index
            // 0 leads to an upload for 1, then 2, and since 2 equals size − 1, the list is
            // committed. The busy flag stays set across the whole chain.
            Measure measure = (Measure) tag;
            boolean uploadOk = false;
            if (ret instanceof UploadResponse) {
                UploadResponse response = (UploadResponse) ret;
                if (response.getResponseData() != null && response.getResponseData().getImageurls() != null) {
                    dishManager.setNetImageUrls(measure.value, response.getResponseData().getImageurls());
                    uploadOk = true;
                    if (measure.value < dishManager.getSelectedDishes().size() - 1) {
                        // upload other
                        uploadDishImage(measure.value + 1);
                    } else {
                        // submit
                        commitDishList();
                    }
                }
            }

            // Any broken step of the chain must clear the requesting flag. Otherwise
            // isNet() keeps blocking every later submit attempt.
            if (!uploadOk) {
                resumeNet();
                dismissProgressDialog();
                mHandler.sendEmptyMessage(WHAT_SUBMIT_ERROR);
            }
        }
    }

    /**
     * Rebuilds every dish view from the manager. Positions follow list order, so view index equals
     * dish index.
     */
    private void refreshDishViews() {
        contentLayout.removeAllViews();

        if (dishManager.hasContent()) {
            // refresh all
            for (int i = 0; i < dishManager.getSelectedDishes().size(); ++i) {
                addDishView(i, dishManager.getSelectedDishes().get(i), false);
            }
        } else {
            // add one default item
            dishManager.addNewDish("");
            addDishView(0, null, false);
        }

        updateContinueView();
        updateTextNextColor();
    }

    /**
     * The Measure tag carries pos, so the success handler knows which dish the returned URLs
     * belong to and which index comes next.
     */
    private void uploadDishImage(int pos) {
        ImageList imageUpload = dishManager.buildUploadImages(pos);
        ExtraApi api = new ExtraApi(activity);
        Measure measure = new Measure();
        measure.value = pos;
        api.uploadImages(imageUpload, this, measure);
    }

    /**
     * The busy check blocks a second submit while the chain runs. Uploading starts at index 0 and
     * proceeds one dish at a time.
     */
    private void submitIfValid() {
        if (isNet()) {
            return;
        }
        waitNet();
        showLoading("提交中...");
        uploadDishImage(0);
    }

    /**
     * The null check matters because finish can run from onCreate, when the business id is
     * missing, before setupView has assigned contentLayout.
     */
    private void clearDishEditFocus() {
        if (contentLayout == null)
            return;
        for (int i = 0; i < contentLayout.getChildCount(); ++i) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof DishEditView) {
                ((DishEditView) view).hideEditKeyboard();
            }
        }
    }

    /**
     * Re-indexes every dish view after a removal and lets each view update its delete button.
     */
    private void refreshDishPositions() {
        for (int i = 0; i < contentLayout.getChildCount(); ++i) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof DishEditView) {
                ((DishEditView) view).updateDeleteVisibility();
                ((DishEditView) view).setPosition(i);
            }
        }
    }

    /**
     * Hidden once the manager reports enough dishes. Otherwise the icon and text colour show
     * whether the current list validates, which is the same condition the continue click checks.
     */
    private void updateContinueView() {
        if (dishManager.hasEnoughDishes()) {
            continueLayout.setVisibility(View.GONE);
        } else {
            continueLayout.setVisibility(View.VISIBLE);
            if (dishManager.validate() == VALIDATE_RESULT_ALL_OK) {
                continueImage.setImageResource(R.drawable.ic_dish_add);
                continueText.setTextColor(getResources().getColor(R.color.dm_main));
            } else {
                continueImage.setImageResource(R.drawable.ic_dish_add_h);
                continueText.setTextColor(getResources().getColor(R.color.color_c0c0c0));
            }
        }
    }


    /**
     * Builds the header reward line as HTML. Each part is coloured, and " + " is inserted only
     * after an earlier part. For example, score 10, gold 0, card 5 gives 10积分 + <cardDesc>5礼卡.
     */
    private void updateRewardView() {
        if (recommendInfo != null) {
            if (recommendInfo.rewardRules != null && recommendInfo.rewardRules.isHasReward()) {
                // has reward
                headLayout.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                boolean hasReward = false;
                if (recommendInfo.rewardRules.score > 0) {
                    //has score
                    builder.append("<font color='#FF285A'>");
                    builder.append(recommendInfo.rewardRules.score);
                    builder.append("</font>");
                    builder.append("积分");
                    hasReward = true;
                }
                if (recommendInfo.rewardRules.gold > 0) {
                    builder.append("<font color='#FF285A'>");
                    if (hasReward) {
                        builder.append(" + ");
                    }
                    builder.append(recommendInfo.rewardRules.gold);
                    builder.append("</font>");
                    builder.append("金币");
                    hasReward = true;
                }

                if (recommendInfo.rewardRules.cardValue > 0) {
                    builder.append("<font color='#FF285A'>");
                    if (hasReward) {
                        builder.append(" + ");
                    }
                    builder.append(recommendInfo.rewardRules.cardDesc);
                    builder.append(recommendInfo.rewardRules.cardValue);
                    builder.append("</font>");
                    builder.append("礼卡");
                }

                // The flags overload of Html.fromHtml exists from API level 24 (N); older devices
                // use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rewardText.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rewardText.setText(Html.fromHtml(builder.toString()));
                }

            } else {
                headLayout.setVisibility(View.GONE);
            }

            // The rule link shows only when there is a scheme for onClick to route to.
            if (recommendInfo.ruleScheme != null) {
                ruleText.setVisibility(View.VISIBLE);
            } else {
                ruleText.setVisibility(View.GONE);
            }

        }
        // Runs even when recommendInfo is null, which hides the new-dish reward card.
        updateNewRewardView();
    }

    /**
     * Grey unless the whole list validates, matching the check submit performs on click.
     */
    private void updateTextNextColor() {
        if (dishManager.validate() == VALIDATE_RESULT_ALL_OK) {
            nextButton.setTextColor(getResources().getColor(R.color.dm_main));
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.color_c0c0c0));
        }
    }

    /**
     * Shows the total reward for new dishes by multiplying each reward by the new-dish count. For
     * example, 2 new dishes with score 10 and gold 5 read 共 2 个新菜，有机会赢：20积分 + 10金币. A count of 0
     * shows zero amounts.
     */
    private void updateNewRewardView() {
        if (recommendInfo != null) {
            if (recommendInfo.rewardRules != null && recommendInfo.rewardRules.isHasReward()) {
                // has reward
                awardNewLayout.setVisibility(View.VISIBLE);
                int count = dishManager.countNewDishes();
                StringBuilder builder = new StringBuilder();
                builder.append("共 ");
                builder.append("<font color='#FF285A'>");
                builder.append(count);
                builder.append("</font>");
                builder.append(" 个新菜，有机会赢：");
                boolean hasReward = false;
                if (recommendInfo.rewardRules.score > 0) {
                    //has score
                    builder.append("<font color='#FF285A'>");
                    builder.append(recommendInfo.rewardRules.score * count);
                    builder.append("积分");
                    builder.append("</font>");
                    hasReward = true;
                }
                if (recommendInfo.rewardRules.gold > 0) {
                    builder.append("<font color='#FF285A'>");
                    if (hasReward) {
                        builder.append(" + ");
                    }
                    builder.append(recommendInfo.rewardRules.gold * count);
                    builder.append("金币");
                    builder.append("</font>");
                    hasReward = true;
                }

                if (recommendInfo.rewardRules.cardValue > 0) {
                    builder.append("<font color='#FF285A'>");
                    if (hasReward) {
                        builder.append(" + ");
                    }
                    builder.append(recommendInfo.rewardRules.cardDesc);
                    builder.append(recommendInfo.rewardRules.cardValue * count);
                    builder.append("礼卡");
                    builder.append("</font>");
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rewardNewText.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rewardNewText.setText(Html.fromHtml(builder.toString()));
                }
            } else {
                awardNewLayout.setVisibility(View.GONE);
            }
        } else {
            awardNewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only RESULT_OK results are handled. Image results apply to the dish at the count position,
     * and only the view at that index is told to refresh its pictures.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_REQUEST_LOGIN) {
                submit();
            } else if (requestCode == REQUEST_CODE_ADD_IMAGE) {
                // The picker may return a list or a single path under the same key, and both are
                // turned into a list. An empty result adds nothing.
                ArrayList<String> images = data.getStringArrayListExtra("imagepath");
                if (images != null && images.size() > 0) {
                    dishManager.addImages(dishManager.getCount(), images, true);
                } else {
                    String single = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(single)) {
                        images = new ArrayList<>();
                        images.add(single);
                        dishManager.addImages(dishManager.getCount(), images, true);
                    }
                }
                View child = contentLayout.getChildAt(dishManager.getCount());
                if (child instanceof DishEditView) {
                    ((DishEditView) child).refreshPics();
                }
                //刷新视图
                updateContinueView();
                updateTextNextColor();
            } else if (requestCode == REQUEST_CODE_REPLACE_IMAGE) {
                // Without the datas extra the images are left unchanged, but the continue row and
                // next button are still refreshed.
                if (data != null && data.hasExtra("datas")) {
                    ArrayList<String> images = data.getStringArrayListExtra("datas");
                    dishManager.addImages(dishManager.getCount(), images, false);

                    View child = contentLayout.getChildAt(dishManager.getCount());
                    if (child instanceof DishEditView) {
                        ((DishEditView) child).refreshPics();
                    }
                }
                //刷新视图
                updateContinueView();
                updateTextNextColor();
            }
        }
    }

    /**
     * Drops pending error messages so no toast is shown for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The back key is consumed and routed through handleBack, so a filled list always asks for
     * confirmation first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends an analytics event keyed by the business id every time the screen pauses.
     */
    @Override
    protected void onPause() {
        String key = "local-biz-menu-recommend-select" + AlviDorUtils.formatArrow("bid:" + businessId, true);
        AlviDorUtils.sendAnalyticsSimple(this, key, "", "");
        super.onPause();
    }

    private void onOkFinish(View view) {
        finish();
    }

    private static void dismissFinishDialog(EditDishFinishDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Hides the dish keyboards first. The dialog and its listener are set up once, and later calls
     * only show it again.
     */
    private void showEditDialog() {
        clearDishEditFocus();
        if (editDialog == null) {
            editDialog = new RecommendNameDialog(activity);
            if (recommendInfo != null && recommendInfo.rewardRules != null && recommendInfo.rewardRules.isHasReward()) {
                editDialog.showRewardHint(recommendInfo.rewardRules);
            }
            editDialog.setOnEditListener(editDialogListener);
        }
        editDialog.show();
    }

    /**
     * Builds the same reward summary as the header, but as plain text without colour markup; it is
     * an empty string when there is no reward. OK finishes the screen and cancel only closes the
     * dialog.
     */
    private void showRuleConfirmDialog() {
        EditDishFinishDialog finishDialog = new EditDishFinishDialog(activity);
        String gold = "";
        if (recommendInfo != null && recommendInfo.rewardRules != null && recommendInfo.rewardRules.isHasReward()) {
            boolean hasReward = false;
            if (recommendInfo.rewardRules.score > 0) {
                //has score
                gold += recommendInfo.rewardRules.score + "积分";
                hasReward = true;
            }
            if (recommendInfo.rewardRules.gold > 0) {
                if (hasReward) {
                    gold += " + ";
                }
                gold += recommendInfo.rewardRules.gold + "金币";
                hasReward = true;
            }

            if (recommendInfo.rewardRules.cardValue > 0) {
                if (hasReward) {
                    gold += " + ";
                }
                gold += recommendInfo.rewardRules.cardDesc + recommendInfo.rewardRules.cardValue + "礼卡";
            }
        }
        finishDialog.setMessage(gold);
        finishDialog.setOkButtonListener(v -> onOkFinish(v));
        finishDialog.setCancelButtonListener(v -> dismissFinishDialog(finishDialog, v));
        finishDialog.show();
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so it stays until a reply or
     * callback dismisses it.
     */
    private void showLoading(String msg) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        if (TextUtils.isEmpty(msg)) {
            setProgressMessage(SharedSettings.isChannelEn() ? "加载中..." : "loading...");
        } else {
            setProgressMessage(msg);
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

    /**
     * Does nothing until the fetch has loaded the rule info.
     */
    private void showRuleList() {
        if (recommendInfo != null) {
            if (ruleDialog == null) {
                ruleDialog = new DishRecommendRulesDialog(activity);
            }
            ruleDialog.showRules(recommendInfo.ruleList);
        }
    }

    public static void startFromActivity(Activity from, String id) {
        Intent intent = new Intent(from, SelectRecommendationActivity.class);
        intent.putExtra("businessId", id);
        from.startActivity(intent);
    }

    public static void startFromContext(Context from, String id) {
        Intent intent = new Intent(from, SelectRecommendationActivity.class);
        intent.putExtra("businessId", id);
        from.startActivity(intent);
    }

    /**
     * A Context that is not an Activity cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    public static void startWithExtras(Context from, String id, Bundle extras) {
        Intent intent = new Intent(from, SelectRecommendationActivity.class);
        intent.putExtra("businessId", id);
        intent.putExtra("extra", extras);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Also passes a dish id, which onCreate reads and hands to setDishes once the list is fetched.
     */
    public static void startWithDish(Activity from, String id, int dishId, Bundle extras) {
        Intent intent = new Intent(from, SelectRecommendationActivity.class);
        intent.putExtra("businessId", id);
        intent.putExtra("dishId", dishId);
        intent.putExtra("extra", extras);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recommendation);
        // In immersive mode the nav bar grows by the status bar height and is padded down by the
        // same amount, so the title sits below the status bar.
        if (ScreenUtil.isImmersiveEnabled(this)) {
            findViewById(R.id.layout_nav).getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            findViewById(R.id.layout_nav).setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusIcons(true);
        }
        activity = this;
        businessId = getIntent().getStringExtra("businessId");
        // Without a business id nothing can be fetched, so the screen closes at once. finish then
        // runs with dishManager and contentLayout still null, which its null checks handle.
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.showBottomSimpleToast("数据异常");
            finish();
            return;
        }

        dishId = getIntent().getIntExtra("dishId", -1);
        dishManager = DishListManager.getInstance();
        dishManager.setBusinessId(businessId);
        final Bundle ex = getIntent().getBundleExtra("extra");
        if ((ex != null)) {
            // The mark decides whether a successful commit is reported as an EventBus event or as
            // a toast.
            fromMark = ex.getString("key.mark.from.activity", null);
        }
        setSlideBackEnabled(false);
        setEdgeSlideEnabled(false);
        init(0);
    }

    /**
     * Clears the manager returned by getInstance, so no dishes from this session stay in that
     * instance. It slides the screen out toward the bottom.
     */
    @Override
    public void finish() {
        super.finish();
        if (dishManager != null) {
            dishManager.clear();
        }
        clearDishEditFocus();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }


}
